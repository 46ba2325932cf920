/*
 * Background work that builds a tile by copying the page bitmap, filling the region with a colour,
 * then having the page's engine draw that region into the tile. Timestamps go into the shared
 * timings array at start, after the copy and after the render, for the completion callback to
 * report. Returns the engine's boolean result, or false on any runtime exception.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import task.AsyncTaskBase;

/**
 * Renders one page region into a copy of the page bitmap.
 */
public final class RenderTileTask extends AsyncTaskBase {

	public final PdfPageView pdfDocument;
	public final long[] timings;
	public final Bitmap tile;
	public final Bitmap source;
	public final int color;
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;
	public final int page;
	public final int pageWidth;
	public final int pageHeight;

	public RenderTileTask(final PdfPageView document, final DocumentEngine pdfRenderer, long[] timings,
						  final Bitmap tile, final Bitmap source, int color,
						  int left, int top, int right, int bottom,
						  int page, int pageWidth, int pageHeight) {
		super(pdfRenderer);
		this.pdfDocument = document;
		this.timings = timings;
		this.tile = tile;
		this.source = source;
		this.color = color;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.page = page;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}

	@Override
	public final Object doInBackground(CancelSignal cancellationSignal, Object[] objects) {
		try {
			this.timings[0] = SystemClock.elapsedRealtime();
			// Copy the page and clear the region before rendering into it.
			Canvas scratchCanvas = new Canvas(this.tile);
			scratchCanvas.drawBitmap(this.source, 0, 0, null);
			Paint paint = new Paint();
			paint.setColor(this.color);
			scratchCanvas.drawRect(this.left, this.top, this.right, this.bottom, paint);
			this.timings[1] = SystemClock.elapsedRealtime();
			DocumentEngine render = this.pdfDocument.pdfEngine;
			// Assumes the engine is a PdfEditorSession. It passes the full page size with zero
			// offsets plus the region bounds, and forwards the cancel signal.
			boolean rendered = ((PdfEditorSession) render).drawPageRegion(
					this.tile, this.page, this.pageWidth, this.pageHeight, 0, 0,
					this.left, this.top, this.right, this.bottom, cancellationSignal);
			this.timings[2] = SystemClock.elapsedRealtime();
			return rendered;
		} catch (RuntimeException ignored) {
			return false;
		}
	}
}
