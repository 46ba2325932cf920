/*
 * One click handler shared by two search-screen views, with kind choosing the action. Kind 0 asks
 * the hosting activity to check storage permission, and any other kind clears the search box when
 * the query is non-empty.
 */
package search;

import android.text.TextUtils;
import android.view.View;

import app.actions.BaseActivity;

import app.databinding.SearchFileBinding;

public final class SearchClickListener implements View.OnClickListener {
    public final int kind;
    public final SearchFragment fragment;

    public SearchClickListener(SearchFragment searchFragment, int kind) {
        this.kind = kind;
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // SearchFragment.setupViews passes 0 for the grant button and 1 for the search icon.
        switch (this.kind) {
            case 0:
                BaseActivity baseActivity = this.fragment.activity;
                if (baseActivity != null) {
                    baseActivity.checkStoragePermission();
                    return;
                }
                return;
            default:
                SearchFragment searchFragment = this.fragment;
                // With an empty query nothing is reset, which avoids a needless setText and the
                // text-change callbacks it would trigger.
                if (TextUtils.isEmpty(searchFragment.query)) {
                    return;
                }
                searchFragment.binding.searchEditText.setText("");
                return;
        }
    }
}
