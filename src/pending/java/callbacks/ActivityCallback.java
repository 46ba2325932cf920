package callbacks;

import app.search.PdfSearchFragment;

/**
 * Runnable posted to a view's queue, chosen by kind. Kind 4 (ChangeObserver): the search tab's
 * sorted results are handed to its list adapter.
 */
public final class ActivityCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                PdfSearchFragment fragment = (PdfSearchFragment) target;
                // loadData may have failed before the adapter was made; then there is no list.
                if (fragment.adapter != null) {
                    fragment.adapter.setItems(fragment.files);
                }
                break;
            }
            default:
                break;
        }
    }
}
