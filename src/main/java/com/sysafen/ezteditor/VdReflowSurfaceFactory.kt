/*
 * Wraps a PdfReflowView in a ReaderView adapter for the reading-mode host. create builds the view,
 * wires its exit request and starts it at startPage before returning the adapter. The adapter's
 * scale, page, inset and destroy calls forward directly to the view. The listener setters
 * translate host listeners into the view's function properties, and passing null clears them.
 */
package com.sysafen.ezteditor

import android.content.Context
import android.net.Uri
import android.view.View
import app.pdf.editor.DocumentActivityRef
import com.briteto.pdf.viewer.DocumentActivity
import com.sysafen.ezteditor.feature.editor.PdfReflowView
import viewer.PageListener
import viewer.ReaderView
import viewer.ReaderViewFactory
import viewer.ReadingInteractionListener

/**
 * Creates reading-mode surfaces backed by [PdfReflowView].
 */
internal class VdReflowSurfaceFactory : ReaderViewFactory {

    override fun create(
        context: Context,
        pdfUri: Uri,
        displayName: String,
        startPage: Int,
        onExitRequested: Runnable,
    ): ReaderView {
        val view = PdfReflowView(context)
        // The Runnable is adapted into the function the view invokes when it wants to leave
        // reading mode.
        view.onExitRequested = onExitRequested::run
        view.start(pdfUri, displayName, startPage)
        return object : ReaderView {
            override fun getView(): View = view
            override fun textScale(): Float = view.textScale()
            override fun setTextScale(scale: Float) {
                view.setTextScale(scale)
            }
            override fun currentSourcePage(): Int = view.currentSourcePage()

            override fun setPageListener(listener: PageListener?) {
                // The listener is cast inside the lambda, so a listener that is not a
                // DocumentActivityRef only fails with ClassCastException on the first page change.
                view.onSourcePageChanged = listener?.let { l ->
                    { page: Int ->
                        val activity = (l as DocumentActivityRef).activity
                        DocumentActivity.reportPageProgress(activity, page)
                        // The source page is always recorded; the chrome layout is told only once
                        // the chrome exists.
                        if (activity.chrome != null) {
                            activity.chrome?.refreshLayout()
                        }
                    }
                }
            }

            // Tap, scroll and interaction start of the reflow view go to the listener.
            override fun setReadingInteractionListener(listener: ReadingInteractionListener?) {
                // Each property holds a reference bound to this listener instance, and a null
                // listener clears all three.
                view.onReadingTap = listener?.let { it::onTap }
                view.onReadingScroll = listener?.let { it::onScroll }
                view.onReadingInteractionStart = listener?.let { it::onInteractionStart }
            }

            override fun setChromeViewportInsets(topInset: Int, bottomInset: Int) {
                view.setChromeViewportInsets(topInset, bottomInset)
            }

            override fun destroy() { view.destroy() }
        }
    }
}
