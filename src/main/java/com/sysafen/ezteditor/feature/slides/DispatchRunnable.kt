/*
 * Carries three untyped arguments and, when run, passes them to one of two static handlers
 * selected by kind.
 */
package com.sysafen.ezteditor.feature.slides

import com.sysafen.ezteditor.core.engine.SlidesMeta

class DispatchRunnable(
        val kind: Int,
        val p1: Any?, val p2: Any?, val p3: Any?
) : Runnable {
        override fun run() {
            // Kind 0 ignores p1; every other kind takes the document-load path.
            when (kind) {
                0 -> FilmstripView.openThumbMenu(p2 as FilmstripView.Holder, p3 as FilmstripView)
                else -> SlidesFragment.finishDocumentLoad(p1 as SlidesFragment, p2 as SlUiEvent.DocumentLoaded, p3 as SlidesMeta)
            }
        }
    }
