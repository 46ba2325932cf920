/*
 * Builds and shows a bottom sheet for unsaved changes with three actions: save, continue editing,
 * and discard. show assembles a vertical column (drag handle, warning badge, title, message, two
 * buttons and a discard text), sets it as content, shows the sheet and returns it. Save and
 * discard go through the static helpers, which dismiss the sheet before running the caller's
 * callback. Continue only dismisses. No cancel listener is set, so closing the sheet any other way
 * runs neither callback.
 */
package com.sysafen.ezteditor.core.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal object UnsavedChangesPrompt {
    fun show(context: Context, onSave: () -> Unit, onDiscard: () -> Unit): Dialog {
        val sheet = BottomSheetDialog(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The top padding is only 8dp because the drag handle sits first and brings its own
            // 14dp bottom margin.
            setPadding(context.officeDp(18.0f), context.officeDp(8.0f), context.officeDp(18.0f), context.officeDp(18.0f))
            background = officeRoundedTop(context.officeColor(R.color.smart_surface), context.officeDp(26.0f))
        }
        // This is a 38x4dp rounded bar centred at the top, drawn as the drag handle.
        root.addView(View(context).apply {
            background = officeRounded(context.officeColor(R.color.smart_line_strong), context.officeDp(2.0f))
        }, LinearLayout.LayoutParams(context.officeDp(38.0f), context.officeDp(4.0f)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            bottomMargin = context.officeDp(14.0f)
        })
        // The 32dp corner radius is half of the 64dp badge size, so the badge draws as a circle.
        // The 30dp alert icon is centred inside it.
        root.addView(FrameLayout(context).apply {
            background = officeRounded(context.officeColor(R.color.smart_warning_soft), context.officeDp(32.0f))
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                setWebPrototypeIcon(WebPrototypeIcon.ALERT, context.officeColor(R.color.smart_warning))
            }, FrameLayout.LayoutParams(context.officeDp(30.0f), context.officeDp(30.0f), Gravity.CENTER))
        }, LinearLayout.LayoutParams(context.officeDp(64.0f), context.officeDp(64.0f)).apply { gravity = Gravity.CENTER_HORIZONTAL })
        root.addView(context.officeTitle(context.getString(R.string.unsaved_title), 21.0f).apply {
            gravity = Gravity.CENTER
            setPadding(0, context.officeDp(13.0f), 0, context.officeDp(5.0f))
        })
        root.addView(context.officeBody(context.getString(R.string.unsaved_message)).apply {
            gravity = Gravity.CENTER
            setPadding(context.officeDp(12.0f), 0, context.officeDp(12.0f), context.officeDp(16.0f))
        })
        // Save and continue are both full width and 52dp tall. Continue sits 8dp below save.
        root.addView(context.officePrimaryButton(context.getString(R.string.unsaved_save)) { dismissAndInvokeAction(sheet, onSave) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.officeDp(52.0f)))
        root.addView(context.officeSecondaryButton(context.getString(R.string.unsaved_continue)) { dismissDialogOnly(sheet) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.officeDp(52.0f)).apply { topMargin = context.officeDp(8.0f) })
        // Discard is plain bold text in the danger color rather than a button. It is made
        // clickable with a 48dp height.
        root.addView(TextView(context).apply {
            text = context.getString(R.string.unsaved_discard)
            gravity = Gravity.CENTER
            minHeight = context.officeDp(48.0f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            setTextColor(context.officeColor(R.color.smart_danger))
            typeface = Typeface.DEFAULT_BOLD
            isClickable = true
            setOnClickListener { dismissAndInvokeOnClick(sheet, onDiscard, it) }
        }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.officeDp(48.0f)).apply { topMargin = context.officeDp(4.0f) })
        sheet.setContentView(root)
        // The Material container view is looked up only after the dialog shows. If that id is not
        // found, the listener returns and the default styling stays.
        sheet.setOnShowListener {
            val bottomSheet = sheet.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return@setOnShowListener
            // The container gets the same 26dp rounded-top surface as root.
            bottomSheet.background = officeRoundedTop(context.officeColor(R.color.smart_surface), context.officeDp(26.0f))
            BottomSheetBehavior.from(bottomSheet).apply {
                isDraggable = true
                // The sheet opens fully expanded rather than at a peek height, and it can still be
                // dragged.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // The show listener is set before show, so it runs for this showing. The returned Dialog
        // is already visible.
        sheet.show()
        return sheet
    }

    /** The save button: the sheet is dismissed before the callback runs. */
    @JvmStatic
    fun dismissAndInvokeAction(sheet: BottomSheetDialog, onSave: () -> Unit) {
            // The dismiss comes first, so the sheet is already closed even if onSave throws.
            sheet.dismiss()
            onSave()
    }

    /** The continue button: only closes the sheet. */
    @JvmStatic
    fun dismissDialogOnly(sheet: BottomSheetDialog) = sheet.dismiss()

    /** The discard text: the sheet is dismissed before the callback runs. */
    @JvmStatic
    fun dismissAndInvokeOnClick(sheet: BottomSheetDialog, onDiscard: () -> Unit, view: View) {
                sheet.dismiss()
                onDiscard()
    }
}
