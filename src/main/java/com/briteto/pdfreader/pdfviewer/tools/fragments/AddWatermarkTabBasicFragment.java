/*
 * Image-watermark tab. It lists saved watermark images and lets the user add new ones through pick
 * and free crop. The selected image becomes the bitmap of a WatermarkBasic. A presenter stores
 * images, supplies their paths and loads bitmaps, while a WatermarkAdapter shows the paths and
 * reports selections and removals. With no saved images, only the large add card is shown;
 * otherwise the small card and the list are shown.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsAddWatermarkTabBasicBinding;
import com.briteto.pdfreader.pdfviewer.tools.adapters.WatermarkAdapter;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkBasic;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkConfig;
import com.briteto.pdfreader.pdfviewer.tools.presenter.WatermarkBasicPresenter;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.Objects;

public class AddWatermarkTabBasicFragment
        extends AddWatermarkBaseTabFragment<WatermarkBasic, FragmentToolsAddWatermarkTabBasicBinding> {

    private WatermarkBasicPresenter watermarkBasicPresenter;
    private WatermarkAdapter watermarkAdapter;

    @Override
    protected WatermarkBasic createWatermark() {
        return new WatermarkBasic();
    }

    @Override
    public Class<FragmentToolsAddWatermarkTabBasicBinding> getBindingClass() {
        return FragmentToolsAddWatermarkTabBasicBinding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The presenter lives from attach to detach, so it exists for onViewCreated and for every
        // listener set there.
        watermarkBasicPresenter = new WatermarkBasicPresenter();
        watermarkBasicPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        watermarkBasicPresenter.detachView();
        watermarkBasicPresenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWatermarks();
        initCount(binding.spnWatermarkCount);
        initRotation(binding.btnRotateNone, binding.btnRotateTrBl, binding.btnRotateTlBr);
        // Alpha and margin are converted between stored value and seek bar progress by the
        // WatermarkConfig helpers.
        initSeekBar(binding.sbAlpha, getWatermark()::getAlpha, getWatermark()::setAlpha, WatermarkConfig::getAlpha, WatermarkConfig::getAlphaPercent);
        initSeekBar(binding.sbMargin, getWatermark()::getMargin, getWatermark()::setMargin, WatermarkConfig::getMargin, WatermarkConfig::getMarginPercent);
    }

    private void initWatermarks() {
        binding.cardAddWatermarkLarge.setOnClickListener(v -> pickImage());
        binding.cardAddWatermarkSmall.setOnClickListener(v -> pickImage());
        watermarkAdapter = new WatermarkAdapter();
        watermarkAdapter.setOnRemoveWatermarkListener(path -> {
            // Deletes from the presenter first, then from the adapter. If the removed path was the
            // selected one and items remain, the first item becomes selected.
            watermarkBasicPresenter.removeWatermark(path);
            watermarkAdapter.remove(path);
            if (Objects.equals(watermarkAdapter.getSelectedPath(), path) && watermarkAdapter.getItemCount() != 0) {
                watermarkAdapter.setSelectedPath(watermarkAdapter.getItem(0));
            }
            invalidateWatermarksState();
        });
        watermarkAdapter.setOnSelectWatermarkListener(path -> {
            // The bitmap arrives through a callback and is only then put on the watermark and
            // reported.
            watermarkBasicPresenter.getWatermarkBitmap(path, bitmap -> {
                getWatermark().setImageBitmap(bitmap);
                onWatermarkChange();
            });
        });
        // The initial list comes from the presenter's stored paths, and the visibility state is
        // synced right after.
        watermarkAdapter.submitList(watermarkBasicPresenter.getWatermarkPaths());
        binding.rcvWatermark.setAdapter(watermarkAdapter);
        invalidateWatermarksState();
    }

    private void pickImage() {
        // Free-form crop; a null bitmap from a cancelled pick or crop does nothing.
        onPickImage(CropImageView.CropMode.FREE, bitmap -> {
            if (bitmap == null) {
                return;
            }
            watermarkBasicPresenter.addWatermarkBitmap(bitmap, path -> {
                // A null path means the image was not stored. The toast uses the application
                // context, not this fragment.
                if (path == null) {
                    Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A newly saved image goes to the top, becomes selected and is scrolled into view.
                watermarkAdapter.add(0, path);
                watermarkAdapter.setSelectedPath(path);
                binding.rcvWatermark.smoothScrollToPosition(0);
                invalidateWatermarksState();
            });
        });
    }

    /**
     * Toggles between the empty layout (large add card only) and the list layout (small add card
     * plus list), based on the adapter's item count.
     */
    private void invalidateWatermarksState() {
        if (watermarkAdapter.getItemCount() == 0) {
            binding.cardAddWatermarkLarge.setVisibility(View.VISIBLE);
            binding.cardAddWatermarkSmall.setVisibility(View.GONE);
            binding.rcvWatermark.setVisibility(View.GONE);
        } else {
            binding.cardAddWatermarkLarge.setVisibility(View.GONE);
            binding.cardAddWatermarkSmall.setVisibility(View.VISIBLE);
            binding.rcvWatermark.setVisibility(View.VISIBLE);
        }
    }
}
