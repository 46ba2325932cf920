package blocks;

import android.graphics.RectF;

import blockmodel.TextBlock;

import java.util.ArrayList;
import java.util.Collection;

/** A list of the text and image blocks of a page, such as the blocks that an edit selects. */
public class BlockList extends ArrayList<TextBlock> {

    public BlockList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Replaces the blocks of target with those of source (none when source is null) and sets
     * bounds to the union of their bounds, empty when there is none.
     */
    public static void assign(ArrayList target, Collection source, RectF bounds) {
        target.clear();
        bounds.setEmpty();
        if (source == null) return;
        for (Object item : source) {
            TextBlock block = (TextBlock) item;
            target.add(block);
            if (block != null) {
                bounds.union(block.bounds);
            }
        }
    }
}
