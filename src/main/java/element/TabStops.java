package element;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import java.util.ArrayList;

import paragraph.TabStop;

/** The tab stops of a paragraph (hh:tabPr), in order. */
public class TabStops extends HWPXObject {
    public final ArrayList<TabStop> stops = new ArrayList<>();

    @Override
    public TabStops copy() {
        TabStops copy = new TabStops();
        for (TabStop stop : stops) {
            copy.stops.add(stop.copy());
        }
        return copy;
    }
}
