package androidx.fragment.app;

/**
 * The app's form of a fragment transaction over the manager's own one: f is the transition,
 * i the back-stack name, l hides, d adds (op 1) or replaces, e replaces, c adds to the back stack
 * and j commits.
 */
public final class a_2 {
    public final FragmentTransaction transaction;
    public int f;
    public String i;

    public a_2(FragmentManager manager) {
        this.transaction = manager.beginTransaction();
    }

    public final void l(Fragment fragment) {
        transaction.hide(fragment);
    }

    public final void d(int containerId, Fragment fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.replace(containerId, fragment, tag);
        }
    }

    public final void e(int containerId, Fragment fragment, String tag) {
        d(containerId, fragment, tag, 2);
    }

    public final void c(String name) {
        this.i = name;
        transaction.addToBackStack(name);
    }

    /** Commits with the transition f; allowStateLoss also commits after the state was saved. */
    public final int j(boolean allowStateLoss, boolean unused) {
        transaction.setTransition(f);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
