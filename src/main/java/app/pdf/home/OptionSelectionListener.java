/*
 * Spinner listener that turns the picked option string into the watermark copy count and asks for
 * a watermark refresh only when that count changes.
 */
package app.pdf.home;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class OptionSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * fragment
     */
    public final WatermarkBaseFragment fragment;

    public final ArrayList options;

    public OptionSelectionListener(WatermarkBaseFragment fragment, ArrayList options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int value = Integer.parseInt((String) this.options.get(position));
        // Equal values are ignored, so a callback for the count already stored, such as the
        // initial selection, causes no refresh.
        if (value != fragment.getState().copies) {
            fragment.getState().copies = value;
            fragment.refreshWatermark();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        //Not used
    }
}
