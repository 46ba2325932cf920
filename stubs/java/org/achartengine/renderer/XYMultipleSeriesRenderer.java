// Stand-in for AChartEngine's XYMultipleSeriesRenderer (the library is not served by Maven Central):
// only the members the app calls.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/** The renderers of an XY chart, one a series. */
public class XYMultipleSeriesRenderer {
    private final List<Object> renderers = new ArrayList<>();

    /** The number of series renderers. */
    public int getSeriesRendererCount() {
        return renderers.size();
    }
}
