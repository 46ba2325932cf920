/*
 * Kotlin Function0 callback that runs one of three MainActivity actions chosen by kind, returning
 * Unit.INSTANCE from every branch.
 */
package app.filelist;

import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Callback that runs a MainActivity action selected by kind.
public final class MainActivityAction implements Function0<Unit> {
    public final int kind;
    public final MainActivity activity;

    public MainActivityAction(MainActivity mainActivity, int id) {
        this.kind = id;
        this.activity = mainActivity;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        Unit unitValue = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (kind) {
            // Kind 0 is the only branch that checks activity for null, and it does nothing when
            // activity is null.
            case 0:
                if (activity != null) {
                    activity.updateCollapseCount(false);
                }
                return unitValue;
            // Kind 1 asks for the notification permission before loading documents, and needs a
            // non-null activity.
            case 1:
                boolean canShowBackPressAd = MainActivity.canShowBackPressAd;
                activity.requestNotificationPermission();
                activity.initDocuments();
                return unitValue;
            // Any kind other than 0 and 1 passes the stored activity to the static
            // showNativeCollapseWithoutMedia.
            default:
                MainActivity.showNativeCollapseWithoutMedia(activity);
                return unitValue;
        }
    }
}
