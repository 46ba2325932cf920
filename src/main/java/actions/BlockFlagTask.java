package actions;

import blockmodel.TextBlock;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.ui.PageMatcher;

/**
 * A backspace in a block under edit (SpanTextWatcher's "deleteChar" command): deletes the character
 * at the native caret, then reads the block's new text into result[0].
 */
public final class BlockFlagTask implements PageMatcher {
    public final int kind;
    public final TextBlock block;
    public final String[] result;
    public final boolean flag;

    public BlockFlagTask(int kind, TextBlock block, String[] result, boolean flag) {
        this.kind = kind;
        this.block = block;
        this.result = result;
        this.flag = flag;
    }

    @Override
    public boolean matches(PageBlocks engine) {
        if (!engine.applyTextBlockEdit(block, "deleteChar", new ActionCallback(10))) {
            return false;
        }
        result[0] = ((PdfEditorEngine) engine).getBlockText(block.pageIndex, block.blockIndex);
        return true;
    }
}
