package androidx.appcompat.widget;

/**
 * The app's reach into SearchView (not part of AppCompat): EditTextWatcher kind 5 hands a change of
 * the query field to the view's own package-private handler, which keeps the query, updates the
 * submit, voice and close buttons and tells the query listener.
 */
public final class SearchViewText {
    private SearchViewText() {
    }

    public static void onTextChanged(SearchView searchView, CharSequence text) {
        searchView.onTextChanged(text);
    }
}
