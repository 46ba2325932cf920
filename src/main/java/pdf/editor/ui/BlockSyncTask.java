/*
 * Loads fonts and then resumes editor work. run first adds the needed font files to the document
 * through FontLoader, then posts a TaskRunnable tagged 10, carrying this task, to the controller's
 * mainHandler, so the follow-up starts only after loading has returned.
 */
package pdf.editor.ui;

import app.task.TaskRunnable;
import blockmodel.TextBlock;
import font.cache.FontLoader;
import java.util.List;
import navigation.PageBlocks;

/** Loads the needed fonts into the document, then posts a follow-up to the editor queue. */
public final class BlockSyncTask implements Runnable {
    public final EditorController view;
    public final PageBlocks document;
    /**
     * Raw List; its elements must be whatever FontLoader.addFontFiles accepts.
     */
    public final List neededFonts;
    public final TextBlock block;
    /**
     * scale and zoom are not read in run; they travel with this object to the posted follow-up.
     */
    public final float scale;
    public final float zoom;

    public BlockSyncTask(EditorController view, PageBlocks document,
                         List neededFonts, TextBlock block,
                         float scale, float zoom) {
        this.view = view;
        this.document = document;
        this.neededFonts = neededFonts;
        this.block = block;
        this.scale = scale;
        this.zoom = zoom;
    }

    @Override
    public final void run() {
        FontLoader.addFontFiles(document, neededFonts);
        view.mainHandler.post(new TaskRunnable(this, 10));
    }
}
