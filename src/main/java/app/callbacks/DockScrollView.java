/*
 * ScrollView for the dock that caps its height at 172 scaled units and asks the dock to load
 * typefaces as rows scroll.
 */
package app.callbacks;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import app.sheet.MotionUtils;

import com.syromex.pdf.editor.ui.features.text.RteDock;

public final class DockScrollView extends ScrollView {
    public final RteDock dock;

    public DockScrollView(RteDock dock, Context context) {
        super(context);
        this.dock = dock;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float[] fArr = RteDock.LINE_SPACINGS;
        RteDock dock = this.dock;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the view can be shorter than the cap but
        // never taller.
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec((int) MotionUtils.scaleToPixels(dock, 172.0f), Integer.MIN_VALUE));
    }

    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        // Runs after super, so the new scroll position is already in place when visible typefaces
        // are loaded.
        dock.loadVisibleTypefaces();
    }
}
