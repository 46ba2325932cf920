/*
 * Shows a crop screen for an image whose Uri and crop mode arrive as fragment arguments under
 * KEY_URI and KEY_CROP_MODE. onAttach reads both, so they are set before onViewCreated applies the
 * mode to the CropImageView and starts loading the image. In custom mode the crop ratio follows
 * the device's screen width and real display height. Toolbar navigation and menu taps go to
 * listeners built on this fragment.
 */
package app.pdf.home;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import app.databinding.CropImageBinding;
import app.home.ActionClickListener;
import app.ui.DispatchListener;
import adjust.DispatchRunnable;
import app.dispatch2.MiscUtils;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.briteto.pdfreader.pdfviewer.App;
import com.isseiaoki.simplecropview.CropImageView;

public class CropFragment extends BaseBindingFragment<CropImageBinding> {

    public Uri sourceUri;
    public CropImageView.CropMode cropMode;
    public CallbackHolder helper;

    @Override
    public final Class getBindingClass() {
        return CropImageBinding.class;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // requireArguments throws IllegalStateException when the fragment was given no arguments;
        // a missing key leaves the field null.
        sourceUri = (Uri) requireArguments().getParcelable("KEY_URI");
        cropMode = (CropImageView.CropMode) requireArguments().getSerializable("KEY_CROP_MODE");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.logEvent("fragment_crop_image");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.binding.toolbar.setNavigationOnClickListener(new ActionClickListener(this, 4));
        this.binding.toolbar.setOnMenuItemClickListener(new DispatchListener(this, 16));
        this.binding.cropImageView.setCropMode(this.cropMode);
        // Custom mode takes the screen's width-to-height ratio
        if (this.cropMode == CropImageView.CropMode.CUSTOM) {
            int screenWidth = MiscUtils.getScreenWidth(requireContext());
            // "window" is the value of Context.WINDOW_SERVICE; the lookup can return null, hence
            // the check below.
            WindowManager systemService = (WindowManager) requireContext().getSystemService("window");
            int i = -1;
            if (systemService != null) {
                Point point = new Point();
                // getRealSize counts the system bars too, so a 1080 by 2400 display gives a
                // 1080:2400 frame.
                systemService.getDefaultDisplay().getRealSize(point);
                i = point.y;
            }
            CropImageView cropImageView = binding.cropImageView;
            // A zero width or height skips setCustomRatio.
            if (screenWidth != 0 && i != 0) {
                cropImageView.setCustomRatio(screenWidth, i);
            }
        }
        CropImageView cropImageView2 = this.binding.cropImageView;
        Uri uri = this.sourceUri;
        // getClass() is only a null check on the crop view.
        cropImageView2.getClass();
        cropImageView2.setInitialFrameScale(0.0f);
        // DispatchRunnable kind 2 gets the view and the Uri and is run at once on the current
        // thread, not posted.
        new DispatchRunnable(cropImageView2, uri, 2).run();
    }

    /** The toolbar's back arrow: leaves the crop screen as the back key does (CropResultHandler put it on the back stack). */
    public final void handleClick() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }
}
