/*
 * An Animation subclass with no members of its own, so all of its behavior comes from Animation.
 */
package animation;

import android.view.animation.Animation;

public final class StubAnimation extends Animation {
}
