/*
 * Feeds window-insets animation events into a KeyboardInsetHelper by writing its fields directly.
 * onPrepare picks the IME animation to track, onProgress decides whether live IME values may be
 * taken, and onEnd applies values staged during that animation. IME animations replaced by a newer
 * one wait in the helper's animatingViews set until they end.
 */
package app.sheet;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;
import java.util.Set;

/** Forwards window insets animation events to [KeyboardInsetHelper]. Allows tracking the IME inset
 *  and applying controlled layout changes while the keyboard animates. */
public final class InsetsAnimationCallback extends WindowInsetsAnimationCompat.Callback {

    public final KeyboardInsetHelper owner;

    public InsetsAnimationCallback(KeyboardInsetHelper helper) {
        // Continue-on-subtree lets child views of the target also receive these animation events.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
        owner = helper;
    }

    @Override
    public final void onPrepare(WindowInsetsAnimationCompat animation) {
        KeyboardInsetHelper h = owner;
        if (!h.attached) return;
        // 8 is the IME inset type.
        if (animation == null || (animation.getTypeMask() & 8) == 0) return;
        // A newer IME animation replaces the tracked one; the old one goes into the set so
        // onProgress can tell that it is still running.
        if (h.animation != null && h.animation != animation) h.animatingViews.add(h.animation);
        h.animatingViews.remove(animation);
        h.animation = animation;
        // Values staged for an earlier animation are dropped when a new one starts.
        h.pendingAnimationEnd = false;
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> running) {
        KeyboardInsetHelper h = owner;
        if (!h.attached) return insets;
        WindowInsetsAnimationCompat imeAnim = h.animation;
        boolean imeAnimating = imeAnim != null;
        boolean imeInList = imeAnimating && running != null && running.stream().anyMatch(a -> a == imeAnim);
        boolean otherAnimating = running != null && running.stream().anyMatch(a -> h.animatingViews.contains(a));
        // Live values apply while the tracked IME animation is running, or when no tracked
        // animation is in progress.
        boolean allowLive = imeInList || !(imeAnimating || otherAnimating);
        h.updateInsets(insets, allowLive, imeInList, false);
        return insets;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat animation) {
        KeyboardInsetHelper h = owner;
        Set<WindowInsetsAnimationCompat> running = h.animatingViews;
        if (animation != h.animation) {
            if ((animation.getTypeMask() & 8) != 0) running.remove(animation);
            return;
        }
        h.animation = null;
        running.remove(animation);
        if (!h.attached) {
            h.pendingAnimationEnd = false;
            return;
        }
        // Staged values exist only if updateInsets was called with its last argument true during
        // this animation.
        if (!h.pendingAnimationEnd) return;
        h.pendingAnimationEnd = false;
        h.imeInset = h.savedImeInset;
        h.navInset = h.savedNavInset;
        h.rootInset = h.savedRootInset;
        h.lastImeInset = h.savedBottomInset;
        h.lastImeVisible = h.savedImeVisible;
        h.recalculate();
    }
}
