package com.sysafen.ezteditor.feature.editor

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.sysafen.ezteditor.core.common.ReaderPageProgressOwner
import com.sysafen.ezteditor.core.engine.GoogleFontState
import com.sysafen.ezteditor.core.engine.LayoutInfo
import com.sysafen.ezteditor.core.ui.FindReplaceBar
import com.sysafen.ezteditor.core.ui.ImeFocusCompat
import com.sysafen.ezteditor.core.ui.MissingFontBannerView
import com.sysafen.ezteditor.core.ui.ReadingToolbarController
import com.sysafen.ezteditor.feature.smartactions.AiBottomSheetVisibilityHost
import com.sysafen.ezteditor.feature.smartactions.SmartActionId
import com.sysafen.ezteditor.feature.smartactions.SmartActionOutput
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHintView
import com.sysafen.ezteditor.feature.smartactions.SmartActionsHost
import kotlinx.coroutines.launch

class EditorFragment : Fragment(), DocumentView.Listener, RibbonView.Listener,
  SmartActionsHost, AiBottomSheetVisibilityHost {
  /**
   * Kept as one instance so removeCallbacks can cancel the exact runnable that was posted.
   */
  private val hidePillRunnable = Runnable { pill.visibility = View.GONE }

  private lateinit var openSpinner: ProgressBar

  private var lastRibbonOpen = false

  private var lastEditMode = false

  private lateinit var pill: TextView

  private lateinit var quickbarHair: View

  private lateinit var viewChip: LinearLayout

  private lateinit var viewChipIcon: ImageView

  private lateinit var viewChipLabel: TextView

  private lateinit var smartHint: SmartActionsHintView

  private var smartHintEligible = false

  private var smartHintDismissed = false

  private var smartSuggestionCount = 0

  private lateinit var missingFontBanner: MissingFontBannerView

  /** Đồng bộ banner font thiếu theo `requestId`, tránh tin nhắn engine cũ ghi đè trạng thái mới. */
  private var currentFontBannerKey: String? = null

  private var currentMissingFonts: List<String> = emptyList()

  private var nativeAdInViewport = false

  internal var readAloudActive = false

  internal lateinit var docView: DocumentView

  internal lateinit var findBar: FindReplaceBar

  internal lateinit var quickbar: QuickBar

  private lateinit var readingToolbar: ReadingToolbarController

  internal lateinit var ribbon: RibbonView

  private lateinit var tablebar: TableBar

  private lateinit var thumbnailHair: View

  internal lateinit var thumbnailStrip: DocumentThumbnailStrip

  internal lateinit var topbar: EditorTopBar

  internal var latestLayoutInfo: LayoutInfo = LayoutInfo()

  internal fun renderUiState(s: EditorUiState) {
    // Bỏ qua khi view đã bị hủy.
    if (!hasLiveView()) return
    // Mở xong (engine có meta) → báo tiến độ trang cho activity.
    if (!s.busy && viewModel.metaNow() != null && s.pageCount > 0) {
      (activity as? ReaderPageProgressOwner)?.onReaderPageProgress(
        (s.curPage - 1).coerceAtLeast(0),
        s.pageCount,
      )
    }
    val isEdit = s.mode == EditorMode.EDIT
    val reviewing = viewModel.proofreadReview.value != null
    // Native ads are suppressed during proofread review or read-aloud.
    updateNativeAdSuppression(reviewing || readAloudActive)
    // Auto zoom is restored only on the switch from edit to read, not on every read-mode render.
    if (lastEditMode && !isEdit) docView.restoreAutoZoom()
    lastEditMode = isEdit
    topbar.setTitleText(s.title)
    topbar.setEditMode(isEdit)
    readingToolbar.setReading(!isEdit)
    docView.setEditable(isEdit)
    docView.setViewModeValue(s.viewMode)
    // Chỉ apply khi zoom của state lệch đáng kể so với zoom hiện tại của view.
    if (kotlin.math.abs(s.zoom - docView.currentZoom()) > 0.004f) {
      docView.setZoomExternal(s.zoom)
    }
    // Quick bar theo chế độ; table bar là chế độ bảng riêng, ẩn khi rời edit mode.
    quickbar.visibility = if (isEdit) View.VISIBLE else View.GONE
    if (!isEdit) tablebar.visibility = View.GONE
    quickbarHair.visibility = if (isEdit) View.VISIBLE else View.GONE
    quickbar.setRibbonOpen(s.ribbonOpen)
    val ribbonVisible = isEdit && s.ribbonOpen
    // Khi vừa mở: dựng tab hiện tại + reflect selection đã có.
    if (ribbonVisible && !lastRibbonOpen) {
      // The tab is rebuilt and the current selection applied only when the ribbon goes from hidden
      // to visible.
      ribbon.renderTab(ribbon.getCurrentTab())
      ribbon.reflect(viewModel.selState.value)
    }
    lastRibbonOpen = ribbonVisible
    ribbon.visibility = if (ribbonVisible) View.VISIBLE else View.GONE
    ribbon.reflectUi(s)
    // Dải ảnh nhỏ chỉ hiện ở chế độ đọc, bố cục PRINT.
    thumbnailStrip.submit(latestLayoutInfo.pageCount, s.curPage - 1, viewModel.generation.value)
    thumbnailStrip.visibility = if (
      !isEdit && s.viewMode == DocViewMode.PRINT && !s.busy && !nativeAdInViewport && latestLayoutInfo.pageCount > 0
    ) {
      View.VISIBLE
    } else {
      View.GONE
    }
    // The divider always follows the strip's visibility.
    thumbnailHair.visibility = thumbnailStrip.visibility
    // Nút đổi chế độ xem: chỉ ở chế độ đọc.
    viewChip.visibility =
      if (
        !isEdit &&
        !reviewing &&
        !readAloudActive &&
        !nativeAdInViewport
      ) {
        View.VISIBLE
      } else {
        View.GONE
      }
    if (s.viewMode == DocViewMode.PRINT) {
      viewChipIcon.setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_phone_view)
      viewChipLabel.text = getString(R.string.ed_view_reflow)
    } else {
      viewChipIcon.setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.ic_pagesetup)
      viewChipLabel.text = getString(R.string.ed_view_print)
    }
    // Ở edit mode pill được nhấc cao hơn.
    val params = pill.layoutParams as FrameLayout.LayoutParams
    params.bottomMargin = if (isEdit) dp(26f) else dp(16f)
    pill.layoutParams = params
    pill.text = pillText(s)
    // Ẩn pill khi đọc to, đang soát lỗi, có quảng cáo trong khung nhìn, ribbon mở hoặc không ở bố cục PRINT.
    if (
      readAloudActive ||
      reviewing ||
      nativeAdInViewport ||
      s.ribbonOpen ||
      s.viewMode != DocViewMode.PRINT
    ) {
      // A pending hide is cancelled before the pill is hidden here, so it cannot fire later.
      pill.removeCallbacks(hidePillRunnable)
      pill.visibility = View.GONE
    }
    smartHint.visibility = if (
      !smartHintDismissed && smartHintEligible && smartSuggestionCount > 0 &&
      !isEdit && !reviewing && !readAloudActive &&
      !nativeAdInViewport && !s.ribbonOpen
    ) View.VISIBLE else View.GONE
    openSpinner.visibility = if (s.busy) View.VISIBLE else View.GONE
    // Rời edit mode → ẩn selection bar.
    if (!isEdit) hideSelbar()
    // Thanh tìm: đồng bộ snapshot hiện tại.
    val st = viewModel.findState.value
    findBar.render(st.current, st.count, st.label, st.busy, isEdit, st.limitReached)
  }

  /** Bật chỉnh sửa cho DocumentView rồi hiện IME; khi bàn phím hiện và [withCaret] bật,
   * đồng bộ caret rect mới nhất và zoom theo caret. */
  private fun requestDocumentKeyboard(withCaret: Boolean = false) {
    docView.setEditable(true)
    ImeFocusCompat.show(
      docView,
      { canShowDocumentKeyboard(this) },
      { requestKeyboardCaret(this, withCaret) },
    )
  }

  /** Đọc lại state tại callback của picker: ribbon đang mở → đóng ribbon, không thì hiện lại bàn phím. */
  private fun restoreDocumentKeyboardAfterPicker(withCaret: Boolean) {
    // Does nothing when the picker was not opened with a caret or the view is gone.
    if (!withCaret || !hasLiveView()) return
    if (viewModel.uiState.value.ribbonOpen) {
      viewModel.toggleRibbon(false)
    } else {
      requestDocumentKeyboard()
    }
  }

  private fun shareCurrentDocument() {
    viewLifecycleOwner.lifecycleScope.launch {
      runCatching {
        val s = viewModel.smartDocumentSnapshot(SmartActionId.COMPATIBILITY)
          ?: error(getString(R.string.ed_prepare_share_failed))
        SmartActionOutput(
          s.absolutePath,
          s.displayName,
          s.mimeType,
          SmartActionId.COMPATIBILITY,
        )
      }.onSuccess(::shareSmartActionOutput)
        .onFailure { showToast(it.message ?: getString(R.string.ed_share_failed), 3_500) }
    }
  }

  private companion object {
    /**
     * Checked inside the IME callback, so a view destroyed or a mode left before the keyboard
     * appears stops it.
     */
    fun canShowDocumentKeyboard(fragment: EditorFragment): Boolean =
      fragment.hasLiveView() && fragment.viewModel.uiState.value.mode == EditorMode.EDIT

    fun requestKeyboardCaret(fragment: EditorFragment, withCaret: Boolean) {
      if (!withCaret || !fragment.hasLiveView()) return
      val caret = fragment.viewModel.caretRect.value
      // The caret rect is set before zooming, so the zoom uses the same caret value.
      fragment.docView.setCaretRect(caret)
      fragment.docView.autoEditZoomToCaret(caret)
    }

    fun applyGoogleFontState(fragment: EditorFragment, state: GoogleFontState) {
      // Only a result whose requestId matches the pending "success:" key is applied; results from
      // older requests are dropped. Switching the key to "missing:" also drops a repeated message
      // for the same request.
      if (fragment.currentFontBannerKey != "success:${state.requestId}") return
      fragment.currentFontBannerKey =
        "missing:${fragment.currentMissingFonts.joinToString("|") { it.lowercase() }}"
      if (fragment.currentMissingFonts.isEmpty()) {
        fragment.missingFontBanner.hide()
      } else {
        fragment.missingFontBanner.showMissing(fragment.currentMissingFonts)
      }
    }

    fun onReplaceImagePicked(fragment: EditorFragment, uri: Uri?) =
      uri?.let(fragment.viewModel::imageReplace) ?: Unit
  }
}
