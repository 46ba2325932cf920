/*
 * Triggers the next page of a cloud file list when the user scrolls to its end. onScrolled reads
 * the shared CloudLoadState and acts only while isFetchingMore is false and the last item is fully
 * visible. It then casts the state's loadMoreListener to CloudManagerStateListener, shows that
 * activity's sync progress bar and calls refreshFiles(false) on it.
 */
package cloud.raltator;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.ui.CloudManagerStateListener;

import app.databinding.ActivityCloudManagerBinding;

import paging.CloudLoadState;

import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;

import paging.LoadMoreListener;

public final class CloudScrollListener extends RecyclerView.OnScrollListener implements LoadMoreListener {
    public final LinearLayoutManager layoutManager;
    public final CloudLoadState state;

    public CloudScrollListener(CloudLoadState loadState, LinearLayoutManager layoutManager) {
        this.state = loadState;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        CloudLoadState state = this.state;
        // This listener only reads isFetchingMore, so it must be set while a fetch is running;
        // otherwise every scroll event at the end of the list fires another refresh.
        if (!state.isFetchingMore && this.layoutManager != null) {
            // For example, with 20 items the load fires only when position 19 is fully visible.
            // With no items, getItemCount() - 1 is -1, which equals the NO_POSITION value the
            // finder returns, so an empty list also triggers a load.
            LinearLayoutManager layoutManager = this.layoutManager;
            // Load the next page once the last item is fully visible
            if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                // The cast throws ClassCastException if any other LoadMoreListener implementation
                // is stored in the state.
                CloudManagerStateListener loadStateListener = (CloudManagerStateListener) state.loadMoreListener;
                if (loadStateListener != null) {
                    CloudManagerActivity activity = loadStateListener.activity;
                    activity.binding.progressSync.setVisibility(View.VISIBLE);
                    activity.refreshFiles(false);
                }
            }
        }
    }
}
