/*
 * Static lookup from layout tag strings such as "layout/mp_layout_data_0" to layout resource ids,
 * filled once when the class loads.
 */
package ui;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.HashMap;

import maps.MapHelper;

public abstract class LayoutIdMap {
    public static final HashMap layoutIds;

    static {
        // The initial capacity is five, one slot per layout registered below.
        layoutIds = new HashMap(5);
        MapHelper.putPair(R.layout.mp_fragment_bts_picker, layoutIds, "layout/mp_fragment_bts_picker_0", R.layout.mp_layout_data, "layout/mp_layout_data_0");
        MapHelper.putPair(R.layout.mp_layout_item_album, layoutIds, "layout/mp_layout_item_album_0", R.layout.mp_layout_item_media, "layout/mp_layout_item_media_0");
        layoutIds.put("layout/mp_layout_media_preview_0", Integer.valueOf(R.layout.mp_layout_media_preview));
    }
}
