package listener;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Home controls of MainActivityV2: kinds 0 to 3 pick the PDF, Word, Excel or PowerPoint tab, 4
 * opens the side menu, 5 picks a document from another app.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final MainActivityV2 activity;
    public final int kind;

    public HomeClickListener(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                activity.selectTab(kind);
                return;
            case 4:
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                return;
            default:
                new MainClickListener(activity, 2).onClick(view);
        }
    }
}
