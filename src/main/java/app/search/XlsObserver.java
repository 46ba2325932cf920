/*
 * Applies LiveData updates to the XLS search fragment by mode: 0 takes the scanned list, stops
 * refresh and the loading bar, sorts the list and toggles the permission layout; 1 and any other
 * value take a loading flag and switch the loading bar and main content.
 */
package app.search;

import app.listener.MultiTaskRunnable;

import android.view.View;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import app.databinding.SearchFileBinding;
import sorting.SortComparator;

public final class XlsObserver implements Observer {
    public final int mode;
    public final XlsSearchFragment owner;

    public XlsObserver(XlsSearchFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object data) {
        int mode = this.mode;
        XlsSearchFragment fragment = this.owner;
        switch (mode) {
            case 0:
                List files = (List)data;
                try {
                    fragment.binding.swipeRefresh.setRefreshing(false);
                    fragment.binding.loadingBar.setVisibility(View.GONE);
                    // fragment.files and the observed list are one object, so the in-place sort is
                    // visible through both; a cast failure is caught below.
                    fragment.files = (ArrayList) files;
                    if (fragment.files != null && fragment.files.size() > 0) {
                        files.sort(new SortComparator(10));
                        fragment.binding.permissionLayout.setVisibility(View.GONE);
                    } else {
                        // Both a null and an empty list show the permission layout; the follow-up
                        // below is still posted.
                        fragment.binding.permissionLayout.setVisibility(View.VISIBLE);
                    }

                    fragment.binding.fileRecycler.post(new MultiTaskRunnable(this, 20));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // Unboxing throws on a null flag; true hides main content and permission layout,
                // false only reveals main content and leaves the loading bar visible.
                if ((Boolean) data) {
                    fragment.binding.mainContent.setVisibility(View.GONE);
                    fragment.binding.permissionLayout.setVisibility(View.GONE);
                    fragment.binding.loadingBar.setVisibility(View.VISIBLE);
                } else {
                    fragment.binding.mainContent.setVisibility(View.VISIBLE);
                }
                break;
            default:
                if ((Boolean) data) {
                    fragment.binding.loadingBar.setVisibility(View.VISIBLE);
                    fragment.binding.mainContent.setVisibility(View.GONE);
                } else {
                    fragment.binding.mainContent.setVisibility(View.VISIBLE);
                }
        }

    }
}
