package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of activity_main_v2 as the legacy home screen (MainActivityV2) reads them: the storage
 * permission layer with its allow button, the menu and pick-file buttons, and the included content.
 */
public abstract class ActivityMainV2Binding extends ViewDataBinding {
    public final Button btnAllowPermission;
    public final ImageView btnNavMenu;
    public final FloatingActionButton btnPickFile;
    public final ContentMainV2Binding content;
    public final LinearLayout layoutPermission;

    public ActivityMainV2Binding(DataBindingComponent component, View root, Button btnAllowPermission,
                                 ImageView btnNavMenu, FloatingActionButton btnPickFile,
                                 ContentMainV2Binding content, LinearLayout layoutPermission) {
        super(component, root, 0);
        this.btnAllowPermission = btnAllowPermission;
        this.btnNavMenu = btnNavMenu;
        this.btnPickFile = btnPickFile;
        this.content = content;
        this.layoutPermission = layoutPermission;
    }
}
