/*
 * Table of ten RenderFrame levels created up front; clone returns a new table of fresh frames
 * rather than copying the existing ones.
 */
package document.style;

import java.util.ArrayList;

import app.render.state.RenderFrame;
import app.state.CollectionUtils;

public final class LevelTable {
    public final ArrayList shapes;

    public LevelTable() {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (i < 10) {
            i++;
            arrayList.add(new RenderFrame());
        }
        this.shapes = arrayList;
    }

    @Override
    public final Object clone() {
        return new LevelTable();
    }

    /**
     * Levels are 1-based: level 1 maps to index 0 and level 10 to index 9; 0 or 11 throws.
     */
    public final RenderFrame level(int i) throws Exception {
        if (i < 1 || i > 10) {
            throw new Exception(CollectionUtils.concat(i, "invalid level : "));
        }
        return (RenderFrame) this.shapes.get(i - 1);
    }
}
