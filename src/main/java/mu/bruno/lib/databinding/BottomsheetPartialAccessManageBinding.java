/*
 * Binds the bottomsheet_partial_access_manage layout and exposes three TextViews:
 * tvSelectMorePhotoVideo, tvGrantFullAccessPhotoVideo and tvCancel. The two non-deprecated inflate
 * overloads pass a null component to the deprecated ones, which call
 * ViewDataBinding.inflateInternal with this layout id. bind goes through ViewDataBinding.bind with
 * the same id. The constructor only stores the views it receives, and all three fields are final.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class BottomsheetPartialAccessManageBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvGrantFullAccessPhotoVideo;

    @NonNull
    public final TextView tvSelectMorePhotoVideo;

    /**
     * The parameter order is cancel, grant, then select. All three are TextViews, so passing them
     * in the wrong order would still compile and leave each field on the wrong view.
     */
    public BottomsheetPartialAccessManageBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView tvCancel, TextView tvGrantFullAccessPhotoVideo,
            TextView tvSelectMorePhotoVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvGrantFullAccessPhotoVideo = tvGrantFullAccessPhotoVideo;
        this.tvSelectMorePhotoVideo = tvSelectMorePhotoVideo;
    }

    @NonNull
    public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with a null component; root and attachToRoot keep their given values.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach the view, so the caller must add getRoot()
        // to a container itself.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BottomsheetPartialAccessManageBinding>inflateInternal(inflater, R.layout.bottomsheet_partial_access_manage, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Behaves like the four-argument form with root null and attachToRoot false.
        return ViewDataBinding.<BottomsheetPartialAccessManageBinding>inflateInternal(inflater, R.layout.bottomsheet_partial_access_manage, null, false, component);
    }

    public static BottomsheetPartialAccessManageBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static BottomsheetPartialAccessManageBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes view is the root of an inflated bottomsheet_partial_access_manage
        // layout.
        return (BottomsheetPartialAccessManageBinding)bind(component, view, R.layout.bottomsheet_partial_access_manage);
    }
}
