package com.sysafen.ezteditor.feature.editor

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.sysafen.ezteditor.core.common.BannerAdProvider
import com.sysafen.ezteditor.core.common.BannerAdProviderOwner
import com.sysafen.ezteditor.core.common.DerivedDocuments
import com.sysafen.ezteditor.core.common.NativeAdProvider
import com.sysafen.ezteditor.core.common.NativeAdProviderOwner
import com.sysafen.ezteditor.core.engine.GoogleFontFailure
import com.sysafen.ezteditor.core.ui.DocumentPasswordDialog
import com.sysafen.ezteditor.core.ui.RewardedUnlock
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.launch

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener, SmartActionsHost,
    AiBottomSheetVisibilityHost {
  internal val viewModel: EditorViewModel by viewModels()
  private lateinit var docView: DocumentView
  private lateinit var selbar: SelectionBar
  private lateinit var pill: TextView

  private fun collectState() {
      viewLifecycleOwner.lifecycleScope.launch {
          // Collection stops when the view drops below STARTED and restarts when it returns, so no
          // state is applied to a stopped view.
          viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
              // Each flow gets its own child coroutine, because collect suspends until cancelled
              // and one collector would otherwise block the other.
              launch {
                  viewModel.uiState.collect { state ->
                      docView.applyState(state)
                      // Runs after applyState so the overlays read the state the view now holds.
                      syncDocumentOverlaysFromState()

                      updateSelbar(state)
                  }
              }

              launch {

                  viewModel.events.collect(::handleEvent)
              }
          }
      }
  }

  private fun copyToClipboard(text: String) {
      // Copies nothing if the clipboard service is unavailable.
      val clipboard = requireContext().getSystemService(ClipboardManager::class.java) ?: return
      clipboard.setPrimaryClip(ClipData.newPlainText("VietDocs", text))
  }

  /**
   * The uri argument wins, and the autosave argument is used only when there is no uri. This is
   * null when neither is set.
   */
  private fun documentArtifact(): String? =
      arguments?.getString(ARG_URI) ?: arguments?.getString(ARG_AUTOSAVE)

  /**
   * Truncates toward zero, so 3f at density 2.75 gives 8.
   */
  private fun dp(v: Float) = (v * resources.displayMetrics.density).toInt()

  private fun exportMark(): Int? {
      val act = activity ?: return null
      // Returns the rewarded-video drawable id when the conversion save is gated. Null means no
      // mark, which also covers a detached fragment.
      return if (RewardedUnlock.isGated(act, "save_conversion", documentArtifact())) {
          com.sysafen.ezteditor.core.ui.R.drawable.ic_rewarded_video
      } else {
          null
      }
  }

  private fun findBannerAdProvider(): BannerAdProvider? {
      (activity as? BannerAdProviderOwner)?.bannerAdProvider?.let { return it }
      return (context?.applicationContext as? BannerAdProviderOwner)?.bannerAdProvider
  }

  private fun findNativeAdProvider(): NativeAdProvider? {
      (activity as? NativeAdProviderOwner)?.nativeAdProvider?.let { return it }
      return (context?.applicationContext as? NativeAdProviderOwner)?.nativeAdProvider
  }

  private fun fitCurrentPageWidth() {
      viewModel.fitWidth()
      // Posted so centering runs after fitWidth's new state has reached the view. curPage is
      // 1-based and the view takes a 0-based index, so page 3 centers index 2.
      docView.post {
          docView.centerPageHorizontally(viewModel.uiState.value.curPage - 1)
      }
  }

  private fun fontFailureMessage(failure: GoogleFontFailure): String = getString(
      when (failure) {
          GoogleFontFailure.NOT_ON_GOOGLE_FONTS -> com.sysafen.ezteditor.core.ui.R.string.missing_font_not_available
          GoogleFontFailure.PROVIDER_UNAVAILABLE -> com.sysafen.ezteditor.core.ui.R.string.missing_font_provider_unavailable
          GoogleFontFailure.STORAGE -> com.sysafen.ezteditor.core.ui.R.string.missing_font_storage_error
          GoogleFontFailure.SECURITY -> com.sysafen.ezteditor.core.ui.R.string.missing_font_security_error
          else -> com.sysafen.ezteditor.core.ui.R.string.missing_font_unknown_error
      }
  )

  private fun handleEvent(event: UiEvent) {
      when (event) {
          is UiEvent.Toast -> showToast(event.message, event.durationMs)

          is UiEvent.RequestPassword ->
              DocumentPasswordDialog.show(childFragmentManager, event.format, event.wrong)

          UiEvent.DocumentReplacing -> docView.resetForDocumentReplacement()

          is UiEvent.RequestKeyboard -> {
              requestDocumentKeyboard()
          }

          is UiEvent.HideKeyboard -> {
              // Clearing focus after hiding stops the view from pulling the keyboard back up.
              imm()?.hideSoftInputFromWindow(docView.windowToken, 0)
              docView.clearFocus()
          }

          is UiEvent.RestartInput -> docView.restartInputConnection()

          is UiEvent.DocumentLoaded ->
              docView.post {
                  // Posted runnables can run after the view is destroyed. The view != null check
                  // comes first so viewLifecycleOwner is never read without a view, which would
                  // throw.
                  if (!hasLiveView()) return@post
                  syncDocumentOverlaysFromState()
                  stopReadAloud(false)
                  // The current width goes to the view model before fitting, so the fit is
                  // computed from the measured width.
                  viewModel.onViewportWidthChanged(docView.width)
                  fitCurrentPageWidth()
                  showPill()
                  refreshSmartActions()
                  loadNativeAd()
                  // The keyboard is requested last, after fitting and overlays are in place.
                  if (event.autoFocusEditor) requestDocumentKeyboard(true)
              }

          is UiEvent.FitWidth ->
              docView.post {
                  if (!hasLiveView()) return@post
                  fitCurrentPageWidth()
              }

          is UiEvent.RequestSaveAs -> launchSaveAs()

          is UiEvent.SaveCompleted -> Unit

          is UiEvent.ExitReady -> leaveEditor()

          is UiEvent.RevealFindMatch -> docView.ensureFindResultVisible(event.rects)

          is UiEvent.OpenSmartActionOutput -> openSmartActionOutput(event.output)

          is UiEvent.AutoEditZoom -> docView.autoEditZoomToCaret(viewModel.caretRect.value)

          is UiEvent.OpenFootnoteSheet ->
              EditorSheets.textEditor(
                  requireContext(),
                  getString(R.string.ed_footnote_title),
                  event.text,
                  false,
                  { viewModel.setFootnoteText(event.fnId, it) },
                  { viewModel.setFootnoteText(event.fnId, "") },
              )

          is UiEvent.OpenChartEditSheet ->
              EditorSheets.chart(
                  requireContext(),
                  event.json,
                  { json, bmp, done -> viewModel.renderChartPreview(json, bmp, done) },
                  { viewModel.updateChartJson(event.pos, it) },
              )

          is UiEvent.OpenHeaderFooterSheet ->
              openHeaderFooterSheet(event.isFooter, event.current)
      }
  }

  private fun hasLiveView(): Boolean =
      isAdded && view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)

  private fun hideSelbar() {
      // Writes visibility only when it changes.
      if (selbar.visibility != View.GONE) {
        selbar.visibility = View.GONE
      }
  }

  private fun imm(): InputMethodManager? =
      requireContext().getSystemService(InputMethodManager::class.java)

  private fun isDerivedDocument(): Boolean {
      val ctx = context ?: return false
      // A missing uri argument passes null through.
      val uri = arguments?.getString(ARG_URI)?.let(Uri::parse)
      return DerivedDocuments.isAppGenerated(ctx, uri)
  }

  companion object {
      private const val ARG_URI = "arg_uri"
      private const val ARG_AUTOSAVE = "arg_autosave"
      private const val MS_SEC_PILL = 250L

      // Result of a create-document picker: export to the chosen uri, or drop a pending exit when cancelled.
      private fun exportDocxPicked(fragment: EditorFragment, uri: Uri?) {
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "docx")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      private fun exportHwpxPicked(fragment: EditorFragment, uri: Uri?) {
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "hwpx")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      private fun exportOdtPicked(fragment: EditorFragment, uri: Uri?) {
          if (uri != null) {
              fragment.viewModel.exportAs(uri, "odt")
          } else {
              fragment.viewModel.cancelExitAfterSave()
          }
      }

      private fun exportPdfPicked(fragment: EditorFragment, uri: Uri?) {
          uri?.let { fragment.viewModel.exportAs(it, "pdf") }
      }

    // Fades the zoom pill out.
    private fun hidePillAction(fragment: EditorFragment) {
        fragment.pill.animate().alpha(0f).setDuration(MS_SEC_PILL).start()
    }

  }
}
