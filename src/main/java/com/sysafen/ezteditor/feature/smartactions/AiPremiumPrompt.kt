/*
 * Builds and shows, entirely in code, a bottom sheet that explains a premium AI feature and offers
 * two ways in: watching a rewarded ad or going premium. show assembles the view tree, wires each
 * button and returns the dialog already showing; the static helpers below do the
 * dismiss-then-callback steps. Ad access is granted only from the controller's reward callback,
 * and only while the sheet is still open and the activity alive. A local flag tells the visibility
 * host once per change, and onDismissed runs on every dismissal, including after either choice.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.app.Activity
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton

import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import androidx.core.content.ContextCompat

/** Displays the premium explanation with the watch-ad and go-premium choices. */
object AiPremiumPrompt {
    /**
     * It creates views and shows the dialog directly, so it belongs on the UI thread. The
     * controller is looked up once per prompt, and every ad request from this sheet goes to that
     * controller.
     */
    @JvmStatic
    @JvmOverloads
    fun show(
        activity: Activity,
        feature: AiPremiumFeature,
        onAccessGranted: AiPremiumCallback,
        onGoPremium: AiPremiumCallback,
        onDismissed: AiPremiumCallback = AiPremiumCallback {},
    ): Dialog {
        val controller = AiPremiumAccessRegistry.current()
        val dialog = SheetDialog(activity, R.style.Theme_MaterialComponents_Light_BottomSheetDialog)
        // Holds the last visibility value sent to the host. It starts false so the first report of
        // true goes through, and any repeat of the same value is dropped.
        var hasIssuedVisibleCallback = false
        val context = dialog.context
        val gold = Color.rgb(205, 146, 24)
        val darkGold = Color.rgb(126, 83, 5)
        val paleGold = Color.rgb(255, 247, 222)
        val title = Color.rgb(34, 30, 22)
        val secondary = Color.rgb(103, 93, 73)

        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.START
            setPadding(activity.dp(24.0f), activity.dp(18.0f), activity.dp(24.0f), activity.dp(28.0f))
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
                setStroke(activity.dp(1.0f), Color.rgb(238, 208, 139))
                val radius = activity.dp(28.0f).toFloat()
                // Eight radii given as x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. Only the two top corners are rounded, which fits a sheet rising
                // from the bottom edge.
                cornerRadii = floatArrayOf(
                    radius,
                    radius,
                    radius,
                    radius,
                    0f,
                    0f,
                    0f,
                    0f,
                )
            }
        }

        val header = FrameLayout(context)
        panel.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(42.0f)))

        val headerRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        header.addView(headerRow, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))

        val badge = FrameLayout(context).apply {
            background = rounded(paleGold, activity.dp(18.0f))
        }
        badge.addView(
            ImageView(context).apply {
                setImageResource(com.sysafen.ezteditor.core.ui.R.drawable.premium_crown)
                scaleType = ImageView.ScaleType.FIT_CENTER
                contentDescription = activity.getString(R.string.smart_ai_premium_badge)
            },
            FrameLayout.LayoutParams(activity.dp(20.0f), activity.dp(20.0f), Gravity.CENTER),
        )
        headerRow.addView(badge, LinearLayout.LayoutParams(activity.dp(36.0f), activity.dp(36.0f)))
        headerRow.addView(
            TextView(context).apply {
                text = activity.getString(R.string.smart_ai_premium_badge)
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f)
                setTextColor(darkGold)
                typeface = Typeface.DEFAULT_BOLD
                letterSpacing = 0.1f
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                marginStart = activity.dp(9.0f)
            },
        )

        val cancel = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            imageTintList = ColorStateList.valueOf(secondary)
            background = rounded(Color.TRANSPARENT, activity.dp(20.0f))
            contentDescription = activity.getString(R.string.smart_ai_premium_cancel)
            setPadding(activity.dp(9.0f), activity.dp(9.0f), activity.dp(9.0f), activity.dp(9.0f))
        }
        header.addView(cancel, FrameLayout.LayoutParams(activity.dp(42.0f), activity.dp(42.0f), Gravity.END or Gravity.CENTER_VERTICAL))

        // Uses the outlined style through the theme attribute. Its label is set further down and
        // swapped for a loading text while an ad request is pending.
        val watchAd = MaterialButton(context, null, R.attr.materialButtonOutlinedStyle).apply {
            isAllCaps = false
            minHeight = activity.dp(52.0f)
            cornerRadius = activity.dp(15.0f)
            strokeWidth = activity.dp(1.0f)
            strokeColor = ColorStateList.valueOf(gold)
            backgroundTintList = ColorStateList.valueOf(Color.WHITE)
            setTextColor(darkGold)
            typeface = Typeface.DEFAULT_BOLD
        }
        panel.addView(
            watchAd,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = activity.dp(18.0f)
            },
        )

        val goPremium = MaterialButton(context, null).apply {
            text = activity.getString(R.string.smart_ai_premium_go_premium)
            isAllCaps = false
            minHeight = activity.dp(52.0f)
            cornerRadius = activity.dp(15.0f)
            backgroundTintList = ColorStateList.valueOf(gold)
            setTextColor(Color.WHITE)
            typeface = Typeface.DEFAULT_BOLD
            // iconTint is cleared so the crown keeps its own drawable colors instead of taking the
            // button's tint.
            icon = ContextCompat.getDrawable(context, com.sysafen.ezteditor.core.ui.R.drawable.premium_crown)
            iconTint = null
            iconSize = activity.dp(19.0f)
            iconPadding = activity.dp(8.0f)
        }
        panel.addView(
            goPremium,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = activity.dp(10.0f)
            },
        )

        panel.addView(
            TextView(context).apply {
                text = activity.getString(R.string.smart_ai_premium_title)
                gravity = Gravity.START
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f)
                setTextColor(title)
                typeface = Typeface.DEFAULT_BOLD
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = activity.dp(24.0f)
            },
        )
        panel.addView(
            TextView(context).apply {
                text = activity.getString(R.string.smart_ai_premium_description)
                gravity = Gravity.START
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
                setTextColor(secondary)
                setLineSpacing(activity.dp(3.0f).toFloat(), 1.0f)
            },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = activity.dp(9.0f)
            },
        )

        // The panel is the whole content. Back and outside touch can close the sheet, and they
        // still work while the buttons are disabled during an ad request.
        dialog.setContentView(panel)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The transparent window background lets the panel's rounded top corners show through. The
        // dim is added by flag with a 0.58 amount.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply { dimAmount = 0.58f }
        }

        // Toggles all three in-sheet choices together, so a second ad request or a competing
        // choice cannot start while one is pending.
        fun setChoicesEnabled(enabled: Boolean) {
            watchAd.isEnabled = enabled
            goPremium.isEnabled = enabled
            cancel.isEnabled = enabled
        }

        // Returns early once the sheet is gone, so a late ad failure leaves a dismissed dialog's
        // views untouched.
        fun restoreChoices() {
            if (!dialog.isShowing) return
            setChoicesEnabled(true)
            watchAd.text = activity.getString(R.string.smart_ai_premium_watch_ad)
        }

        // Access is granted only from the reward callback; an unavailable ad restores the choices.
        watchAd.text = activity.getString(R.string.smart_ai_premium_watch_ad)
        cancel.setOnClickListener { dismissDialog(dialog, it) }
        // First the choices are disabled and the loading label is shown, then the controller is
        // asked for a rewarded ad. The first lambda is the reward path and the second is the
        // unavailable path; both hop to the UI thread. If the call itself throws, onFailure runs
        // on the click's UI thread and restores the choices directly.
        watchAd.setOnClickListener {
            setChoicesEnabled(false)
            watchAd.text = activity.getString(R.string.smart_ai_premium_loading_ad)
            runCatching {
                controller.showRewardedAd(
                    activity,
                    { dismissOnUiThread(activity, dialog, onAccessGranted) },
                    {
                        activity.runOnUiThread {
                            restoreChoices()
                            Toast.makeText(activity, R.string.smart_ai_premium_ad_unavailable, Toast.LENGTH_LONG).show()
                        }
                    },
                )
            }.onFailure {
                restoreChoices()
                Toast.makeText(activity, R.string.smart_ai_premium_ad_unavailable, Toast.LENGTH_LONG).show()
            }
        }
        // Going premium closes the sheet and then runs onGoPremium. The dismiss listener also runs
        // onDismissed on this path.
        goPremium.setOnClickListener { dismissAndGrantAccess(dialog, onGoPremium, it) }

        // Forwards visibility only to an activity that implements the host interface, and only
        // when the value changes. Example: show() reports true, the show listener reports true
        // again and is dropped, and the dismiss listener reports false once.
        fun reportVisibility(visible: Boolean) {
            if (hasIssuedVisibleCallback == visible) return
            hasIssuedVisibleCallback = visible
            (activity as? AiBottomSheetVisibilityHost)?.onAiBottomSheetVisibilityChanged(visible)
        }

        dialog.setOnShowListener {
            reportVisibility(true)
            dialog.applyAiImmersiveWindow()
            // The sheet container is looked up after showing. If it is absent, the setup below is
            // skipped and the sheet keeps its default look and behavior.
            val sheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            sheet.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(sheet).apply {
                // skipCollapsed together with STATE_EXPANDED opens the sheet fully, and a downward
                // drag hides it instead of stopping at a peek height.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Runs on every dismissal: close button, back, outside touch, ad reward or go premium.
        dialog.setOnDismissListener {
            reportVisibility(false)
            onDismissed.invoke()
        }
        dialog.applyAiImmersiveWindow()
        dialog.show()
        // Visibility is also reported right after show(). The flag turns whichever of this report
        // and the listener's report comes second into a no-op.
        reportVisibility(true)
        return dialog
    }
    /**
     * A plain dismissal; the dismiss listener then reports the sheet hidden and runs onDismissed.
     */
    @JvmStatic
    fun dismissDialog(dialog: SheetDialog, view: View) = dialog.dismiss()

    /**
     * Dismisses before invoking onGoPremium, so the callback runs with the sheet already closing.
     */
    @JvmStatic
    fun dismissAndGrantAccess(dialog: SheetDialog, onGoPremium: AiPremiumCallback, view: View) {
            dialog.dismiss()
            onGoPremium.invoke()
    }

    /**
     * The reward callback is not assumed to arrive on the main thread, so the dismiss-and-grant
     * step is posted there.
     */
    @JvmStatic
    fun dismissOnUiThread(activity: Activity, dialog: SheetDialog, onAccessGranted: AiPremiumCallback) {
                        activity.runOnUiThread { dismissAndInvoke(activity, dialog, onAccessGranted) }
    }

    @JvmStatic
    fun dismissAndInvoke(activity: Activity, dialog: SheetDialog, onAccessGranted: AiPremiumCallback) {
                            // Access is granted only if the sheet is still open and the activity
                            // alive. Example: the user presses back while the ad loads, which the
                            // disabled buttons do not block; the sheet closes, and a reward
                            // arriving afterwards is dropped.
                            if (dialog.isShowing && !activity.isFinishing && !activity.isDestroyed) {
                                dialog.dismiss()
                                onAccessGranted.invoke()
                            }
    }

    /**
     * An unavailable ad gives the choices back on the UI thread and says so in a toast; a prompt
     * already closed is left alone.
     */
    @JvmStatic
    fun notifyAdUnavailableOnUiThread(
        activity: Activity,
        overlay: SheetDialog,
        spinner: MaterialButton,
        watchAd: MaterialButton,
        close: ImageButton,
    ) {
        activity.runOnUiThread {
            // The check is made inside the posted block, because the sheet may close between
            // posting and running.
            if (!overlay.isShowing) return@runOnUiThread
            spinner.isEnabled = true
            watchAd.isEnabled = true
            close.isEnabled = true
            watchAd.text = activity.getString(R.string.smart_ai_premium_watch_ad)
            Toast.makeText(activity, R.string.smart_ai_premium_ad_unavailable, Toast.LENGTH_LONG).show()
        }
    }
}
