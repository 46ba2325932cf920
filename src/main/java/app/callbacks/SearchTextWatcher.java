package app.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;

/**
 * Searches AppActivityHandle's open document on every edit of the search field, including when
 * the text becomes empty.
 */
public final class SearchTextWatcher implements TextWatcher {
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (AppActivityHandle.officeApp != null) {
            AppActivityHandle.officeApp.find(s.toString());
        }
    }
}
