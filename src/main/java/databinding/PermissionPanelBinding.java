package databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of the v3 home screen's storage permission panel (the LinearLayout R.id.permissionPanel of
 * activity_main_v3).
 */
public final class PermissionPanelBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final AppCompatButton btnPrimary;
    public final AppCompatButton btnSecondary;

    private PermissionPanelBinding(LinearLayout rootView, AppCompatButton btnPrimary, AppCompatButton btnSecondary) {
        this.rootView = rootView;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PermissionPanelBinding bind(View rootView) {
        return new PermissionPanelBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.btnPrimary),
                rootView.findViewById(R.id.btnSecondary));
    }
}
