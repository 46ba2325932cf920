// Stand-in for AChartEngine's XYMultipleSeriesDataset (the library is not served by Maven Central):
// only the members the app calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of an XY chart. */
public class XYMultipleSeriesDataset {
    private final List<Object> series = new ArrayList<>();

    /** The number of series in the dataset. */
    public synchronized int getSeriesCount() {
        return series.size();
    }
}
