/*
 * Adjusts a bottom sheet when its dialog appears, and kind decides how the two constructor views
 * are cast and used. Kind 0 sizes a translation sheet from its parent and opens it expanded. Kind
 * 1 clears an assistant sheet's background and hands the dialog to its host for setup. Any other
 * kind clears a template sheet's background and sets its peek from the real screen height. Every
 * branch finds the container by the Material design_bottom_sheet id, which exists only once the
 * dialog has built its views.
 */
package app.pdf.editor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.assistant.AiAssistantBottomSheet
import app.home.TemplateDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import mu.bruno.lib.R

class DialogShowListener(
    private val primary: View.OnCreateContextMenuListener,
    private val secondary: View.OnCreateContextMenuListener,
    private val kind: Int,
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> {
                val dialog = primary as PdfTranslateSheet
                val sheet = secondary as BottomSheetDialog
                // The sheet is left as it is while the host reports that its AI UI cannot be
                // updated.
                if (!dialog.canUpdateAiUi) return
                val sheetElements = sheet.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                if (sheetElements != null) {
                    // Sheet takes 65% of the parent height, or of the screen when the parent is not laid out yet.
                    val parentViewHeight = (((sheetElements.parent as? View)?.height?.takeIf { it > 0 }
                        ?: dialog.resources.displayMetrics.heightPixels) * 0.65f
                            ).toInt()
                    sheetElements.layoutParams = sheetElements.layoutParams.apply { height = parentViewHeight }
                    BottomSheetBehavior.from(sheetElements).apply {
                        isFitToContents = true
                        skipCollapsed = true
                        isHideable = true
                        // Height and peek share one value, so a 2000 px parent gives 1300 px for
                        // both, and the sheet opens fully expanded.
                        peekHeight = parentViewHeight
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    sheetElements.requestLayout()
                }
            }

            1 -> {
                val dialogHost = primary as AiAssistantBottomSheet
                val dialog = secondary as Dialog
                try {
                    // The work runs only while the fragment is attached, and any exception, such
                    // as a missing container, is printed rather than thrown.
                    if (dialogHost.isAdded) {
                        val sheetElements = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
                        sheetElements.setBackgroundResource(android.R.color.transparent)
                        dialogHost.configureBottomSheet(di as BottomSheetDialog)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val template = primary as Dialog
                val dialog = secondary as TemplateDialog
                val container = (template.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout).apply {
                    setBackgroundResource(android.R.color.transparent)
                }
                val wm = dialog.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                val heightPx = if (wm == null) {
                    -1
                } else {
                    val point = Point()
                    wm.defaultDisplay.getRealSize(point)
                    point.y
                }
                // Without a window manager, heightPx is -1 and the peek truncates to 0; a 2400 px
                // real height gives 1080.
                val peek = (heightPx * 0.45).toInt()
                BottomSheetBehavior.from(container).apply {
                    peekHeight = peek
                    isFitToContents = true
                }
            }
        }
    }
}
