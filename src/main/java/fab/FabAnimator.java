package fab;

import android.view.View;

/**
 * The home screen's two small add buttons (files, camera) start folded away behind the main
 * button; show and hide slide and fade them in and out.
 */
public final class FabAnimator {
    private FabAnimator() {
    }

    public static void init(View fab) {
        fab.setVisibility(View.GONE);
        fab.setTranslationY(fab.getHeight());
        fab.setAlpha(0f);
    }

    public static void show(View fab) {
        fab.setVisibility(View.VISIBLE);
        fab.setAlpha(0f);
        fab.setTranslationY(fab.getHeight());
        fab.animate().setDuration(200).translationY(0f).alpha(1f).setListener(null).start();
    }

    public static void hide(View fab) {
        fab.animate().setDuration(200).translationY(fab.getHeight()).alpha(0f)
                .withEndAction(() -> fab.setVisibility(View.GONE)).start();
    }
}
