/*
 * Handles clicks in the SearchRecentFragment by mode: 0 asks the host activity to check storage
 * permission, any other value clears the search field.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;

import app.actions.BaseActivity;
import app.databinding.SearchFileBinding;

public final class PptClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchRecentFragment owner;

    public PptClickListener(SearchRecentFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        SearchRecentFragment fragment = this.owner;
        switch (mode) {
            case 0:
                BaseActivity activity = fragment.activity;
                if (activity != null) {
                    activity.checkStoragePermission();
                }
                break;
            default:
                // An empty or null query skips the reset, so no text-change event fires; otherwise
                // setText notifies the field's text watchers.
                if (!TextUtils.isEmpty(fragment.query)) {
                    fragment.binding.searchEditText.setText("");
                }
        }

    }
}
