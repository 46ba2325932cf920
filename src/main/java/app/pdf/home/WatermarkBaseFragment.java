/*
 * Base screen for the watermark settings pages, bound to an AddWatermarkActivity and holding one
 * settings object of type W. The subclass's createState builds the settings lazily, and they are
 * reached through getState. Each control handler changes a field there and calls refreshWatermark,
 * which hands the same object to the activity and schedules its update runnable. The image pick
 * path starts in showCropDialog and returns through CropResultHandler to the given callback.
 */
package app.pdf.home;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.databinding.ActivityAddWatermarkBinding;
import app.pdf.callbacks.WatermarkRunnable;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import app.callback.ValueListener;
import pickerbuilder.PickerOptionsBuilder;
import pickerdialog.PickerDialog;
import pickeroptions.PickerOptions;
import pickeroptions.PickerSource;
import ads.fallback.AdTaskRunner;
import watermark.WatermarkSettings;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;

public abstract class WatermarkBaseFragment<W extends WatermarkSettings, B extends ViewDataBinding> extends BaseBindingFragment<B> {

    /**
     * State
     */
    public W state;

    /* rotation */
    public final void setRotation(int rotation, View... buttons) {
        // Rotations 0, 1 and 2 select btnRotateNone, btnRotateTlBr and btnRotateTrBl. Any other
        // value gives id 0, which no generated resource id has, so every button is deselected.
        int selectedId = rotation != 0 ? rotation != 1 ? rotation != 2 ? 0 : R.id.btnRotateTrBl : R.id.btnRotateTlBr : R.id.btnRotateNone;
        //Select only the button of the given rotation
        for (View button : buttons) {
            button.setSelected(button.getId() == selectedId);
        }
        // The buttons are updated even when the mode is unchanged, but the refresh only runs on a
        // real change.
        if (getState().mode == rotation) {
            return;
        }
        getState().mode = rotation;
        refreshWatermark();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(getActivity() instanceof AddWatermarkActivity)) {
            throw new RuntimeException("Wrong activity!");
        }
    }

    /** The AddWatermarkActivity this screen is attached to (onAttach rejects any other). */
    public final AddWatermarkActivity getHostActivity() {
        return (AddWatermarkActivity) requireActivity();
    }

    public final void refreshWatermark() {
        FragmentActivity activity = getActivity();
        // A detached fragment has no activity, so the call is skipped.
        if (activity instanceof AddWatermarkActivity) {
            AddWatermarkActivity watermarkActivity = (AddWatermarkActivity) activity;
            WatermarkSettings settings = getState();
            if (watermarkActivity.pagerAdapter == null) {
                // The runnable is made once and reused, so removeCallbacks below can find the
                // pending one.
                watermarkActivity.pagerAdapter = new WatermarkRunnable(watermarkActivity, 1);
            }
            ((ActivityAddWatermarkBinding) watermarkActivity.binding).progressBar.setVisibility(View.VISIBLE);
            // The settings object is stored by reference, so the delayed run sees any further
            // edits to it.
            watermarkActivity.watermarkConfig = settings;
            WatermarkRunnable runnable = watermarkActivity.pagerAdapter;
            watermarkActivity.handler.removeCallbacks(runnable);
            // Restart the 300 ms delay so that quick changes cause only one update
            watermarkActivity.handler.postDelayed(watermarkActivity.pagerAdapter, 300L);
        }
    }

    public abstract W createState();

    public final W getState() {
        if (state == null) {
            // createState runs on first access; later calls return the same object while state is
            // non-null.
            state = createState();
        }
        return state;
    }

    /**
     * Fills the spinner with the counts 3 to 10 and selects the current one.
     *
     * @param spinner Options spinner.
     */
    public final void setupCountSpinner(AppCompatSpinner spinner) {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 3; i <= 10; i++) {
            options.add(String.valueOf(i));
        }
        ArrayAdapter adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, options);
        spinner.setAdapter(adapter);
        // A copies value outside 3 to 10 is not in the list, so indexOf returns -1.
        int index = options.indexOf(String.valueOf(getState().copies));
        spinner.setSelection(index);
        spinner.setOnItemSelectedListener(new OptionSelectionListener(this, options));
        spinner.post(new AdTaskRunner(spinner, 29));
    }


    /**
     * @param cropMode Desired crop mode
     * @param callback Result callback. Receives null if nothing was picked.
     */
    public final void showCropDialog(final CropImageView.CropMode cropMode, final ValueListener callback) {
        FragmentManager fm = getChildFragmentManager();
        PickerOptionsBuilder builder = new PickerOptionsBuilder();
        builder.mode = 1;
        builder.maxCount = 1;
        builder.resultHandler = null;
        builder.source = PickerSource.DEFAULT;
        builder.source = PickerSource.IMAGE;
        // CropResultHandler takes the pick and passes the callback and crop mode on to the crop
        // screen.
        CropResultHandler handler = new CropResultHandler(this, callback, cropMode);
        builder.mode = 1;
        builder.maxCount = 1;
        builder.resultHandler = handler;
        PickerOptions options = new PickerOptions(builder);
        PickerDialog dialog = new PickerDialog();
        dialog.options = options;
        // The dialog is shown in the child fragment manager, while CropResultHandler later opens
        // the crop screen in the parent manager.
        dialog.show(fm, options.tag);
    }
}
