/*
 * Sizes a view to the window's top inset plus a fixed extra height and pads it clear of the status
 * bar and display cutout. It also implements a POI paragraph-property fetcher interface, with a
 * fetch that does nothing.
 */
package app.filelist

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import java.util.function.Consumer
import org.apache.poi.xslf.model.ParagraphPropertyFetcher
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties

class InsetsPaddingListener(val extraTopSpace: Int) : OnApplyWindowInsetsListener, ParagraphPropertyFetcher.ParaPropFetcher<Any?> {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        MainActivity.canShowBackPressAd
        // Status bar insets are read ignoring visibility, so the height stays the same while the
        // bar is hidden.
        val statusBars = insets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
        val displayCutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        // The larger top inset wins: with a 24 px status bar, a 32 px cutout and extraTopSpace of
        // 56, the height becomes 88 and the top padding 32.
        val topPadding = Math.max(statusBars.top, displayCutout.top)

        val params = view.layoutParams
        params.height = extraTopSpace + topPadding
        view.layoutParams = params

        view.setPadding(
            displayCutout.left,
            topPadding,
            displayCutout.right,
            0
        )

        // The insets are returned as received, without being consumed.
        return insets
    }

    override fun fetch(props: CTTextParagraphProperties?, consumer: Consumer<Any?>?) {
        // POI's own paragraph fetcher is private to XSLFTextParagraph; the app reads no paragraph
        // property through this listener.
    }
}
