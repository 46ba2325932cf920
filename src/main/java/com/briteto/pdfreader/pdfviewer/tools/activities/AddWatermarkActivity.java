/*
 * Lets the user add a watermark to the PDF from the "args_file_spec" extra, using a view pager of
 * editor tabs linked to a tab layout and an apply button. Each watermark change shows the progress
 * bar and renders a preview on the io scheduler; the result is delivered on the main thread
 * through a TaggedHandler tied to loadingDialog. Back press opens an exit warning popup, and
 * showOptionsDialog asks for a file name whose result goes to WatermarkResultConsumer kind 0.
 * loadingDialog is created in onCreate and released in onDestroy.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import ad.AdSdkManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.databinding.ActivityAddWatermarkBinding;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;

import filebrowser.FileSpec;

import base.PopupHost;

import insets.InsetsUtils;

import popup.EnterFileNamePopup;
import popup.ExitWarningPopup;


import app.pdf.NoopListener;
import app.pdf.PdfHolder;

import app.pdf.callbacks.WatermarkClickListener;
import app.pdf.callbacks.WatermarkPagerAdapter;
import app.pdf.callbacks.WatermarkResultConsumer;
import app.pdf.callbacks.WatermarkRunnable;

import app.util.MiscUtils;

import watermark.WatermarkSettings;
import app.state.TaggedHandler;
import com.briteto.pdfreader.pdfviewer.Utils.pdf.WatermarkHelper;
import com.briteto.pdfreader.pdfviewer.tools.model.watermark.Watermark;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddWatermarkActivity extends PopupHost {
    public static final int defaultValue = 0;

    public PdfHolder loadingDialog;
    public WatermarkRunnable pagerAdapter;
    /**
     * Null when the intent has no "args_file_spec"; onWatermarkChange reads its path, so it must
     * be set first.
     */
    public FileSpec fileSpec;
    public WatermarkSettings watermarkConfig;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void applyInsetsNavigationBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 2);
    }

    @Override
    public void applyInsetsNavigationBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(2, view);
    }

    @Override
    public void applyInsetsStatusBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 1);
    }

    @Override
    public void applyInsetsStatusBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(1, view);
    }

    @Override
    public final Class getBindingClass() {
        return ActivityAddWatermarkBinding.class;
    }

    @Override
    public final boolean onBackPressedIntercept() {
        ExitWarningPopup popup = new ExitWarningPopup(this);
        // Returning true keeps the screen open; leaving is left to the confirm runnable.
        popup.onConfirm = new WatermarkRunnable(this, 0);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
        return true;
    }

    public final void showOptionsDialog() {
        EnterFileNamePopup popup = new EnterFileNamePopup(this);
        popup.resultHelper = new WatermarkResultConsumer(this, 0);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
    }

    /**
     * A tab of the watermark editor (AddWatermarkBaseTabFragment) changed its watermark: the preview
     * is made from it off the main thread and shown as the kind 2 result.
     */
    public final void onWatermarkChange(Watermark watermark) {
        ((ActivityAddWatermarkBinding) binding).progressBar.setVisibility(View.VISIBLE);
        // fileSpec.path is read inside the callable on the io thread, so a failure there arrives
        // as an error at the TaggedHandler instead of being thrown here.
        Single.fromCallable(() -> WatermarkHelper.makeWatermarkPreview(fileSpec.path, watermark))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaggedHandler(loadingDialog, new WatermarkResultConsumer(this, 2), "processWatermarkPreview"));
    }

    /** Shows the loading spinner while true; false closes it. */
    public final void setLoading(boolean shown) {
        if (shown) {
            android.support.v4.media.session.LoadingDialogHelper.showLoading(this, loading.ProgressStyle.Spinner);
        } else {
            android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true, this);
        fileSpec = (FileSpec) getIntent().getSerializableExtra("args_file_spec");
        // Created before the pager adapter is set, so it exists before any tab can call
        // onWatermarkChange.
        loadingDialog = new PdfHolder(4, false);
        loadingDialog.setListener(NoopListener.INSTANCE);
        ((ActivityAddWatermarkBinding) this.binding).toolbar.setNavigationOnClickListener(new WatermarkClickListener(this, 0));
        ((ActivityAddWatermarkBinding) this.binding).viewPager.setAdapter(new WatermarkPagerAdapter(this, getSupportFragmentManager(), 0));
        ActivityAddWatermarkBinding binding = (ActivityAddWatermarkBinding) this.binding;
        // Called after the adapter is set, so setupWithViewPager fills the tabs from the adapter's
        // page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        ViewUtils.singleClick(((ActivityAddWatermarkBinding) this.binding).btnApply, new WatermarkClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Released and nulled here; a preview finishing after this sees the handler it was given
        // at subscribe time.
        loadingDialog.release();
        loadingDialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdSdkManager.getInstance().init(getApplicationContext());
        // The ad SDK is initialised on every resume, then the banner is placed in frameTop.
        AdSdkManager.getInstance().showBanner(((ActivityAddWatermarkBinding) binding).frameTop);
    }
}
