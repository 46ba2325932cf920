/*
 * Binds the item_gallery_camera layout and exposes its one ImageView as ivImage. The inflate
 * overloads without a component forward with null to those that call
 * ViewDataBinding.inflateInternal with this layout id. Both bind overloads use
 * ViewDataBinding.bind with the same id, so each path yields the library's binding for
 * item_gallery_camera cast to this type.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class ItemGalleryCameraBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;

    /**
     * Only stores ivImage. Any click or image setup is left to the code that holds the binding.
     */
    public ItemGalleryCameraBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
    }

    @NonNull
    public static ItemGalleryCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards with a null component; root and attachToRoot keep their given values.
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemGalleryCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller adds getRoot() wherever it
        // belongs.
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemGalleryCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemGalleryCameraBinding>inflateInternal(inflater, R.layout.item_gallery_camera, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemGalleryCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ItemGalleryCameraBinding>inflateInternal(inflater, R.layout.item_gallery_camera, null, false, component);
    }

    public static ItemGalleryCameraBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ItemGalleryCameraBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated item_gallery_camera layout.
        return (ItemGalleryCameraBinding)bind(component, view, R.layout.item_gallery_camera);
    }
}
