/*
 * Applies a collage grid preset when a layout option is tapped. It first marks the tapped option
 * as selected on the activity. It then writes the page size, the x and y ratios and the flex
 * direction into the activity's CollageBuilder and calls setUp. The action code picks the preset:
 * codes 0 to 6 and every other value each map to one fixed set of four numbers.
 */
package app.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import com.briteto.pdfreader.pdfviewer.CollagePDFActivity;

import collage.CollageBuilder;

public final class CollageLayoutClickListener implements View.OnClickListener {
    /**
     * Preset selector. Any value outside 0 to 6 falls to the default preset: page size 8, ratios 5
     * and 7, flex direction 2.
     */
    public final int action;
    public final CollagePDFActivity activity;

    public CollageLayoutClickListener(CollagePDFActivity collagePDFActivity, int action) {
        this.action = action;
        this.activity = collagePDFActivity;
    }

    @Override
    public final void onClick(View view) {
        CollagePDFActivity collagePDFActivity = this.activity;
        switch (this.action) {
            case 0: {
                // The tapped view is cast to LinearLayout, so this listener must be attached only
                // to LinearLayout views. Otherwise the click throws ClassCastException before any
                // builder field changes. The activity's current selectedLayout is passed along
                // with the tapped view.
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 1;
                collageBuilder.ratioX = 1;
                collageBuilder.ratioY = 1;
                collageBuilder.flexDirection = 0;
                // setUp is called only after all four fields are written, so it never runs with a
                // mix of the old and new preset values.
                collageBuilder.setUp();
                return;
            }
            case 1: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                // Page size is not always ratioX times ratioY. Here 1 times 2 gives 2, which
                // matches, but case 2 sets 2 with a 2 by 2 ratio and the default sets 8 with a 5
                // by 7 ratio.
                collageBuilder.pageSize = 2;
                collageBuilder.ratioX = 1;
                collageBuilder.ratioY = 2;
                collageBuilder.flexDirection = 2;
                collageBuilder.setUp();
                return;
            }
            case 2: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 2;
                collageBuilder.ratioX = 2;
                collageBuilder.ratioY = 2;
                collageBuilder.flexDirection = 0;
                collageBuilder.setUp();
                return;
            }
            case 3: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 4;
                collageBuilder.ratioX = 2;
                collageBuilder.ratioY = 2;
                collageBuilder.flexDirection = 2;
                collageBuilder.setUp();
                return;
            }
            case 4: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                // Cases 4 and 5 share page size 6 and differ only in their swapped ratios, 3 by 2
                // versus 2 by 3, and in flex direction, 0 versus 2.
                collageBuilder.pageSize = 6;
                collageBuilder.ratioX = 3;
                collageBuilder.ratioY = 2;
                collageBuilder.flexDirection = 0;
                collageBuilder.setUp();
                return;
            }
            case 5: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 6;
                collageBuilder.ratioX = 2;
                collageBuilder.ratioY = 3;
                collageBuilder.flexDirection = 2;
                collageBuilder.setUp();
                return;
            }
            case 6: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 9;
                collageBuilder.ratioX = 3;
                collageBuilder.ratioY = 3;
                collageBuilder.flexDirection = 2;
                collageBuilder.setUp();
                return;
            }
            default: {
                collagePDFActivity.selectLayout(collagePDFActivity.selectedLayout, (LinearLayout) view);
                CollageBuilder collageBuilder = collagePDFActivity.collageHelper;
                collageBuilder.pageSize = 8;
                collageBuilder.ratioX = 5;
                collageBuilder.ratioY = 7;
                collageBuilder.flexDirection = 2;
                collageBuilder.setUp();
                return;
            }
        }
    }
}
