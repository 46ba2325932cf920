/*
 * Binds the item_gallery_media layout and exposes a RoundedImageView for the thumbnail and a
 * FrameLayout named viewZoomOut. It declares seven variables: duration text, a selected flag, the
 * Media, a SelectType, a selected number, and two flags for showing duration and zoom. Each
 * variable pairs an abstract setter, whose subclass decides how the value reaches the views, with
 * a getter that returns the protected field. Inflation and bind go through ViewDataBinding with
 * R.layout.item_gallery_media.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.builder.type.SelectType;
import mu.bruno.lib.imagepicker.model.Media;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class ItemGalleryMediaBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView ivImage;

    @NonNull
    public final FrameLayout viewZoomOut;

    /**
     * Nullable text returned as stored by getDuration. No parsing or formatting happens here.
     */
    protected String mDuration;

    /**
     * Reads as false until a subclass stores a value.
     */
    protected boolean mIsSelected;

    /**
     * Stays null until a subclass assigns it in setMedia.
     */
    protected Media mMedia;

    /**
     * Reads as null until set, so callers of getSelectType must handle a missing type.
     */
    protected SelectType mSelectType;

    /**
     * Reads as 0 until set. This class puts no range on the value.
     */
    protected int mSelectedNumber;

    /**
     * Reads as false until set, and is independent of whether mDuration holds any text.
     */
    protected boolean mShowDuration;

    /**
     * Reads as false until set.
     */
    protected boolean mShowZoom;

    /**
     * The thumbnail view comes first and the zoom frame second. They are different types, so
     * passing them in the wrong order fails to compile.
     */
    public ItemGalleryMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RoundedImageView ivImage, FrameLayout viewZoomOut) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.viewZoomOut = viewZoomOut;
    }

    /**
     * getDuration returns mDuration, so an implementation must assign the field for the getter to
     * reflect the call.
     */
    public abstract void setDuration(@Nullable String duration);

    @Nullable
    public String getDuration() {
        return mDuration;
    }

    public abstract void setIsSelected(boolean isSelected);

    public boolean getIsSelected() {
        return mIsSelected;
    }

    /**
     * null is accepted. getMedia only returns the value if the implementation writes it to mMedia.
     */
    public abstract void setMedia(@Nullable Media media);

    @Nullable
    public Media getMedia() {
        return mMedia;
    }

    public abstract void setSelectType(@Nullable SelectType selectType);

    @Nullable
    public SelectType getSelectType() {
        return mSelectType;
    }

    /**
     * Takes a primitive int, so there is no null case. A value read through getSelectedNumber is
     * only current if the implementation stores it in mSelectedNumber.
     */
    public abstract void setSelectedNumber(int selectedNumber);

    public int getSelectedNumber() {
        return mSelectedNumber;
    }

    /**
     * The flag reaches getShowDuration only through the mShowDuration field set by the
     * implementation.
     */
    public abstract void setShowDuration(boolean showDuration);

    public boolean getShowDuration() {
        return mShowDuration;
    }

    public abstract void setShowZoom(boolean showZoom);

    public boolean getShowZoom() {
        return mShowZoom;
    }

    @NonNull
    public static ItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, null);
    }

    @NonNull
    public static ItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null);
    }

    @NonNull
    @Deprecated
    public static ItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemGalleryMediaBinding>inflateInternal(inflater, R.layout.item_gallery_media, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemGalleryMediaBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same as the four-argument form with root null and attachToRoot false.
        return ViewDataBinding.<ItemGalleryMediaBinding>inflateInternal(inflater, R.layout.item_gallery_media, null, false, component);
    }

    public static ItemGalleryMediaBinding bind(@NonNull View view) {
        return bind(view, null);
    }

    @Deprecated
    public static ItemGalleryMediaBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an inflated item_gallery_media layout.
        return (ItemGalleryMediaBinding)bind(component, view, R.layout.item_gallery_media);
    }
}
