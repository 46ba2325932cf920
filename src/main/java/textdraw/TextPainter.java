package textdraw;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;

import app.annotation.PageBlock;
import app.table.layout.TableGridLayout;
import content.SubList;
import paragraph.ParagraphNode;
import render.factory.TableRenderer;

/** Draws the text of table cells. */
public final class TextPainter {
    private TextPainter() {
    }

    /**
     * Lays the cell's paragraphs out at the width of box less the inner margins and draws them one
     * below the other inside it, placed by the sub-list's vertical alignment (2 centre, 3 bottom,
     * else top). The canvas is already at the table's origin, so each paragraph's page offset is
     * taken back out of its position.
     */
    public static void drawCellText(TableGridLayout table, Canvas canvas, RectF box, RectF inner, SubList text) {
        float width = Math.max(0.0f, box.width() - inner.left - inner.right);
        ArrayList<PageBlock> blocks = new ArrayList<>();
        float height = 0.0f;
        for (Object paragraph : text.paragraphs) {
            PageBlock block = new TableRenderer(table.page, (ParagraphNode) paragraph, table.state.index);
            block.state.paginated = false;
            block.state.width = width;
            block.ensureLayout();
            blocks.add(block);
            height += block.state.measuredHeight;
        }
        float free = box.height() - inner.top - inner.bottom - height;
        float top = box.top + inner.top + (text.vertAlign == 2 ? free / 2.0f : text.vertAlign == 3 ? free : 0.0f);
        for (PageBlock block : blocks) {
            block.state.left = box.left + inner.left - block.getBaseOffset();
            block.state.top = top - block.getTotalSize();
            block.state.height = block.state.measuredHeight;
            block.draw2(canvas);
            top += block.state.measuredHeight;
        }
    }
}
