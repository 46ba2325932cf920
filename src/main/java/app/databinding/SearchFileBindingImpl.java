/*
 * Provides a SearchFileBinding that binds no variables and receives its views ready-made through
 * the constructor instead of finding them itself. Its only state is dirtyFlags: invalidateAll sets
 * it and requests a rebind, hasPendingBindings reads it, and executeBindings clears it, each under
 * the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;

public final class SearchFileBindingImpl extends SearchFileBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Maps thirteen view ids to slots 1 to 13, from main_content to btn_grant.
     */
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.main_content, 1);
        sparseIntArray.put(R.id.htab_appbar, 2);
        sparseIntArray.put(R.id.collapsing_toolbar, 3);
        sparseIntArray.put(R.id.et_search, 4);
        sparseIntArray.put(R.id.iv_search_icon, 5);
        sparseIntArray.put(R.id.swiperefresh, 6);
        sparseIntArray.put(R.id.rcv_file, 7);
        sparseIntArray.put(R.id.loadingBar, 8);
        sparseIntArray.put(R.id.toDoEmptyView, 9);
        sparseIntArray.put(R.id.tv_empty, 10);
        sparseIntArray.put(R.id.lnl_permission, 11);
        sparseIntArray.put(R.id.img_per, 12);
        sparseIntArray.put(R.id.btn_grant, 13);
    }

    /**
     * Starts at 0 because the constructor never sets it, so hasPendingBindings returns false until
     * invalidateAll runs.
     */
    public long dirtyFlags;

    @Override
    public final void invalidateAll() {
        // The write happens under the lock so that hasPendingBindings and executeBindings see a
        // consistent value; requestRebind runs after the lock is released.
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public SearchFileBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatButton grantButton, EditText searchEditText, ImageView searchIcon, LinearLayout mainContent, ProgressBar loadingBar, RecyclerView fileRecycler, SwipeRefreshLayout swipeRefresh, LinearLayout permissionLayout, TextView emptyText) {
        // Every view passes straight through, so the caller must supply views taken from the
        // fragment_search_file_pdf tree.
        super(bindingComponent, root, grantButton, searchEditText, searchIcon, mainContent, loadingBar, fileRecycler, swipeRefresh, permissionLayout, emptyText);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
