package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of the v3 home screen's storage permission panel (the included FrameLayout R.id.permission2
 * of activity_main_v3): btnPrimary is its continue button, btnSecondary its later button.
 */
public final class PermissionPanelBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final Button btnPrimary;
    public final AppCompatButton btnSecondary;

    private PermissionPanelBinding(FrameLayout rootView, Button btnPrimary, AppCompatButton btnSecondary) {
        this.rootView = rootView;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PermissionPanelBinding bind(View rootView) {
        return new PermissionPanelBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.btnContinue),
                rootView.findViewById(R.id.btnLater));
    }
}
