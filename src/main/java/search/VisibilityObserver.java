/*
 * Reacts to a Boolean loading flag by switching SearchFragment's loading bar, main content and
 * empty text. When loading starts, kind 0 also hides emptyText, while other kinds leave it alone.
 * When loading ends, both kinds only show mainContent and leave the loading bar as it was.
 */
package search;

import android.view.View;
import androidx.lifecycle.Observer;

import app.databinding.SearchFileBinding;

public final class VisibilityObserver implements Observer {
    public final int kind;
    public final SearchFragment fragment;

    public VisibilityObserver(SearchFragment searchFragment, int kind) {
        this.kind = kind;
        this.fragment = searchFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast and unboxing throw if the LiveData emits null or a non-Boolean value.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                SearchFragment searchFragment = this.fragment;
                if (booleanValue) {
                    searchFragment.binding.mainContent.setVisibility(View.GONE);
                    searchFragment.binding.emptyText.setVisibility(View.GONE);
                    searchFragment.binding.loadingBar.setVisibility(View.VISIBLE);
                    return;
                } else {
                    searchFragment.binding.mainContent.setVisibility(View.VISIBLE);
                    return;
                }
            default:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                SearchFragment searchFragment2 = this.fragment;
                if (booleanValue2) {
                    searchFragment2.binding.loadingBar.setVisibility(View.VISIBLE);
                    searchFragment2.binding.mainContent.setVisibility(View.GONE);
                    return;
                } else {
                    searchFragment2.binding.mainContent.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }
}
