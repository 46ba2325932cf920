/*
 * Under the engine lock, asks the page for wrap-preview text, then computes the target rect
 * outside the lock. That rect is the bounds snapshot, grown downward until the text's lines fit,
 * then snapped to pixels at zoom. If text came back and the block is a text block with non-empty
 * bounds, the region is rendered under the lock again. Text, bitmap and snapped rect are always
 * posted as kind 4, even when text or bitmap is null.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.briteto.pdf.edit.EzPdfEditorPage;
import navigation.PageBlocks;
import pdf.editor.engine.PdfEditorEngine;
import pdf.editor.engine.BlockBoundsCall;
import blockmodel.TextBlock;

/**
 * Builds a wrap preview for a resizing block on a worker thread: fetches the wrapped text, grows the target rect to fit its
 * lines, renders the region and posts the result back through the owner's scheduler.
 */
public final class ResizePreviewTask implements Runnable {

	public final ResizePreviewScheduler owner;
	public final PageBlocks page;
	public final int pageIndex;
	/**
	 * Receives the block index from the scheduler; passed as getWrapPreview's second argument.
	 */
	public final int variant;
	/**
	 * Holds the target block width the scheduler passes in; used as getWrapPreview's first
	 * argument.
	 */
	public final float scale;
	public final RectF bounds;
	public final TextBlock block;
	public final float zoom;

	public ResizePreviewTask(ResizePreviewScheduler owner, PageBlocks page, int pageIndex, int variant, float scale,
										TextBlock block, RectF bounds, float zoom) {
		this.owner = owner;
		this.page = page;
		this.pageIndex = pageIndex;
		this.variant = variant;
		this.scale = scale;
		this.block = block;
		this.bounds = bounds;
		this.zoom = zoom;
	}

	@Override
	public void run() {
		final PdfEditorEngine engine = (PdfEditorEngine) page;
		Bitmap raster = null;
		final String bytes;
		synchronized (engine.lock) {
			final EzPdfEditorPage editorPage = engine.getPage(pageIndex);
			bytes = editorPage == null ? null : editorPage.getWrapPreview(scale, variant);
		}
		final RectF target = new RectF(bounds);
		if (bytes != null && block != null && block.style != null) {
			// Limit -1 keeps trailing empty strings, so a trailing newline counts as a line:
			// "a\nb\n" gives 3.
			final int lineCount = bytes.split("\\n", -1).length;
			// One size for the first line, one lineHeight per further line, plus 45% of size: size
			// 12, lineHeight 14, 3 lines gives 12 + 28 + 5.4 = 45.4.
			final float holdHeight = block.style.size + Math.max(0, lineCount - 1) * block.style.lineHeight + block.style.size * 0.45f;
			// Only grows the rect; a snapshot already taller keeps its own bottom.
			target.bottom = Math.max(target.bottom, target.top + holdHeight);
		}
		final RectF pxTarget = com.facebook.appevents.EditorViewHelpers.snapToPixels(target, zoom);
		if (bytes != null) {
			synchronized (engine.lock) {
				if (block != null && block.isText() && !bounds.isEmpty() && !pxTarget.isEmpty() && !(zoom <= 0f)) {
					// Looks up the block's own page index, not the pageIndex used for the preview
					// text.
					final EzPdfEditorPage blockPage = engine.getPage(block.pageIndex);
					if (blockPage != null) {
						raster = engine.renderPage(blockPage, pxTarget, zoom, new BlockBoundsCall(block, bounds, 2),
								"renderBlockResizePreview");
					}
				}
			}
		}
		owner.uiExecutor.post(new androidx.core.view.TextEditorTask(4, this, bytes, raster, pxTarget));
	}
}
