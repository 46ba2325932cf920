/*
 * Hosts a crop screen for one image URI. The arguments carry the URI and a crop mode, and the view
 * loads the image into a crop view. The toolbar offers a clockwise rotation and a submit action.
 * Submitting calls startCrop, which tells the registered CropListener the crop has begun, then
 * crops after a short delay and hands the bitmap, or null on failure, back to the same listener.
 * mCropPending is shared between startCrop and the crop callbacks so that crops cannot overlap.
 */
package com.briteto.pdfreader.pdfviewer.tools.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsCropImageBinding;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.utils.ScreenUtils;

public class CropImageFragment extends BaseBindingFragment<FragmentToolsCropImageBinding> {
    private static final String KEY_URI = "KEY_URI";
    private static final String KEY_CROP_MODE = "KEY_CROP_MODE";

    private Uri mUri;
    private CropImageView.CropMode mCropMode;
    private CropListener mCropListener;
    /**
     * Set by startCrop and cleared by either crop callback; it is checked together with the crop
     * view's own isCropping flag to ignore repeat submits.
     */
    private boolean mCropPending;

    public interface CropListener {
        void onStartCrop();

        void onCrop(Bitmap croppedBitmap);
    }

    /**
     * Defaults to CUSTOM mode, which onViewCreated turns into a frame shaped like the screen.
     */
    public static CropImageFragment newInstance(Uri uri) {
        return newInstance(uri, CropImageView.CropMode.CUSTOM);
    }

    /**
     * The mode is stored as a Serializable, so onAttach has to cast it back when reading the
     * Bundle.
     */
    public static CropImageFragment newInstance(Uri uri, CropImageView.CropMode cropMode) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_URI, uri);
        args.putSerializable(KEY_CROP_MODE, cropMode);
        CropImageFragment fragment = new CropImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<FragmentToolsCropImageBinding> getBindingClass() {
        return FragmentToolsCropImageBinding.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.trackingEvent("fragment_crop_image");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Arguments are read here, before onViewCreated uses mUri and mCropMode; a fragment built
        // without newInstance fails in requireArguments.
        mUri = requireArguments().getParcelable(KEY_URI);
        mCropMode = (CropImageView.CropMode) requireArguments().getSerializable(KEY_CROP_MODE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(v -> requestBackPress());
        binding.toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.menu_rotate_cw) {
                App.trackingEvent("f_crop_image__click_rotate_cw");
                binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                return true;
            }
            if (item.getItemId() == R.id.menu_submit) {
                App.trackingEvent("f_crop_image__click_submit");
                startCrop();
                return true;
            }
            return false;
        });

        binding.cropImageView.setCropMode(mCropMode);
        // In CUSTOM mode the frame takes the screen's aspect ratio, so a 1080 by 2340 screen gives
        // a 1080:2340 crop frame.
        if (mCropMode == CropImageView.CropMode.CUSTOM) {
            int width = ScreenUtils.getScreenWidth(requireContext());
            int height = ScreenUtils.getScreenHeight(requireContext());
            binding.cropImageView.setCustomRatio(width, height);
        }
        // Loads with a null callback, so this fragment gets no notice of whether loading worked.
        binding.cropImageView.load(mUri).execute(null);
    }

    /**
     * The listener is a plain field and is not in the arguments, so it must be set again on a
     * recreated fragment.
     */
    public void setCropListener(CropListener cropListener) {
        mCropListener = cropListener;
    }

    private void startCrop() {
        // A second submit while a crop is queued or still running is ignored.
        if (mCropPending || binding.cropImageView.isCropping()) return;
        mCropPending = true;

        if (mCropListener != null) {
            mCropListener.onStartCrop();
        }

        // onStartCrop has already run when this is posted, and the crop itself starts 400 ms
        // later. The cropped output is limited to at most 720 pixels wide and 1280 high.
        binding.cropImageView.postDelayed(() ->
                binding.cropImageView.crop(mUri)
                        .outputMaxWidth(720)
                        .outputMaxHeight(1280)
                        .execute(new CropCallback() {
                            @Override
                            public void onSuccess(Bitmap cropped) {
                                // The flag is reset before the lifecycle checks, so it is cleared
                                // even when the result is dropped.
                                mCropPending = false;
                                if (getContext() == null) return;
                                if (isRemoving()) return;
                                if (mCropListener != null) {
                                    mCropListener.onCrop(cropped);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failure is reported as onCrop(null), so a listener must accept a
                                // null bitmap after onStartCrop.
                                mCropPending = false;
                                if (getContext() == null) return;
                                if (isRemoving()) return;
                                if (mCropListener != null) {
                                    mCropListener.onCrop(null);
                                }
                            }
                        }), 400);
    }
}
