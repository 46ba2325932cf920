package com.sysafen.ezteditor.feature.editor

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsNavigator
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentContext
import com.sysafen.ezteditor.feature.smartactions.SmartDocumentSnapshot
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewSession
import java.text.NumberFormat
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.launch

/**
 * The editor screen: hosts the document view, ribbon, find bar and smart actions; the document state
 * lives in [EditorViewModel].
 */
class EditorFragment : Fragment(),
    DocumentView.Listener, RibbonView.Listener,
    SmartActionsHost, AiBottomSheetVisibilityHost {

    /**
     * Uses the default locale, so counts get locale grouping, such as 12345 shown as "12,345" in
     * English.
     */
    private val nf = NumberFormat.getInstance()

    private lateinit var findBar: FindReplaceBar
    private lateinit var readAloudController: ReadAloudController
    private lateinit var smartHint: SmartActionsHintView
    private var readAloudActive: Boolean = false
    private var readAloudLoading: Boolean = false
    private var readAloudRequest: Int = 0
    private var smartHintEligible: Boolean = false

    override fun onWordCount() {
        // With no document metadata, no menu is shown.
        val m = viewModel.metaNow() ?: return
        EditorSheets.menu(requireContext(), getString(R.string.ed_word_count), listOf(
            SheetMenuItem(null, "${nf.format(m.words)} ${getString(R.string.ed_wc_words)}", getString(R.string.ed_wc_words)),
            SheetMenuItem(null, "${nf.format(m.chars)} ${getString(R.string.ed_wc_chars)}", getString(R.string.ed_wc_chars_ws)),
            SheetMenuItem(null, "${nf.format(m.charsNS)} ${getString(R.string.ed_wc_chars)}", getString(R.string.ed_wc_chars_ns)),
        ))
    }
    override fun onZoomGesture(zoom: Float) = viewModel.setZoom(zoom)
    /**
     * Converts a percentage to a scale factor, for example 150 gives 1.5f.
     */
    override fun onZoomPercent(percent: Int) = viewModel.setZoom(percent / 100f)

    override fun openDocumentTools() = openSmartActions(true)

    override fun openSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.openSmartActionOutput(output)
    }

    override fun requestTile(
        left: Float,
        top: Float,
        width: Float,
        height: Float,
        scale: Float,
        bmp: Bitmap,
        done: Runnable,
    ) {
        viewModel.renderTile(left, top, width, height, scale, bmp, done)
    }

    override fun saveCurrentDocument() {
        viewModel.saveCurrent()
    }

    override fun shareSmartActionOutput(output: SmartActionOutput) {
        (activity as? SmartActionsNavigator)?.shareSmartActionOutput(output)
    }

    override suspend fun smartDocumentContext(): SmartDocumentContext = viewModel.smartDocumentContext()

    override suspend fun smartDocumentSnapshot(id: SmartActionId): SmartDocumentSnapshot =
        viewModel.smartDocumentSnapshot(id)

    override fun textBeforeCursor(maxChars: Int): CharSequence? = viewModel.textBefore(maxChars)

    override fun textAfterCursor(maxChars: Int): CharSequence? = viewModel.textAfter(maxChars)

    override fun startReadAloud() {
        if (!hasLiveView()) return
        // While reading aloud, the same action pauses or resumes instead of restarting.
        if (readAloudActive) {
            readAloudController.togglePause()
            return
        }
        // A load is already running, so a second tap does not start another one.
        if (readAloudLoading) return
        readAloudLoading = true
        // Each call takes a new request number, so a load that finishes after a newer call sees
        // the mismatch and drops its paragraphs.
        val request = ++readAloudRequest
        smartHintEligible = false
        smartHint.visibility = View.GONE
        viewLifecycleOwner.lifecycleScope.launch {
            val paragraphs = readAloudParagraphs()
            // The fragment may have been detached, a newer request started, or the find bar opened
            // while the paragraphs were loading; in any of these cases nothing is played.
            if (!isAdded || request != readAloudRequest || findBar.isOpen()) {
                readAloudLoading = false
                return@launch
            }
            if (paragraphs.isEmpty()) {
                readAloudLoading = false
                return@launch
            }

            // Clears any earlier playback before the new paragraphs start.
            stopReadAloud(false)
            readAloudActive = true
            updateNativeAdSuppression(true)

            try {
                readAloudController.play(paragraphs)
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends normally. Any other failure from
                // play stops reading aloud.
                if (e is CancellationException) throw e
                stopReadAloud(false)
            } finally {
                // Only the current request clears the loading flag, and only once playback is no
                // longer active; a newer request keeps its own flag.
                if (request == readAloudRequest && !readAloudActive) {
                    readAloudLoading = false
                }
            }
        }
    }
    override fun startSpellcheckReview(review: SpellcheckReviewSession) {
        // Reading aloud and the find bar are shut down before the proofreading review takes over
        // the editor.
        stopReadAloud()
        if (findBar.isOpen()) findBar.close()
        updateNativeAdSuppression(true)
        viewModel.startProofreadReview(review)
    }

    companion object {
        var topPadding = 0

        fun newInstance(
            uri: Uri? = null,
            demo: Boolean = false,
            autosavePath: String? = null,
            title: String? = null,
            newExt: String? = null,
            requireSaveAs: Boolean = false,
        ): EditorFragment {
            val fragment = EditorFragment()
            // Arguments go into the Bundle so they survive fragment recreation.
            val bundle = Bundle()
            bundle.putString("arg_uri", uri?.toString())
            bundle.putBoolean("arg_demo", demo)
            bundle.putString("arg_autosave", autosavePath)
            bundle.putString("arg_title", title)
            bundle.putString("arg_new_ext", newExt)
            bundle.putBoolean("arg_require_save_as", requireSaveAs)
            fragment.arguments = bundle
            return fragment
        }
    }
}
