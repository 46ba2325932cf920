/*
 * Shared click handler for the rich-text dock's buttons, where the action code fixed at
 * construction decides what a tap does. Panel buttons ask the dock to show a named panel. Size and
 * style-flag buttons read the editor's current style through the dock's DockPresenter listener and
 * apply a rebuilt copy. List buttons delegate to DockPresenter.setListType, and action 6 finds the
 * hosting Activity and opens a font pack sheet. Each branch that needs the listener or the style
 * returns quietly when either is null.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import app.editor.EditController;
import app.host.ActivityCallback;
import app.sheet.ChromeSheet;
import blockmodel.TextStyle;

import com.syromex.pdf.editor.ui.features.text.RteDock;
import com.sysafen.ezteditor.feature.smartactions.SmartActionsCallback;

public final class DockButtonListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each dock button is given its own listener object with its own code.
     */
    public final int action;
    public final RteDock dock;

    public DockButtonListener(RteDock dock, int action) {
        this.action = action;
        this.dock = dock;
    }

    @Override
    public final void onClick(View view) {
        RteDock dock = this.dock;
        // Codes 0–3, 14 and any unmatched code open a panel by name. 4 and 5 step the size, 6
        // opens the font pack sheet, 7–9 pick a list type, and 10–13 flip one style flag.
        switch (action) {
            case 0:
                float[] fArr6 = RteDock.LINE_SPACINGS;
                dock.showPanel("color");
                return;
            case 1:
                float[] fArr3 = RteDock.LINE_SPACINGS;
                dock.showPanel("align");
                return;
            case 2:
                float[] fArr4 = RteDock.LINE_SPACINGS;
                dock.showPanel("list");
                return;
            case 3:
                float[] fArr5 = RteDock.LINE_SPACINGS;
                dock.showPanel("line");
                return;
            case 4:
                DockListener dockListener = dock.listener;
                if (dockListener != null) {
                    EditController editController = ((DockPresenter) dockListener).editor;
                    TextStyle currentStyle = editController.getCurrentStyle();
                    if (currentStyle != null) {
                        // Subtracting 0.001 before ceil makes a whole size drop one point while a
                        // fractional size drops to the whole number below it. For example, 12
                        // gives ceil(11.999) = 12 and then 11, and 12.4 gives 13 and then 12.
                        float ceil = (float) Math.ceil(currentStyle.size - 0.001);
                        float f = ceil - 1.0f;
                        // Text size is kept between 4 and 200
                        float clamped = f < 4.0f ? 4.0f : (f > 200.0f ? 200.0f : f);
                        // At the lower bound a decrease from 4 yields 4 again, so applyStyle still
                        // runs with an unchanged size.
                        editController.applyStyle(currentStyle.withSize(clamped));
                    }
                }
                return;
            case 5:
                DockListener dockListener2 = dock.listener;
                if (dockListener2 != null) {
                    EditController editController2 = ((DockPresenter) dockListener2).editor;
                    TextStyle currentStyle2 = editController2.getCurrentStyle();
                    if (currentStyle2 != null) {
                        // Mirror of the decrease, so a fractional size rises to the next whole
                        // number. For example, 12 gives floor(12.001) = 12 and then 13, and 12.6
                        // gives floor(12.601) = 12 and then 13.
                        float floor = (float) Math.floor(currentStyle2.size + 0.001);
                        float f2 = floor + 1.0f;
                        // Text size is kept between 4 and 200
                        float clamped2 = f2 < 4.0f ? 4.0f : (f2 > 200.0f ? 200.0f : f2);
                        // At the upper bound an increase from 200 yields 200 again and applyStyle
                        // still runs.
                        editController2.applyStyle(currentStyle2.withSize(clamped2));
                    }
                }
                return;
            case 6:
                float[] fArr7 = RteDock.LINE_SPACINGS;
                // The dock's context can be a wrapper around the Activity. The loop unwraps
                // ContextWrapper base contexts until it reaches an Activity or a context that is
                // not a wrapper, which ends the search with no Activity.
                Context context = dock.getContext();
                Activity activity = null;
                while (true) {
                    if (!(context instanceof ContextWrapper)) {
                        break;
                    } else if (context instanceof Activity) {
                        activity = (Activity) context;
                        break;
                    } else {
                        context = ((ContextWrapper) context).getBaseContext();
                    }
                }
                // When no Activity was found, no sheet is shown and the tap does nothing.
                if (activity != null) {
                    RteDockTask rteDockTask = new RteDockTask(dock, 3);
                    // Holds the sheet that show returns. The array is handed to ActivityCallback
                    // before its slot is filled, so the callback can see the sheet only after show
                    // has returned.
                    ChromeSheet[] chromeSheetArr = new ChromeSheet[1];
                    chromeSheetArr[0] = ChromeSheet.show(activity,
                            new FontPackDialog(activity, rteDockTask, new ActivityCallback(chromeSheetArr, 13)),
                            true, true, new SmartActionsCallback(26));
                }
                return;
            case 7:
                // Codes 7, 8 and 9 request list types 0, 1 and 2. setListType turns the list off
                // instead when the requested type is already set on the selected block.
                DockListener dockListener7 = dock.listener;
                if (dockListener7 != null) {
                    ((DockPresenter) dockListener7).setListType(0);
                }
                return;
            case 8:
                DockListener dockListener8 = dock.listener;
                if (dockListener8 != null) {
                    ((DockPresenter) dockListener8).setListType(1);
                }
                return;
            case 9:
                DockListener dockListener9 = dock.listener;
                if (dockListener9 != null) {
                    ((DockPresenter) dockListener9).setListType(2);
                }
                return;
            case 10:
                DockListener dockListener3 = dock.listener;
                if (dockListener3 != null) {
                    EditController editController3 = ((DockPresenter) dockListener3).editor;
                    TextStyle currentStyle3 = editController3.getCurrentStyle();
                    if (currentStyle3 != null) {
                        // Bold is inverted from the current style and every other field is copied.
                        // Codes 11 to 13 do the same for italic, underline and strikethrough, each
                        // flipping exactly one flag.
                        editController3.applyStyle(new TextStyle(currentStyle3.fontIndex, currentStyle3.size, currentStyle3.lineHeight, currentStyle3.color, currentStyle3.alignment, !currentStyle3.bold, currentStyle3.italic, currentStyle3.underline, currentStyle3.strikethrough));
                    }
                }
                return;
            case 11:
                DockListener dockListener4 = dock.listener;
                if (dockListener4 != null) {
                    EditController editController4 = ((DockPresenter) dockListener4).editor;
                    TextStyle currentStyle4 = editController4.getCurrentStyle();
                    if (currentStyle4 != null) {
                        editController4.applyStyle(new TextStyle(currentStyle4.fontIndex, currentStyle4.size, currentStyle4.lineHeight, currentStyle4.color, currentStyle4.alignment, currentStyle4.bold, !currentStyle4.italic, currentStyle4.underline, currentStyle4.strikethrough));
                    }
                }
                return;
            case 12:
                DockListener dockListener5 = dock.listener;
                if (dockListener5 != null) {
                    EditController editController5 = ((DockPresenter) dockListener5).editor;
                    TextStyle currentStyle5 = editController5.getCurrentStyle();
                    if (currentStyle5 != null) {
                        editController5.applyStyle(new TextStyle(currentStyle5.fontIndex, currentStyle5.size, currentStyle5.lineHeight, currentStyle5.color, currentStyle5.alignment, currentStyle5.bold, currentStyle5.italic, !currentStyle5.underline, currentStyle5.strikethrough));
                    }
                }
                return;
            case 13:
                DockListener dockListener6 = dock.listener;
                if (dockListener6 != null) {
                    EditController editController6 = ((DockPresenter) dockListener6).editor;
                    TextStyle currentStyle6 = editController6.getCurrentStyle();
                    if (currentStyle6 != null) {
                        editController6.applyStyle(new TextStyle(currentStyle6.fontIndex, currentStyle6.size, currentStyle6.lineHeight, currentStyle6.color, currentStyle6.alignment, currentStyle6.bold, currentStyle6.italic, currentStyle6.underline, !currentStyle6.strikethrough));
                    }
                }
                return;
            case 14:
                float[] fArr2 = RteDock.LINE_SPACINGS;
                dock.showPanel("size");
                return;
            default:
                float[] fArr = RteDock.LINE_SPACINGS;
                dock.showPanel("font");
                return;
        }
    }
}
