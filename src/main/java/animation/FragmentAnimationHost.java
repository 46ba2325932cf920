/*
 * Lets a host attach its animation to a fragment transaction and report whether it is animating.
 */
package animation;

public interface FragmentAnimationHost {

   void attachAnimation(final androidx.fragment.app.FragmentTransactionHelper transaction);

   boolean isAnimating();

}
