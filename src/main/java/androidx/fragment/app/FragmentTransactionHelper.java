package androidx.fragment.app;

/**
 * The app's form of a fragment transaction over the manager's own one: transition is the transition,
 * backStackName the back-stack name; hide, addOrReplace (adds for op 1), replace, addToBackStack
 * and commit.
 */
public final class FragmentTransactionHelper {
    public final FragmentTransaction transaction;
    public int transition;
    public String backStackName;

    public FragmentTransactionHelper(FragmentManager manager) {
        this.transaction = manager.beginTransaction();
    }

    public final void hide(Fragment fragment) {
        transaction.hide(fragment);
    }

    public final void addOrReplace(int containerId, Fragment fragment, String tag, int op) {
        if (op == 1) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.replace(containerId, fragment, tag);
        }
    }

    public final void replace(int containerId, Fragment fragment, String tag) {
        addOrReplace(containerId, fragment, tag, 2);
    }

    public final void addToBackStack(String name) {
        this.backStackName = name;
        transaction.addToBackStack(name);
    }

    /** Commits with the transition; allowStateLoss also commits after the state was saved. */
    public final int commit(boolean allowStateLoss, boolean unused) {
        transaction.setTransition(transition);
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }
}
