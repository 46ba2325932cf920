/*
 * Binds the item_album layout and exposes four views: the image, the count text, the name text and
 * the frame around the image. It also declares three variables: an Album, a selected flag and a
 * media count string. Each variable has an abstract setter, so a subclass decides how the value
 * reaches the views, and a getter that only returns the protected field. Inflation and bind go
 * through ViewDataBinding with R.layout.item_album.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.model.Album;

public abstract class ItemAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final FrameLayout viewImage;

    /**
     * getAlbum returns this field, so it stays null until a subclass stores a value here.
     */
    protected Album mAlbum;

    /**
     * Reads as false until set.
     */
    protected boolean mIsSelected;

    /**
     * Returned as stored. No formatting or null handling happens in this class.
     */
    protected String mMediaCountText;

    /**
     * The views arrive in the order image, count, name, frame. tvCount and tvName share a type, so
     * swapping them would compile silently.
     */
    public ItemAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivImage, TextView tvCount, TextView tvName, FrameLayout viewImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvCount = tvCount;
        this.tvName = tvName;
        this.viewImage = viewImage;
    }

    /**
     * getAlbum returns mAlbum, so an implementation must assign the field for the getter to
     * reflect the call.
     */
    public abstract void setAlbum(@Nullable Album album);

    @Nullable
    public Album getAlbum() {
        return mAlbum;
    }

    /**
     * An implementation must store the value in mIsSelected for getIsSelected to report it.
     */
    public abstract void setIsSelected(boolean isSelected);

    public boolean getIsSelected() {
        return mIsSelected;
    }

    /**
     * null is accepted, and getMediaCountText only sees the value if the implementation writes it
     * to mMediaCountText.
     */
    public abstract void setMediaCountText(@Nullable String mediaCountText);

    @Nullable
    public String getMediaCountText() {
        return mMediaCountText;
    }

    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAlbumBinding>inflateInternal(inflater, R.layout.item_album, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with no parent and attachToRoot false.
        return ViewDataBinding.<ItemAlbumBinding>inflateInternal(inflater, R.layout.item_album, null, false, component);
    }

    public static ItemAlbumBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ItemAlbumBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated item_album layout.
        return (ItemAlbumBinding)bind(component, view, R.layout.item_album);
    }
}
