package mu.bruno.lib;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.databinding.ActivityZoomOutBindingImpl;
import mu.bruno.lib.databinding.BottomsheetPartialAccessManageBindingImpl;
import mu.bruno.lib.databinding.ItemGalleryCameraBindingImpl;
import mu.bruno.lib.databinding.ItemGalleryMediaBindingImpl;
import mu.bruno.lib.databinding.ItemSelectedMediaBindingImpl;
import mu.bruno.lib.databinding.LayoutScrollerBindingImpl;
import mu.bruno.lib.databinding.LayoutTedImagePickerPartialAccessManageBindingImpl;

/**
 * The data-binding mapper of the image picker library: turns one of its layouts, inflated, into
 * that layout's binding. The root's tag must name the layout; other layouts yield null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int[] LAYOUTS = {R.layout.activity_zoom_out, R.layout.bottomsheet_partial_access_manage,
            R.layout.item_gallery_camera, R.layout.item_selected_media, R.layout.layout_scroller,
            R.layout.layout_ted_image_picker_partial_access_manage, R.layout.item_gallery_media};
    private static final String[] NAMES = {"activity_zoom_out", "bottomsheet_partial_access_manage",
            "item_gallery_camera", "item_selected_media", "layout_scroller",
            "layout_ted_image_picker_partial_access_manage", "item_gallery_media"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = indexOf(layoutId);
        if (index < 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + NAMES[index] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[index] + " is invalid. Received: " + tag);
        }
        switch (index) {
            case 0: return new ActivityZoomOutBindingImpl(component, view);
            case 1: return new BottomsheetPartialAccessManageBindingImpl(component, view);
            case 2: return new ItemGalleryCameraBindingImpl(component, view);
            case 3: return new ItemSelectedMediaBindingImpl(component, view);
            case 4: return new LayoutScrollerBindingImpl(component, view);
            case 5: return new LayoutTedImagePickerPartialAccessManageBindingImpl(component, view);
            default: return new ItemGalleryMediaBindingImpl(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of these layouts is a merge layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; tag != null && i < NAMES.length; i++) {
            if (tag.equals("layout/" + NAMES[i] + "_0")) {
                return LAYOUTS[i];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) {
                return i;
            }
        }
        return -1;
    }
}
