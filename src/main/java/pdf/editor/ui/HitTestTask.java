/*
 * Background job with two uses, picked by constructor. Kind 0 maps a point to a character index in
 * a text block, and kind 1 registers a bundled font asset with the PdfEditorEngine for a
 * font-assist dialog. Kind 0 posts a kind 6 PostTask carrying the index, and kind 1 a kind 3
 * FontLoadResultTask carrying whether the font was added, both through the EditorController's
 * mainHandler. source holds the PointF or the dialog, and extra holds the policy wrapper or a
 * path, depending on kind.
 */
package pdf.editor.ui;

import android.content.Context;
import android.graphics.PointF;

import app.callbacks.FontAssistDialog;
import app.model.ObjectWrapper;
import app.ui.pager.PostTask;
import blockmodel.TextBlock;
import font.cache.FontLoader;
import navigation.PageBlocks;
import pdf.editor.engine.AssetFontReader;
import pdf.editor.engine.PdfEditorEngine;
import tasks.FontLoadResultTask;

import java.util.WeakHashMap;

public final class HitTestTask implements Runnable {
    public final int kind;
    public final EditorController host;
    public final PageBlocks block;
    public final Object source;
    public final TextBlock textBlock;
    public final Object extra;
    public final float posX;
    public final float posY;

    public HitTestTask(
            float x,
            float y,
            TextBlock target,
            String path,
            FontAssistDialog dialog,
            PageBlocks cache,
            EditorController editor) {
        this.kind = 1;

        this.host = editor;
        this.block = cache;
        this.source = dialog;
        this.textBlock = target;
        this.extra = path;
        this.posX = x;
        this.posY = y;
    }

    public HitTestTask(
            EditorController editor,
            PageBlocks blocks,
            TextBlock target,
            PointF point,
            ObjectWrapper policy,
            float x,
            float y) {
        this.kind = 0;

        this.host = editor;
        this.block = blocks;
        this.textBlock = target;
        this.source = point;
        this.extra = policy;
        this.posX = x;
        this.posY = y;
    }

    @Override
    public final void run() {
        int ownerKind = this.kind;
        Object input = this.source;
        EditorController editor = this.host;
        PageBlocks cache = this.block;

        switch (ownerKind) {
            case 0:
                PointF point = (PointF) input;
                // The index comes from the engine's getCharIndexAt for that point and block. In
                // this branch the cache is cast to PdfEditorEngine without the instanceof check
                // that kind 1 makes.
                int index = ((PdfEditorEngine) cache).getCharIndexAt(point.x, point.y, this.textBlock);
                editor.mainHandler.post(new PostTask(this, index, 6));
                return;
            default:
                Context context = editor.view.getContext();
                String fontName = ((FontAssistDialog) input).fontInfo.fontName;
                WeakHashMap map = FontLoader.loadedFaces;
                boolean loaded;

                // The font is loaded only when the cache is an engine, a context exists and the
                // dialog names a font. If any of these is missing, loaded is false.
                if (cache instanceof PdfEditorEngine && context != null && fontName != null) {
                    PdfEditorEngine engine = (PdfEditorEngine) cache;
                    // For a font named Serif the key is "asset:Serif:-1", and the same name always
                    // yields the same key for addFaceOnce.
                    String key = "asset:" + fontName + ":-1";
                    Context appContext = context.getApplicationContext();
                    Context pathContext = appContext.getApplicationContext();

                    // The reader gets the application context rather than the view's own context.
                    AssetFontReader reader = new AssetFontReader(pathContext, fontName);

                    loaded = FontLoader.addFaceOnce(engine, key, reader);
                } else {
                    loaded = false;
                }

                editor.mainHandler.post(new FontLoadResultTask(this, loaded, 3));
        }
    }
}
