/*
 * Builds the text-watermark settings screen on SearchState state. Each control is first set from
 * the current state and only then given a listener that writes changes back. Switches go through
 * CheckChangeListener, which stores the flag and redraws; seek bars go through FloatSetter, and
 * the size bar first scales its progress with ValueMapper. Font names and colours come from fixed
 * lists fed to two OptionsAdapter instances.
 */
package app.pdf.home;

import android.os.Bundle;
import android.view.View;

import app.adapter.OptionsAdapter;
import app.databinding.WatermarkCustomBinding;
import app.home.SelectionClickListener;
import app.pdf.callbacks.SeekBarProgressListener;
import app.ui.flow.UiActionConsumer;
import converters.InsetsHandler;
import popup.EditTextWatcher;
import watermark.SearchState;
import watermark.WatermarkSettings;

import java.util.ArrayList;
import java.util.Arrays;

public class WatermarkTextFragment extends WatermarkBaseFragment<SearchState, WatermarkCustomBinding> {

    @Override
    public final Class getBindingClass() {
        return WatermarkCustomBinding.class;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the preview card goes to ClickHandler kind 1, which opens the square crop
        // dialog.
        com.facebook.appevents.EditorViewHelpers.singleClick(binding.cardPreview, new ClickHandler(this, 1));

        // Each switch is set before its listener is attached, so restoring the saved value does
        // not fire a change or a redraw.
        binding.swTile.setChecked(getState().tile);
        binding.swTile.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
        binding.swEnabled.setChecked(getState().vertical);
        binding.swEnabled.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        // Posting delays the demo text until after the watcher below is attached, so that text
        // passes through the watcher just like typed input.
        binding.etText.post(new FragmentSetupRunnable(this, 0));
        binding.etText.addTextChangedListener(new EditTextWatcher(this, 12));

        OptionsAdapter optionsAdapter = new OptionsAdapter(1);
        // These are twelve of the standard PDF Type 1 font names; a pick goes to UiActionConsumer
        // kind 11.
        optionsAdapter.submitList(new ArrayList<>(Arrays.asList("Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic")));
        optionsAdapter.selectionListener = new UiActionConsumer(this, optionsAdapter, 11);
        binding.rvFonts.setAdapter(optionsAdapter);
        OptionsAdapter optionsAdapter2 = new OptionsAdapter(0);
        // The 17 values are colour ints for rvColors; a pick goes to UiActionConsumer kind 10.
        optionsAdapter2.submitList(new ArrayList<>(Arrays.asList(-16777216, -9868951, -5658199, -4144960, -657931, -16744448, -16776961, -65281, -65536, -14634326, -256, -360334, -1015680, -6751336, -5185306, -7876885, -7876870)));
        optionsAdapter2.selectionListener = new UiActionConsumer(this, optionsAdapter2, 10);
        binding.rvColors.setAdapter(optionsAdapter2);
        setupCountSpinner(binding.spPosition);
        View[] views = new View[] { binding.btnTop, binding.btnBottom, binding.btnCenter };
        setRotation(2, views);
        for (int i = 0; i < views.length; i++)
            views[i].setOnClickListener(new SelectionClickListener(this, views, 17));

        // Bounds per bar: opacity 0.05 to 1, margin 0 to 128, font size 24 to 128, shadow spacing 0 to 24.
        // Each FloatSetter kind (1, 2, 3, 0) must match the bar's field.
        binding.sbOpacity.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().opacity, 0.05F, 1.0F));
        binding.sbOpacity.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSetter(getState(), 1), new InsetsHandler(27), 1));

        binding.sbRotation.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().margin, 0.0F, 128.0F));
        binding.sbRotation.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSetter(getState(), 2), new InsetsHandler(28), 1));

        binding.sbSpacing.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().fontSize, 24.0F, 128.0F));
        binding.sbSpacing.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSetter(getState(), 3), new InsetsHandler(29), 1));

        binding.sbSize.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().spacing, 0.0F, 24.0F));
        // ValueMapper kind 0 scales a 0 to 100 progress to 0 to 24, so progress 50 becomes 24 × 50
        // / 100 = 12; FloatSetter kind 0 writes the value into spacing.
        binding.sbSize.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSetter(getState(), 0), new ValueMapper(0), 1));
    }

    @Override
    public final SearchState createState() {
        return new SearchState();
    }
}
