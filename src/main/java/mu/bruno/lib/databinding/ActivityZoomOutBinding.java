/*
 * Binds the activity_zoom_out layout and exposes its single GestureImageView as ivMedia. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.activity_zoom_out, and
 * both bind overloads go through ViewDataBinding.bind with the same layout id. The caller gets
 * back whatever binding the data binding library builds for that layout, cast to this type.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alexvasilkov.gestures.views.GestureImageView;

import mu.bruno.lib.R;

public abstract class ActivityZoomOutBinding extends ViewDataBinding {
    /**
     * Final and assigned only by the constructor, so it keeps pointing at the same view for the
     * binding's whole life.
     */
    @NonNull
    public final GestureImageView ivMedia;

    public ActivityZoomOutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            GestureImageView ivMedia) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMedia = ivMedia;
    }

    @NonNull
    public static ActivityZoomOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies a null component and keeps root and attachToRoot as given.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ActivityZoomOutBinding inflate(@NonNull LayoutInflater inflater) {
        // Resolves to the two-argument overload, so the view is inflated with no parent and is not
        // attached anywhere.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ActivityZoomOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityZoomOutBinding>inflateInternal(inflater, R.layout.activity_zoom_out, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ActivityZoomOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityZoomOutBinding>inflateInternal(inflater, R.layout.activity_zoom_out, null, false, component);
    }

    public static ActivityZoomOutBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ActivityZoomOutBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes view is the root of an inflated activity_zoom_out layout.
        return (ActivityZoomOutBinding)bind(component, view, R.layout.activity_zoom_out);
    }
}
