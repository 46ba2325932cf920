/*
 * Main-thread completion handler for one region reload of a PdfPageView, holding the tile, region
 * bounds and timings. bind drops the tile; unbind decides whether the tile replaces the page
 * bitmap. Both first clear document.renderTask if it still points here, and both compare the
 * captured generation with reloadGeneration to tell whether this reload is still current. A region
 * queued while the render ran is copied, cleared and reloaded once this one finishes.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.Log;

import async.CallbackTask;

public final class TileReloadCallback extends CallbackTask {

	public final Bitmap tile;
	public final long[] timings;
	public final int page;
	/**
	 * Checked against both reloadGeneration and regionReloadId on the page view.
	 */
	public final int generation;
	public final PdfPageView document;
	public final int regionRight;
	public final int regionLeft;
	public final int regionBottom;
	public final int regionTop;
	public final long startTime;

	public TileReloadCallback(final PdfPageView document, RenderTileTask renderTask, int generation, Bitmap tile, int pageIndex,
							  int regionRight, int regionLeft, int regionBottom, int regionTop, long[] eventTimes, long startTime) {
		super(renderTask);
		this.document = document;
		this.generation = generation;
		this.tile = tile;
		this.page = pageIndex;
		this.regionRight = regionRight;
		this.regionLeft = regionLeft;
		this.regionBottom = regionBottom;
		this.regionTop = regionTop;
		this.timings = eventTimes;
		this.startTime = startTime;
	}

	/*
	 * Drops the tile; if its generation is still current, reloads any pending region.
	 */
	@Override
	public final void bind(Object result) {
		if (this.document.renderTask == this) {
			this.document.renderTask = null;
		}
		// The tile is returned to the spare pool first, whether or not this generation is current.
		PdfPageView.storeSpareBitmap(this.document, this.tile);
		if (this.generation == this.document.reloadGeneration) {
			this.document.resetRegionReload();
			if (this.document.renderingSuspended) {
				// While rendering is suspended, a render is left pending instead of reloading.
				this.document.pendingRender = true;
			} else {
				RectF rect = this.document.queuedRegion;
				if (!this.document.regionReloadActive && !rect.isEmpty()) {
					// Copied before clearing, because setEmpty mutates the shared queued rect that
					// reloadRegion needs.
					rect = new RectF(rect);
					this.document.queuedRegion.setEmpty();
					this.document.reloadRegion(rect, null);
				}
			}
		}
		// Runs whether or not the generation matched.
		this.document.scheduleRender();
	}

	/*
	 * Swaps the rendered bitmap in as the page bitmap if page and generation still match.
	 * Otherwise the tile is dropped and any pending region is reloaded.
	 */
	@Override
	public final void unbind(Object param) {
		Boolean boolean_0 = (Boolean) param;
		RectF remaining = this.document.queuedRegion;
		if (this.document.renderTask == this)
			this.document.renderTask = null;

		// Checks in order: stale generation only recycles the tile. A changed page resets and
		// recycles. A changed region reload id also starts the queued region. A result that is not
		// TRUE, including null, drops the queued region and reloads the whole page. Otherwise the
		// tile is swapped in.
		if (this.generation != this.document.reloadGeneration) {
			PdfPageView.storeSpareBitmap(this.document, this.tile);
		} else if (this.document.page != this.page) {
			this.document.resetRegionReload();
			PdfPageView.storeSpareBitmap(this.document, this.tile);
		} else if (this.generation != this.document.regionReloadId) {
			this.document.resetRegionReload();
			PdfPageView.storeSpareBitmap(this.document, this.tile);
			if (!this.document.regionReloadActive && !remaining.isEmpty()) {
				RectF copy = new RectF(remaining);
				remaining.setEmpty();
				this.document.reloadRegion(copy, null);
			}
		} else if (!Boolean.TRUE.equals(boolean_0)) {
			this.document.resetRegionReload();
			remaining.setEmpty();
			PdfPageView.storeSpareBitmap(this.document, this.tile);
			this.document.reload(null);
		} else {
			this.document.resetRegionReload();
			final Bitmap full = this.document.pageBitmap;
			// The tile becomes the page bitmap, and the previous bitmap is recycled only if it is
			// a different object.
			this.document.pageBitmap = this.tile;
			this.document.pageImageView.setImageBitmap(this.tile);
			this.document.pageImageView.invalidate();
			this.document.removeErrorView();
			if (full != null && full != this.document.pageBitmap)
				PdfPageView.storeSpareBitmap(this.document, full);
			this.document.setBackgroundColor(Color.TRANSPARENT);
			this.document.invalidateOverlay();
			// Example: startTime 1000, timings 1005, 1012 and 1060, then 1064 now, gives queue 5,
			// copy 7, render 48 and swap 4.
			long queueMs = this.timings[0] - this.startTime;
			long copyMs = this.timings[1] - this.timings[0];
			long renderMs = this.timings[2] - this.timings[1];
			long swapMs = SystemClock.elapsedRealtime() - this.timings[2];
			Log.d("EzPdf", "atomicRegionReload page=" + this.page + " generation=" + this.generation
					+ " regionPx=" + (this.regionRight - this.regionLeft) + "x" + (this.regionBottom - this.regionTop)
					+ " perfMs={queue=" + queueMs + ",copy=" + copyMs + ",render=" + renderMs
					+ ",swap=" + swapMs + "}");
			this.document.renderCacheKey();
			this.document.flushPendingRunnables();
		}
	}
}
