/*
 * Lets the user set up page numbers for the PDF passed in the "args_file_spec" extra. onCreate
 * builds one PageNumberState with defaults and hands that same object to the seek-bar consumers,
 * so every slider writes straight into pageNumberConfig. The font and colour pickers, four style
 * buttons and the text input are wired to callback classes that act on this activity. Back press
 * is intercepted with an exit warning popup, and showProgress keeps the progress bar up while
 * resetting a 300 ms timer on every call. loadingDialog lives from onCreate to onDestroy.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import ad.AdSdkManager;

import app.adapter.OptionsAdapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import app.core.CommonUtils;

import app.databinding.AddPageNumberBinding;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;

import filebrowser.FileSpec;

import insets.InsetsUtils;

import base.PopupHost;

import converters.InsetsHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import app.pagenumber.PageNumberState;

import popup.EditTextWatcher;
import popup.EnterFileNamePopup;
import popup.ExitWarningPopup;


import app.pdf.NoopListener;
import app.pdf.PdfHolder;

import app.pdf.callbacks.AddPageNumberClickListener;
import app.pdf.callbacks.AddPageNumberResultConsumer;
import app.pdf.callbacks.AddPageNumberRunnable;
import app.pdf.callbacks.AddPageNumberStyleClickListener;
import app.pdf.callbacks.FloatSettingConsumer;
import app.pdf.callbacks.SeekBarProgressListener;

import app.ui.flow.UiActionConsumer;

import app.util.MiscUtils;

public class AddPageNumberActivity extends PopupHost {
    public static final int defaultValue = 0;

    /**
     * Read from the intent in onCreate; null when the extra is missing.
     */
    public FileSpec fileSpec;
    /**
     * Created in onCreate with a no-op listener, then released and set to null in onDestroy, so it
     * must not be used after that.
     */
    public PdfHolder loadingDialog;
    /**
     * The single settings object; state2 in onCreate is the same reference, so seek-bar changes
     * land here.
     */
    public PageNumberState pageNumberConfig;
    /**
     * Created on the first showProgress call and reused, so removeCallbacks can find and cancel
     * the instance already posted.
     */
    public AddPageNumberRunnable hideProgressTask;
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
        return AddPageNumberBinding.class;
    }

    @Override
    public final boolean onBackPressedIntercept() {
        ExitWarningPopup popup = new ExitWarningPopup(this);
        // Returning true tells the base class that the back press was handled, so the screen stays
        // open until the popup's confirm runnable acts.
        popup.onConfirm = new AddPageNumberRunnable(this, 1);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
        return true;
    }

    public final void showProgress() {
        if (this.hideProgressTask == null) {
            this.hideProgressTask = new AddPageNumberRunnable(this, 2);
        }
        ((AddPageNumberBinding) binding).progressBar.setVisibility(View.VISIBLE);
        // Cancels the pending run before re-posting it: calls at 0 ms and 200 ms give a single run
        // at 500 ms.
        handler.removeCallbacks(this.hideProgressTask);
        handler.postDelayed(this.hideProgressTask, 300L);
    }

    public final void showOptionsDialog() {
        EnterFileNamePopup popup = new EnterFileNamePopup(this);
        popup.resultHelper = new AddPageNumberResultConsumer(this, 0);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true, this);
        // Holder with a no-op listener; it is passed to nothing else in this class before
        // onDestroy releases it.
        loadingDialog = new PdfHolder(4, false);
        loadingDialog.setListener(NoopListener.INSTANCE);
        fileSpec = (FileSpec) getIntent().getSerializableExtra("args_file_spec");
        PageNumberState state = new PageNumberState();
        // The numbering starts at 1.
        state.startNumber = Math.max(1, 1);
        state.verticalPosition = 3;
        state.format = 2;
        try {
            // Courier with Cp1252 encoding, not embedded; if creation throws, the error is dropped
            // and font keeps whatever value PageNumberState gives it by default.
            state.font = BaseFont.createFont("Courier", "Cp1252", false);
        } catch (DocumentException | IOException unused) {
        }
        state.color = BaseColor.BLACK;
        // Defaults sit inside the slider ranges below: scale 0.525 is the midpoint of 0.05 to 1.0
        // and fontSize 76 the midpoint of 24 to 128, while both margins start at their minimum of
        // 0.
        state.scale = 0.525f;
        state.marginX = 0.0f;
        state.fontSize = 76.0f;
        state.marginY = 0.0f;
        pageNumberConfig = state;
        ((AddPageNumberBinding) binding).toolbar.setNavigationOnClickListener(new AddPageNumberClickListener(this, 0));
        PageNumberState state2 = pageNumberConfig;
        ((AddPageNumberBinding) binding).pageNumberInput.post(new AddPageNumberRunnable(this, 0));
        ((AddPageNumberBinding) binding).pageNumberInput.addTextChangedListener(new EditTextWatcher(this, 9));
        AddPageNumberResultConsumer consumer = new AddPageNumberResultConsumer(this, 1);
        ((AddPageNumberBinding) binding).thirdButton.setOnClickListener(new AddPageNumberStyleClickListener(this, consumer, 0));
        ((AddPageNumberBinding) binding).fifthButton.setOnClickListener(new AddPageNumberStyleClickListener(this, consumer, 1));
        ((AddPageNumberBinding) binding).fourthButton.setOnClickListener(new AddPageNumberStyleClickListener(this, consumer, 2));
        ((AddPageNumberBinding) binding).secondButton.setOnClickListener(new AddPageNumberStyleClickListener(this, consumer, 3));
        // The consumer shared by the four style buttons is called once with FALSE during setup,
        // before any button is tapped.
        consumer.accept(Boolean.FALSE);
        OptionsAdapter fontAdapter = new OptionsAdapter(1);
        // Twelve of the PDF standard base fonts, four styles each of Courier, Helvetica and Times;
        // the first entry matches the default font created above.
        fontAdapter.submitList(new ArrayList(Arrays.asList( "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", BaseFont.TIMES_ROMAN, BaseFont.TIMES_BOLD, BaseFont.TIMES_ITALIC, BaseFont.TIMES_BOLDITALIC)));
        fontAdapter.selectionListener = new UiActionConsumer(this, fontAdapter, 3);
        ((AddPageNumberBinding) binding).previewRecycler.setAdapter(fontAdapter);
        OptionsAdapter colorAdapter = new OptionsAdapter(0);
        // Seventeen colour values given to the colour adapter as Integers.
        colorAdapter.submitList(new ArrayList(Arrays.asList( -16777216, -9868951, -5658199, -4144960, -657931, -16744448, -16776961, -65281, -65536, -14634326, -256, -360334, -1015680, -6751336, -5185306, -7876885, -7876870)));
        colorAdapter.selectionListener = new UiActionConsumer(this, colorAdapter, 4);
        ((AddPageNumberBinding) binding).pageRecycler.setAdapter(colorAdapter);
        ((AddPageNumberBinding) binding).seekBarLeft.setProgress(CommonUtils.toPercent(state2.scale, 0.05f, 1.0f));
        ((AddPageNumberBinding) binding).seekBarLeft.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSettingConsumer(state2, 2), new InsetsHandler(24), 0));
        ((AddPageNumberBinding) binding).seekBarTop.setProgress(CommonUtils.toPercent(state2.marginX, 0.0f, 64.0f));
        ((AddPageNumberBinding) binding).seekBarTop.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSettingConsumer(state2, 3), new InsetsHandler(25), 0));
        ((AddPageNumberBinding) binding).seekBarBottom.setProgress(CommonUtils.toPercent(state2.fontSize, 24.0f, 128.0f));
        ((AddPageNumberBinding) binding).seekBarBottom.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSettingConsumer(state2, 0), new InsetsHandler(22), 0));
        ((AddPageNumberBinding) binding).seekBarRight.setProgress(CommonUtils.toPercent(state2.marginY, 0.0f, 16.0f));
        ((AddPageNumberBinding) binding).seekBarRight.setOnSeekBarChangeListener(new SeekBarProgressListener(this, new FloatSettingConsumer(state2, 1), new InsetsHandler(23), 0));
        // The apply action goes through ViewUtils.singleClick rather than a plain click listener.
        ViewUtils.singleClick(((AddPageNumberBinding) binding).firstButton, new AddPageNumberClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loadingDialog.release();
        loadingDialog = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The ad SDK is initialised on every resume, then the banner is placed in frameContainer.
        AdSdkManager.getInstance().init(getApplicationContext());
        AdSdkManager.getInstance().showBanner(((AddPageNumberBinding) binding).frameContainer);
    }
}
