package app.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

import app.databinding.ActivityBindingHolder;

/**
 * Search buttons of the office viewer AppActivityHandle, found from the clicked view's context:
 * kind 0 searches the typed word, 1 goes to the next hit, 2 to the previous one, and 3 clears the
 * field (an already empty field also closes the search bar).
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;

    public ClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AppActivityHandle activity = findActivity(view.getContext());
                if (activity != null) {
                    AppActivityHandle.performSearch(activity);
                }
                return;
            }
            case 1:
                if (AppActivityHandle.officeApp != null) {
                    AppActivityHandle.officeApp.findForward();
                }
                return;
            case 2:
                if (AppActivityHandle.officeApp != null) {
                    AppActivityHandle.officeApp.findBackward();
                }
                return;
            default: {
                AppActivityHandle activity = findActivity(view.getContext());
                if (activity == null) {
                    return;
                }
                ActivityBindingHolder binding = (ActivityBindingHolder) activity.binding;
                if (binding.searchText.getText().toString().isEmpty()) {
                    binding.lnlToolbar.setVisibility(View.VISIBLE);
                    binding.rllSearch.setVisibility(View.GONE);
                    activity.hideKeyboard();
                }
                binding.searchText.setText("");
                binding.rllSearchResult.setVisibility(View.GONE);
            }
        }
    }

    private static AppActivityHandle findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppActivityHandle) {
                return (AppActivityHandle) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
