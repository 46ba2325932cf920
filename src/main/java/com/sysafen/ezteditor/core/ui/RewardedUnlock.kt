package com.sysafen.ezteditor.core.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import com.sysafen.ezteditor.core.common.RewardOffer
import com.sysafen.ezteditor.core.common.RewardedAccessOwner
import com.sysafen.ezteditor.core.common.RewardedOutcome
import kotlin.math.min

/**
 * Shows an opt-in rewarded-ad card before a gated feature runs. A feature runs straight away when
 * there is no ads host, no offer, an already held grant, or no loaded ad. An artifact that was
 * already released this session is passed through without a second prompt.
 */
object RewardedUnlock {

    /**
     * Cap on remembered release keys. Once it is exceeded, the oldest key is evicted, so that
     * artifact can be prompted for again.
     */
    private const val MAX_RELEASED = 64

    /** Keys of artifacts already released this session, oldest first. */
    private val releasedArtifacts = LinkedHashSet<String>()

    @JvmStatic
    @JvmOverloads
    fun gateAction(activity: Activity, feature: String, artifact: String? = null,
                   onAllowed: Runnable) {
        // Entry point for Java callers, who pass a Runnable instead of a Kotlin lambda.
        gate(activity, feature, artifact) { runAction(onAllowed) }
    }

    /** Runs a Java caller's action once the gate passes. */
    @JvmStatic
    fun runAction(onAllowed: Runnable) = onAllowed.run()

    /** The card's later button: only closes the card. */
    @JvmStatic
    fun dismissDialog(dialog: Dialog) = dialog.dismiss()

    /**
     * Whether gating [feature] on [activity] right now would show the rewarded card.
     */
    @JvmStatic
    @JvmOverloads
    fun isGated(activity: Activity, feature: String, artifact: String? = null): Boolean {
        // Only checks access: hasRewardedAccess is used here, never consumeRewardedAccess, so
        // asking does not spend a grant.
        val owner = rewardedAccessOwner(activity) ?: return false
        val offer = owner.rewardOffer(feature) ?: return false
        // Mirrors gate()'s early-out: an already-released artifact is passed straight through, so
        // no prompt would fire.
        val key = artifactKey(feature, artifact)
        if (key != null && releasedArtifacts.contains(key)) return false
        // A held grant is used by gate() without a card.
        if (owner.hasRewardedAccess(offer.feature)) return false
        return owner.isRewardedAdReady(feature)
    }

    /**
     * Runs [onAllowed] behind the rewarded unlock: directly when no prompt is needed, otherwise
     * after the user's choice on the card.
     */
    @JvmOverloads
    fun gate(activity: Activity, feature: String, artifact: String? = null,
             onAllowed: () -> Unit) {
        // For a finishing or destroyed activity nothing happens: no card is shown and onAllowed is
        // not run.
        if (!isAlive(activity)) return
        val owner = rewardedAccessOwner(activity)
        if (owner == null) {
            trace(feature, "no ads host"); onAllowed.invoke(); return
        }
        val offer = owner.rewardOffer(feature)
        if (offer == null) { trace(feature, "no offer configured"); onAllowed.invoke(); return }

        // Anti-looping: a second prompt for an artifact already released this session is skipped.
        // Calls that pass no artifact are never skipped here.
        val key = artifactKey(feature, artifact)
        // Only keys recorded by release() match here. A release happens on a held grant, on
        // GRANTED or on UNAVAILABLE; it never happens on SKIPPED or "later".
        if (key != null && key in releasedArtifacts) {
            trace(feature, "already released"); onAllowed.invoke(); return
        }

        // Checked before ad readiness, so a held grant unlocks even when no ad is loaded. For a
        // one-shot offer this call spends the grant, so it must run at most once per gate.
        if (spendGrant(owner, offer)) { trace(feature, "grant already held"); release(key); onAllowed.invoke(); return }
        // With no ad loaded, the action is let through without a card, but unlike the held-grant
        // path, the artifact is not released.
        if (!owner.isRewardedAdReady(feature)) {
            trace(feature, "no ad loaded for ${offer.placement}"); onAllowed.invoke(); return
        }
        trace(feature, "asking")
        show(activity, owner, feature, offer, key, onAllowed)
    }

    /** The release key of [artifact] for [feature], or null when no artifact is given. */
    private fun artifactKey(feature: String, artifact: String?): String? {
        // A blank artifact id counts as none. Example: feature "export" with artifact "doc1" gives
        // the key "export@doc1".
        val id = artifact?.takeUnless { it.isBlank() } ?: return null
        return "$feature@$id"
    }

    private fun benefitRow(context: Context, text: String, accent: Int): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(ImageView(context).apply { setWebPrototypeIcon(WebPrototypeIcon.CHECK, accent) },
                LinearLayout.LayoutParams(context.officeDp(17.0f), context.officeDp(17.0f)).apply { topMargin = context.officeDp(1.0f) })
            addView(TextView(context).apply {
                this.text = text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
                setTextColor(context.officeColor(R.color.smart_ink))
                setLineSpacing(0.0f, 1.15f)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f).apply { marginStart = context.officeDp(9.0f) })
        }

    /** The benefit list: the offer's reward label first, then the theme's benefits. */
    private fun benefits(context: Context, theme: RewardedUnlockTheme, extra: String, accent: Int): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = officeRounded(softenedOn(accent, context.officeColor(R.color.smart_surface)), context.officeDp(16.0f))
            setPadding(context.officeDp(15.0f), context.officeDp(13.0f),
                context.officeDp(15.0f), context.officeDp(13.0f))
            // A host-supplied benefit leads the list, before the theme's defaults.
            val rows = buildList {
                // A blank reward label adds no row. Only rows after the first get a top margin, so
                // the first row sits at the box padding.
                if (!extra.isBlank()) add(extra)
                theme.benefits.forEach { add(context.getString(it)) }
            }
            rows.forEachIndexed { i, b ->
                addView(benefitRow(context, b, accent),
                    matchWidth().apply { if (i > 0) topMargin = context.officeDp(9.0f) })
            }
        }

    /**
     * Builds the whole card: illustration, kicker, title, body, benefits, privacy note and the
     * watch and later buttons.
     */
    private fun buildCard(
        context: Context, theme: RewardedUnlockTheme, offer: RewardOffer,
        onWatch: () -> Unit, onLater: () -> Unit,
    ): View {
        val accent = context.officeColor(theme.accent)
        val pad = context.officeDp(22f)

        val body = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            background = officeRounded(context.officeColor(R.color.smart_surface), context.officeDp(24.0f))
            setPadding(pad, context.officeDp(24.0f), pad, context.officeDp(14.0f))

            // 1 — the domain illustration.
            addView(ImageView(context).apply { setImageResource(theme.illustration) },
                LinearLayout.LayoutParams(context.officeDp(96.0f), context.officeDp(96.0f)))

            // 2 — domain-coloured kicker.
            addView(kicker(context, context.getString(R.string.rewarded_unlock_kicker), accent),
                wrapWidth(top = context.officeDp(12.0f)))

            // 3 — centred title and body (offer copy, else the theme default).
            addView(centeredTitle(context, offer.title.ifBlank { context.getString(theme.title) }),
                matchWidth(top = context.officeDp(7.0f)))
            addView(centeredBody(context, offer.body.ifBlank { context.getString(theme.body) }),
                matchWidth(top = context.officeDp(9.0f)))

            // 4 — the grouped benefit list (offer reward label leads).
            addView(benefits(context, theme, offer.rewardLabel, accent),
                matchWidth(top = context.officeDp(18.0f)))

            // 5 — the privacy note.
            addView(privacyNote(context), matchWidth(top = context.officeDp(16.0f)))

            // 6 — primary CTA (filled, domain colour) and a quiet "later" underneath.
            addView(watchButton(context, accent, onWatch),
                matchWidth(top = context.officeDp(20.0f)))
            addView(laterButton(context, onLater),
                matchWidth(top = context.officeDp(2.0f)))
        }

        return body
    }

    private fun centeredBody(context: Context, text: String): TextView =
        TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
            setTextColor(context.officeColor(R.color.smart_ink_2))
            setLineSpacing(0.0f, 1.25f)
            gravity = Gravity.CENTER
        }

    private fun centeredTitle(context: Context, text: String): TextView =
        context.officeTitle(text, 19.0f).apply { gravity = Gravity.CENTER }

    /** Closes the card and asks the host to show the rewarded ad. */
    @JvmStatic
    fun dismissAndRequestAccess(
        dialog: Dialog, owner: RewardedAccessOwner, activity: Activity, feature: String,
        offer: RewardOffer, artifact: String?, onAllowed: () -> Unit,
    ) {
        // The card is closed before the ad is requested, so it is not left behind the ad. Its
        // dismiss listener also detaches the lifecycle observer.
        dialog.dismiss()
        owner.requestRewardedAccess(activity, feature) { outcome ->
            handleOutcome(activity, owner, offer, artifact, onAllowed, outcome)
        }
    }

    /** Dismisses [dialog] when a lifecycle-aware [activity] is destroyed. */
    private fun dismissWith(dialog: Dialog, activity: Activity) {
        // An activity that is not a LifecycleOwner gets no dismissal on destroy.
        val lifecycle = (activity as? LifecycleOwner)?.lifecycle ?: return
        val observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (dialog.isShowing) dialog.dismiss()
            }
        }
        lifecycle.addObserver(observer)
        // Any dismissal (watch, later, back or onDestroy) removes the observer, so the lifecycle
        // stops holding the dialog once it has closed.
        dialog.setOnDismissListener { removeDismissObserver(lifecycle, observer, it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun removeDismissObserver(lifecycle: Lifecycle, observer: DefaultLifecycleObserver,
                                      d: DialogInterface) = lifecycle.removeObserver(observer)

    /** Applies the rewarded ad's outcome. */
    internal fun handleOutcome(activity: Activity, owner: RewardedAccessOwner, offer: RewardOffer,
                              artifact: String?, onAllowed: () -> Unit, outcome: RewardedOutcome) {
        // The outcome can arrive after the activity is finishing. Then nothing runs, not even
        // release(), so the artifact stays unrecorded.
        if (!isAlive(activity)) return
        when (outcome) {
            // For a one-shot offer the grant this ad just earned is spent at once; a time pass is
            // only checked and stays held for later gates. The return value is not needed, since
            // GRANTED already allows the action.
            RewardedOutcome.GRANTED -> { spendGrant(owner, offer); release(artifact); onAllowed.invoke() }
            // The artifact is left unreleased, so the next gate for it prompts again.
            RewardedOutcome.SKIPPED -> { /* not watched — the action does not run */ }
            RewardedOutcome.UNAVAILABLE -> {
                // The ad could not be shown: tell the user and let the action through anyway.
                Toast.makeText(activity, R.string.rewarded_unlock_unavailable, Toast.LENGTH_SHORT).show()
                release(artifact); onAllowed.invoke()
            }
        }
    }

    private fun isAlive(activity: Activity): Boolean {
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun kicker(context: Context, text: String, accent: Int): TextView =
        TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.5f)
            setTextColor(accent)
            typeface = Typeface.DEFAULT_BOLD
            letterSpacing = 0.14f
            gravity = Gravity.CENTER
        }

    private fun laterButton(context: Context, onLater: () -> Unit): MaterialButton =
        MaterialButton(context, null).apply {
            text = context.getString(R.string.rewarded_unlock_later)
            setAllCaps(false)
            minHeight = context.officeDp(46.0f)
            cornerRadius = context.officeDp(14.0f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
            backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            rippleColor = ColorStateList.valueOf(context.officeColor(R.color.smart_line))
            setTextColor(context.officeColor(R.color.smart_muted))
            strokeWidth = 0
            elevation = 0.0f
            // No elevation and no state list animator, so the later button stays flat when
            // pressed.
            stateListAnimator = null
            setOnClickListener(FindBarClickDispatcher(6, onLater))
        }

    private fun matchWidth(top: Int = 0): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = top }

    private fun privacyNote(context: Context): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply { setWebPrototypeIcon(WebPrototypeIcon.SHIELD, context.officeColor(R.color.smart_faint)) },
                LinearLayout.LayoutParams(context.officeDp(14.0f), context.officeDp(14.0f)).apply { topMargin = context.officeDp(2.0f) })
            addView(TextView(context).apply {
                text = context.getString(R.string.rewarded_unlock_privacy)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f)
                setTextColor(context.officeColor(R.color.smart_faint))
                setLineSpacing(0.0f, 1.2f)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = context.officeDp(7.0f) })
        }

    /** Records an artifact as released for this session. */
    private fun release(key: String?) { if (key != null) { releasedArtifacts.add(key); trimReleased() } }

    /** Card width: the screen width less a margin, capped at 370dp. */
    private fun rewardCardWidth(context: Context): Int {
        val widthPx = context.resources.displayMetrics.widthPixels
        // On a 360dp-wide screen the card is 316dp wide; from 414dp wide upward, the 370dp cap
        // applies.
        return min(widthPx - context.officeDp(44.0f), context.officeDp(370.0f))
    }

    private fun rewardedAccessOwner(activity: Activity): RewardedAccessOwner? {
        // The activity is preferred; the application context is the fallback.
        return (activity as? RewardedAccessOwner)
            ?: (activity.applicationContext as? RewardedAccessOwner)
    }

    private fun show(activity: Activity, owner: RewardedAccessOwner, feature: String,
                     offer: RewardOffer, artifact: String?, onAllowed: () -> Unit) {
        val theme = RewardedUnlockTheme.of(feature)
        // The transparent window background leaves only the card's own rounded background visible.
        val dialog = Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val card = buildCard(
            activity, theme, offer,
            onWatch = { dismissAndRequestAccess(dialog, owner, activity, feature, offer, artifact, onAllowed) },
            onLater = { dismissDialog(dialog) },
        )
        dialog.setContentView(
            card,
            ViewGroup.LayoutParams(rewardCardWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT),
        )
        dismissWith(dialog, activity)
        dialog.show()
    }

    /**
     * Mixes 10% of the accent into the surface colour, so the benefit box is a faint tint of the
     * domain colour.
     */
    private fun softenedOn(accent: Int, onto: Int): Int = ColorUtils.blendARGB(onto, accent, 0.10f)

    private fun trace(feature: String, state: String) = Log.d(TAG, "$feature: $state")

    /**
     * LinkedHashSet iterates in insertion order, so first() is the oldest key. Past 64 keys, one
     * removal brings the set back to 64.
     */
    private fun trimReleased() { while (releasedArtifacts.size > MAX_RELEASED) releasedArtifacts.remove(releasedArtifacts.first()) }

    private fun wrapWidth(top: Int = 0): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = top }

    /**
     * Uses whatever access is held for [offer]: a [RewardOffer.isTimePass] pass is only checked,
     * while a one-shot grant is consumed. Returns whether access was held.
     */
    private fun spendGrant(owner: RewardedAccessOwner, offer: RewardOffer): Boolean {
        return if (offer.isTimePass) {
            owner.hasRewardedAccess(offer.feature)
        } else {
            owner.consumeRewardedAccess(offer.feature)
        }
    }

    private fun watchButton(context: Context, accent: Int, onWatch: () -> Unit): MaterialButton =
        MaterialButton(context, null).apply {
            text = context.getString(R.string.rewarded_unlock_watch)
            setAllCaps(false)
            minHeight = context.officeDp(52.0f)
            cornerRadius = context.officeDp(16.0f)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
            typeface = Typeface.DEFAULT_BOLD
            backgroundTintList = ColorStateList.valueOf(accent)
            setTextColor(context.officeColor(R.color.on_primary))
            icon = WebPrototypeIconDrawable(WebPrototypeIcon.PLAY, context.officeColor(R.color.on_primary))
            iconSize = context.officeDp(18.0f)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            iconPadding = context.officeDp(8.0f)
            // With no tint, the icon keeps its own on_primary colour instead of taking the
            // button's icon tint.
            iconTint = null
            setOnClickListener(FindBarClickDispatcher(7, onWatch))
        }

    private const val TAG = "EZTReward"

    /** The card's later button runs its captured action. */
    @JvmStatic
    fun onLaterClicked(action: () -> Any?, view: View) {
        action()
    }

    /** The card's watch button runs its captured action. */
    @JvmStatic
    fun onWatchClicked(action: () -> Any?, view: View) {
        action()
    }
}
