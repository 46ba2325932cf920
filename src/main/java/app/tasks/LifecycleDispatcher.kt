/*
 * Relays lifecycle events of an observed owner to one target object, casting it by kind on each
 * call. Start and stop drive a dialog presenter and a flag holder's visible state, and a
 * presenter's stop releases billing for every pending dialog. Destroy tears down an overlay panel
 * that is still shown. Nothing is stored beyond target and kind, so each instance serves a single
 * target.
 */
package app.tasks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.filelist.OverlayPanel
import app.promo.DialogLifecycle
import app.promo.LimitTimeDialog
import app.promo.PromoDialog
import app.state.StateFlagHolder
import com.briteto.pdfreader.pdfviewer.v3.MainActivity

// Forwards lifecycle events to the target selected by kind.
class LifecycleDispatcher(
    val target: Any,
    val kind: Int,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // kind picks the target type: 0 is DialogPresenter, 1 is OverlayPanel, anything else is
        // StateFlagHolder. A mismatch throws ClassCastException.
        when (this.kind) {
            0 -> {
                val presenter = this.target as DialogPresenter
                when (event) {
                    Lifecycle.Event.ON_START -> presenter.onStart()
                    Lifecycle.Event.ON_STOP -> {
                        // A null pendingItems means nothing is pending and ON_STOP does nothing.
                        // The list is read once and indexed up to its size at that moment, and
                        // each item must be a DialogLifecycle.
                        val snapshot = presenter.pendingItems
                        if (snapshot != null) {
                            val size = snapshot.size
                            for (index in 0 until size) {
                                val item = snapshot[index]
                                val lifecycle = item as DialogLifecycle
                                val kind = lifecycle.kind
                                val owner = lifecycle.owner
                                // Item kind 0 is a PromoDialog and any other kind is a
                                // LimitTimeDialog. Both stop billing on every stop.
                                when (kind) {
                                    0 -> {
                                        val dialog = owner as PromoDialog
                                        // activityNotified guards the reversal:
                                        // updateCollapseCount(false) runs only for a dialog that
                                        // recorded a notification. The flag is cleared only when
                                        // the context leads to a MainActivity, so otherwise it
                                        // stays set.
                                        if (dialog.activityNotified) {
                                            val act =
                                                PromoDialog.findActivity(dialog.context)
                                            if (act is MainActivity) {
                                                act.updateCollapseCount(false)
                                                dialog.activityNotified = false
                                            }
                                        }
                                        dialog.billing.stop()
                                        MainActivity.canShowBackPressAd
                                    }

                                    else -> (owner as LimitTimeDialog).billing.stop()
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }

            1 -> {
                val panel = this.target as OverlayPanel
                // Only a panel that is still shown is torn down, so a repeated ON_DESTROY or a
                // panel that was never shown does nothing. dismissing is set and input and both
                // animations are cancelled before detach.
                if ((event == Lifecycle.Event.ON_DESTROY) && panel.shown) {
                    panel.dismissing = true
                    panel.root.cancelPendingInputEvents()
                    panel.scrim.animate().cancel()
                    panel.content.animate().cancel()
                    panel.detach()
                }
            }

            else -> {
                val controller = target as StateFlagHolder
                // Resume and pause leave visible unchanged, so the flag follows the started state
                // alone.
                if (event == Lifecycle.Event.ON_START) {
                    controller.visible = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    controller.visible = false
                }
            }
        }
    }
}
