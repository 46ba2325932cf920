package listener;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * MainActivityV2's pull-to-refresh rescans the folders; its bottom bar items are the side menu's
 * items and go to the same handler.
 */
public final class MainNavigationListener implements SwipeRefreshLayout.OnRefreshListener,
        BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivityV2 activity;

    public MainNavigationListener(MainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.refreshFileList();
    }

    @Override
    public final boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return activity.onNavigationItemSelected(item);
    }
}
