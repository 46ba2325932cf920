package app.dispatch;

import com.briteto.pdf.edit.EzPdfEditorPage;

import blockmodel.TextBlock;
import pdf.editor.engine.EditAction;

/**
 * Shared callback: kind picks the call site, the three fields hold that site's captured values.
 * Kind 1 is the block-order edit of PdfEditorEngine.applyOrderedEdit: first is the TextBlock,
 * second whether it moves to the front (true) or the back (false), third the page's current
 * block order.
 */
public final class OrderedBlockEdit implements EditAction {
    public final Object first, second, third;
    public final int kind;

    public OrderedBlockEdit(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** Moves the block to the last order index (front) or to index 0 (back). */
    @Override
    public boolean applyToPage(EzPdfEditorPage page) {
        TextBlock block = (TextBlock) first;
        int[] order = (int[]) third;
        int target = (Boolean) second ? order.length - 1 : 0;
        return page.moveBlockToOrderIndex(block.blockIndex, target);
    }
}
