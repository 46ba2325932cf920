/*
 * Turns inflated views into their data-binding objects for five media picker layouts. Each layout
 * resource id maps to a local number from 1 to 5. The single-view getDataBinder looks up that
 * number and checks the root view's tag against the expected layout tag before it constructs the
 * binding. getLayoutId maps a tag back to an id through a separate lookup table, and
 * collectDependencies adds the base adapters mapper so the layouts it covers are handled as well.
 */
package com.ixronia.mediapicker;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.ixronia.mediapicker.common.MPSquareShapeableImageView;

import java.util.ArrayList;
import java.util.List;

import app.picker.databinding.ItemAlbumBindingImpl;
import app.picker.databinding.ItemMediaBindingImpl;
import app.picker.databinding.LayoutDataBinding;
import app.picker.databinding.LayoutDataBindingImpl;
import app.picker.databinding.MediaPreviewBinding;
import app.picker.databinding.MediaPreviewBindingImpl;
import app.picker.databinding.PickerBtsBindingImpl;
import ui.LayoutIdMap;
import util.MessageUtil;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 5 matches the five layouts put in below.
   */
  public static final SparseIntArray layoutIds=new SparseIntArray(5);
  static {
    layoutIds.put(R.layout.mp_fragment_bts_picker, 1);
    layoutIds.put(R.layout.mp_layout_data, 2);
    layoutIds.put(R.layout.mp_layout_item_album, 3);
    layoutIds.put(R.layout.mp_layout_item_media, 4);
    layoutIds.put(R.layout.mp_layout_media_preview, 5);
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray returns 0 for an absent key, so a layout not listed here falls through to
    // return null.
    int localizedLayoutId=layoutIds.get(layoutId);
    if(localizedLayoutId > 0) { Object tag = view.getTag();
      // A mapped layout must carry a tag; one inflated without a tag is rejected with
      // RuntimeException.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      } switch(localizedLayoutId) {
        case  1: {
          // Only the tag ending in _0 is accepted; any other tag raises IllegalArgumentException
          // with the received tag in the message.
          if ("layout/mp_fragment_bts_picker_0".equals(tag)) {
            return new PickerBtsBindingImpl(view);
          }
          String msg1 = "The tag for mp_fragment_bts_picker is invalid. Received: ";
          throw new IllegalArgumentException(MessageUtil.concat(tag, msg1));
        }
        case  2: {
          if ("layout/mp_layout_data_0".equals(tag)) {
            return new LayoutDataBindingImpl(view);
          }
          String msg2 = "The tag for mp_layout_data is invalid. Received: ";
          throw new IllegalArgumentException(MessageUtil.concat(tag, msg2));
        }
        case  3: {
          if ("layout/mp_layout_item_album_0".equals(tag)) {
            return new ItemAlbumBindingImpl(view);
          }
          String msg3 = "The tag for mp_layout_item_album is invalid. Received: ";
          throw new IllegalArgumentException(MessageUtil.concat(tag, msg3));
        }
        case  4: {
          if ("layout/mp_layout_item_media_0".equals(tag)) {
            return new ItemMediaBindingImpl(view);
          }
          String msg4 = "The tag for mp_layout_item_media is invalid. Received: ";
          throw new IllegalArgumentException(MessageUtil.concat(tag, msg4));
        }
        case  5: {
          if ("layout/mp_layout_media_preview_0".equals(tag)) {
            return new MediaPreviewBindingImpl(view);
          }
          String msg5 = "The tag for mp_layout_media_preview is invalid. Received: ";
          throw new IllegalArgumentException(MessageUtil.concat(tag, msg5));
        }
  } }
    return null;
  }
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty array returns null before any lookup.
    if(views.length == 0) {return null;}
    int localizedLayoutId=layoutIds.get(layoutId);
    // Only the first view's tag is checked; after that the result is null for every layout id,
    // whether mapped or not.
    if(localizedLayoutId > 0) { if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
  @Override
  public final int getLayoutId(String tag) {
    // Unknown tags give 0.
    Integer tmpVal = (Integer) LayoutIdMap.layoutIds.get(tag);
    return tmpVal != null ? tmpVal : 0;
  }
  public String convertBrIdToString(int id) {
    return null;
  }
  @Override
  public final List collectDependencies() {
    // Sized for the one dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
