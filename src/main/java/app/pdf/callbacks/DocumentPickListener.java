package app.pdf.callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;

import java.util.function.Consumer;

import app.adapter.FileAdapter;
import filebrowser.FileSpec;

/**
 * Listeners of DocumentPickActivity: kind 7 is the pull-to-refresh, kind 0 the search field, both
 * query the files again; kind 9 takes each queried file and selects the one at the activity's
 * selectedPath, as a tap on it would.
 */
public final class DocumentPickListener implements SwipeRefreshLayout.OnRefreshListener, TextWatcher, Consumer<Object> {
    public final DocumentPickActivity activity;
    public final int kind;

    public DocumentPickListener(DocumentPickActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        activity.queryFiles(Boolean.FALSE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.queryFiles(Boolean.FALSE);
    }

    @Override
    public void accept(Object item) {
        FileSpec spec = (FileSpec) item;
        if (!spec.path.equals(activity.selectedPath)) {
            return;
        }
        FileAdapter adapter = activity.fileAdapter;
        // As ClickHandler kind 8: mode 0 keeps only this file, other modes add it.
        if (adapter.selectionMode == 0) {
            adapter.selectedKeys.clear();
        }
        adapter.selectedKeys.put(spec.path, spec);
        adapter.updateSelectionViews();
        if (adapter.selectionCallback != null) {
            adapter.selectionCallback.accept(adapter.selectedKeys.size());
        }
    }
}
