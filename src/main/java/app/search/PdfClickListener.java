/*
 * Handles clicks in the PDF search fragment by mode: 0 asks the host activity to check storage
 * permission, any other value empties the search field when a query is present.
 */
package app.search;

import android.text.TextUtils;
import android.view.View;

import app.actions.BaseActivity;
import app.databinding.SearchFileBinding;

public final class PdfClickListener implements View.OnClickListener {
    public final int mode;
    public final PdfSearchFragment owner;

    public PdfClickListener(PdfSearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0 :
                BaseActivity activity = this.owner.activity;
                if(activity != null) {
                    activity.checkStoragePermission();
                }
                break;
            default :
                String query = this.owner.query;
                if(!TextUtils.isEmpty(query)) {
                    // Setting the text notifies the text watcher added to this field in
                    // setupViews.
                    this.owner.binding.searchEditText.setText("");
                }
                break;
        }

    }
}
