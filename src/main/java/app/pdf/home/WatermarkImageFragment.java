/*
 * Builds the image-watermark settings screen on WatermarkImageSettings state. Saved images are
 * read from the watermark-basic folder under the app's files directory, then sorted, mapped and
 * shown through a PageThumbnailAdapter. updateEmptyState swaps between the two cards depending on
 * whether that list is empty. A RefHolderImpl is created in onAttach and released in onDetach, so
 * it exists for the whole time a view can be built. The opacity and margin seek bars are each
 * given a FloatConsumer bound to the state.
 */
package app.pdf.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.adapter.PageThumbnailAdapter;
import app.databinding.WatermarkBasicBinding;
import app.home.SelectionClickListener;
import app.pdf.RefHolderImpl;
import app.pdf.callbacks.SeekBarProgressListener;
import com.briteto.pdfreader.pdfviewer.App;
import converters.InsetsHandler;
import app.layout.ValueMapper;
import watermark.WatermarkImageSettings;
import watermark.WatermarkSettings;
import sorting.SortComparator;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

public class WatermarkImageFragment extends WatermarkBaseFragment<WatermarkImageSettings, WatermarkBasicBinding> {

    public RefHolderImpl eventHub;
    public PageThumbnailAdapter fileAdapter;

    /**
     * With no items only cardOne shows; with one or more, cardOne hides and cardTwo and the list
     * show. It reads fileAdapter, so it must run after onViewCreated has built that adapter.
     */
    public final void updateEmptyState() {
        if (fileAdapter.getItemCount() == 0) {
            binding.cardOne.setVisibility(View.VISIBLE);
            binding.cardTwo.setVisibility(View.GONE);
            binding.fontList.setVisibility(View.GONE);
        } else {
            binding.cardOne.setVisibility(View.GONE);
            binding.cardTwo.setVisibility(View.VISIBLE);
            binding.fontList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Class getBindingClass() {
        return WatermarkBasicBinding.class;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        eventHub = new RefHolderImpl(4, false);
        eventHub.attach(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // eventHub is nulled after release, so any later use throws NullPointerException instead
        // of reaching a released holder.
        eventHub.release();
        eventHub = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.cardOne.setOnClickListener(new CropModeClickListener(this, 0));
        binding.cardTwo.setOnClickListener(new CropModeClickListener(this, 1));

        fileAdapter = new PageThumbnailAdapter(1);
        fileAdapter.pdfCore = new ResultConsumer(this, 1);
        fileAdapter.action = new ResultConsumer(this, 2);

        // getClass() only checks that onAttach has set eventHub.
        eventHub.getClass();
        File file = new File(App.instance.getFilesDir(), "watermark-basic");
        // Creating the folder on first use makes listFiles below return an array instead of null.
        if (!file.exists()) {
            file.mkdirs();
        }
        // An empty folder gives an empty list, which updateEmptyState right after turns into the
        // cardOne view.
        fileAdapter.submitList((java.util.List) Arrays.stream(file.listFiles()).sorted(new SortComparator(3)).map(new ValueMapper(19))
                .collect(Collectors.toList()));
        binding.fontList.setAdapter(fileAdapter);
        updateEmptyState();
        setupCountSpinner(binding.fontSpinner);

        View[] views = new View[] { binding.actionButton1, binding.actionButton3, binding.actionButton2 };
        setRotation(2, views);
        for (int i = 0; i < views.length; i++)
            views[i].setOnClickListener(new SelectionClickListener(this, views, 17));

        // Opacity uses bounds 0.05 to 1 and margin 0 to 128, the same bounds WatermarkTextFragment
        // uses for these fields; each bar starts from the state's current value.
        binding.opacitySeekBar.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().opacity, 0.05F, 1.0F));
        binding.opacitySeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatConsumer(getState(), 1), new InsetsHandler(27), 1));

        binding.rotationSeekBar.setProgress(com.bumptech.glide.c_2.seekBarProgress(getState().margin, 0.0F, 128.0F));
        binding.rotationSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatConsumer(getState(), 0), new InsetsHandler(28), 1));
    }

    @Override
    public final WatermarkImageSettings createState() {
        return new WatermarkImageSettings();
    }

}
