/*
 * Click handler for the view options panel that chooses its work by action code: 0 toggles dark
 * reading and any other value toggles reading mode. Both paths reach the activity through the
 * panel's controller. Nothing happens while the panel has no controller.
 */
package app.toolbar;

import android.view.View;

import app.model.DocumentModeController;
import app.pdf.editor.ChromeLayoutManager;
import app.pdf.editor.DocumentCallbacks;
import com.briteto.pdf.viewer.DocumentActivity;

public final class OptionsClickListener implements View.OnClickListener{

    public final ViewOptionsPanel panel;

    public final int action;

    public OptionsClickListener(ViewOptionsPanel panel, int action){
        this.action = action;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v){
        // ViewOptionsPanel passes 0 for the dark reading row and 1 for the reflow row, which lands
        // in default.
        switch(action){
            case 0:
                if(panel.viewer != null){
                    DocumentModeController reader1 = panel.viewer;
                    DocumentCallbacks callbacks = reader1.host;
                    DocumentActivity activity = callbacks.activity;

                    // Flips dark reading, then refreshes the chrome layout if one exists, followed
                    // by the controller's property panel and chrome, so all of them show the new
                    // state.
                    activity.setDarkReading( !activity.darkReading);
                    ChromeLayoutManager layoutManager1 = activity.chrome;
                    if(layoutManager1 != null){
                        layoutManager1.refreshLayout();
                    }
                    reader1.updatePropertyPanel();
                    reader1.refreshChrome();
                    return;
                }
                return;

            default:
                if(panel.viewer != null){
                    DocumentModeController controller = panel.viewer;
                    DocumentCallbacks callbacks = controller.host;
                    DocumentActivity activity = callbacks.activity;

                    activity.setReadingMode( !activity.readingMode);

                    // After reading mode is toggled, the controller's current workflow is
                    // cancelled before chrome is refreshed.
                    controller.cancelWorkflow();
                    controller.refreshChrome();
                    return;
                }
                return;
        }
    }


}
