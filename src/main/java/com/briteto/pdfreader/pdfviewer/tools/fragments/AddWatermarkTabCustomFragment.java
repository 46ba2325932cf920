/*
 * Text-watermark tab. It edits a WatermarkCustom made of an optional logo, brand text, font,
 * colour and the shared count, rotation, alpha and margin controls. Seek bars for text size and
 * shadow offset are added here. Every control writes straight into the watermark and then calls
 * onWatermarkChange, so the host's preview follows each edit.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsAddWatermarkTabCustomBinding;
import com.briteto.pdfreader.pdfviewer.tools.adapters.ColorAdapter;
import com.briteto.pdfreader.pdfviewer.tools.adapters.FontAdapter;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkConfig;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.WatermarkCustom;
import com.isseiaoki.simplecropview.CropImageView;

public class AddWatermarkTabCustomFragment
        extends AddWatermarkBaseTabFragment<WatermarkCustom, FragmentToolsAddWatermarkTabCustomBinding> {

    @Override
    protected WatermarkCustom createWatermark() {
        return new WatermarkCustom();
    }

    @Override
    public Class<FragmentToolsAddWatermarkTabCustomBinding> getBindingClass() {
        return FragmentToolsAddWatermarkTabCustomBinding.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLogo();
        initBranch();
        initFont();
        initColor();
        initCount(binding.spnWatermarkCount);
        initRotation(binding.btnRotateNone, binding.btnRotateTrBl, binding.btnRotateTlBr);
        initSeekBar(binding.sbAlpha, getWatermark()::getAlpha, getWatermark()::setAlpha, WatermarkConfig::getAlpha, WatermarkConfig::getAlphaPercent);
        initSeekBar(binding.sbMargin, getWatermark()::getMargin, getWatermark()::setMargin, WatermarkConfig::getMargin, WatermarkConfig::getMarginPercent);
        // Text size and shadow offset use the same value-to-progress mapping as alpha and margin,
        // through their own WatermarkConfig converters.
        initSeekBar(binding.sbTextSize, getWatermark()::getTextSize, getWatermark()::setTextSize, WatermarkConfig::getTextSize, WatermarkConfig::getTextSizePercent);
        initSeekBar(binding.sbShadow, getWatermark()::getShadowOffset, getWatermark()::setShadowOffset, WatermarkConfig::getShadowOffset, WatermarkConfig::getShadowOffsetPercent);
    }

    private void initLogo() {
        // The logo is cropped square. Each successful pick shows the image, reveals the remove
        // icon and installs its listener. Removing clears both the preview and the watermark's
        // logo and reports the change.
        ViewUtils.singleClick(binding.cardLogo, v -> onPickImage(CropImageView.CropMode.SQUARE, bitmap -> {
            if (bitmap == null) {
                return;
            }
            binding.ivLogo.setImageBitmap(bitmap);
            binding.ivLogoRemove.setVisibility(View.VISIBLE);
            binding.tvLogo.setVisibility(View.GONE);
            binding.ivLogoRemove.setOnClickListener(v2 -> {
                binding.ivLogoRemove.setVisibility(View.GONE);
                binding.tvLogo.setVisibility(View.VISIBLE);
                binding.ivLogo.setImageBitmap(null);
                getWatermark().setLogoBitmap(null);
                onWatermarkChange();
            });
            getWatermark().setLogoBitmap(bitmap);
            onWatermarkChange();
        }));

        // Each switch is checked from the model before its listener is attached, so the initial
        // state does not trigger a change notification.
        binding.swLogoTint.setChecked(getWatermark().isTintLogo());
        binding.swLogoTint.setOnCheckedChangeListener((v, isChecked) -> {
            getWatermark().setTintLogo(isChecked);
            onWatermarkChange();
        });

        binding.swLogoShadow.setChecked(getWatermark().isShadowLogo());
        binding.swLogoShadow.setOnCheckedChangeListener((v, isChecked) -> {
            getWatermark().setShadowLogo(isChecked);
            onWatermarkChange();
        });
    }

    private void initBranch() {
        // The demo text is set in a post, which runs after the watcher below is attached. That way
        // it goes through afterTextChanged into the watermark, and the host is notified.
        binding.edtBranchName.post(() -> binding.edtBranchName.setText(R.string.f_add_watermark__txt_demo_branch));
        binding.edtBranchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only spaces is stored as an empty string.
                getWatermark().setText(s.toString().trim());
                onWatermarkChange();
            }
        });
    }

    private void initFont() {
        FontAdapter fontAdapter = new FontAdapter();
        fontAdapter.submitList(WatermarkConfig.getFonts());
        // The listener receives the selected position, and the font at that position is stored.
        fontAdapter.setOnSelectedItemChanged(integer -> {
            getWatermark().setTextFont(fontAdapter.getItem(integer));
            onWatermarkChange();
        });
        binding.rcvFont.setAdapter(fontAdapter);
    }

    private void initColor() {
        ColorAdapter colorAdapter = new ColorAdapter();
        colorAdapter.submitList(WatermarkConfig.getColors());
        // As with fonts, the colour at the selected position is stored and the change reported.
        colorAdapter.setOnSelectedItemChanged(integer -> {
            getWatermark().setTextColor(colorAdapter.getItem(integer));
            onWatermarkChange();
        });
        binding.rcvColor.setAdapter(colorAdapter);
    }
}
