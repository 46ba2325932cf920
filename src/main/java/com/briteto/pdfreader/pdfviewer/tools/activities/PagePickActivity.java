/*
 * Base screen for choosing pages of one PDF from a three-column thumbnail grid, with the chosen
 * positions going to a subclass action. onCreate reads the FileSpec from the intent, builds a
 * PdfHolder and a PageGridAdapter, wires the toolbar and action-button listeners, and starts
 * loading the file. Subclasses supply the button text through getTitleRes, the adapter mode
 * through getPickLimit, and the action through onPagesPicked. onDestroy releases the loader and
 * any open PdfCore, and back presses are redirected to a confirmation popup.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;

import app.adapter.PageGridAdapter;
import app.ads.BannerAds;
import base.PopupHost;
import app.pdf.callbacks.PagePickCallback;
import app.pdf.callbacks.PagePickClickListener;
import app.databinding.ActivityToolsPagePdfPickBinding;
import filebrowser.FileSpec;
import insets.InsetsUtils;
import app.pdf.NoopListener;
import app.pdf.PdfHolder;
import popup.ExitWarningPopup;
import ads.fallback.AdTaskRunner;
import app.util.MiscUtils;

import java.util.ArrayList;

public abstract class PagePickActivity extends PopupHost {

    public static final int DEFAULT_PICK_MODE = 0;

    public abstract int getTitleRes();

    /**
     * Implementations receive the adapter's selected positions and decide for themselves how to
     * treat an empty list.
     */
    public abstract void onPagesPicked(ArrayList<Integer> selectedPositions);

    public FileSpec fileSpec;
    /**
     * Closed and set to null in onDestroy when non-null; nothing in this class assigns it.
     */
    public PdfCore pdfCore;
    public PageGridAdapter pageAdapter;
    public PdfHolder taskLoader;

    /**
     * The extra key must match the one onCreate reads back. clazz picks the concrete subclass to
     * launch, since this class is abstract.
     */
    public static Intent createIntent(Context context, FileSpec fileSpec, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("args_file_spec", fileSpec);
        return intent;
    }

    @Override
    public void applyInsetsNavigationBar(View view) {
        // Pads by the navigation-bar inset; the status-bar variants below pass 1 instead of 2.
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
        return ActivityToolsPagePdfPickBinding.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true,this);
        // Must run before taskLoader.load below, which receives this fileSpec.
        fileSpec = (FileSpec) getIntent().getSerializableExtra("args_file_spec");

        taskLoader = new PdfHolder(4, false);
        taskLoader.setListener(NoopListener.INSTANCE);
        pageAdapter = new PageGridAdapter();
        // Subclasses change the adapter mode by overriding getPickLimit; the default here is 1.
        pageAdapter.mode = getPickLimit();
        // Starts each launch with an empty selection, and refreshSelection is called after the
        // clear so the adapter reflects it.
        pageAdapter.selectedPositions.clear();
        pageAdapter.refreshSelection();
        pageAdapter.selectionListener = new PagePickCallback(this, 0);

        ((ActivityToolsPagePdfPickBinding) binding).toolbar.setNavigationOnClickListener(new PagePickClickListener(this, 0));

        ((ActivityToolsPagePdfPickBinding) binding).recyclerView.setAdapter(pageAdapter);
        ((ActivityToolsPagePdfPickBinding) binding).recyclerView.setLayoutManager(new QuickGridLayoutManager(this, 3));
        // Started last among the grid setup steps, after the adapter and layout manager are
        // attached to the RecyclerView.
        taskLoader.load(fileSpec, new PagePickCallback(this, 1));

        ((ActivityToolsPagePdfPickBinding) binding).actionButton.setText(getText(getTitleRes()));
        // singleClick wraps the listener for the action button, which updateSelectionTitle enables
        // only while at least one page is selected.
        ViewUtils.singleClick(((ActivityToolsPagePdfPickBinding) binding).actionButton, new PagePickClickListener(this, 1));
        BannerAds.loadBannerAd(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // pdfCore may never have been set, hence the null check; clearing it stops a second close
        // through this field.
        if (pdfCore != null) {
            pdfCore.close();
            pdfCore = null;
        }
        // Relies on onCreate having run, because taskLoader is created there and is used here
        // without a null check.
        taskLoader.release();
        taskLoader = null;
    }

    @Override
    public final boolean onBackPressedIntercept() {
        final ExitWarningPopup popup = new ExitWarningPopup(this);
        popup.onConfirm = new AdTaskRunner(this, 23);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
        return true;
    }

    public int getPickLimit() {
        return 1;
    }

    /**
     * Called with the current selection count: 0 disables the action button, while 3 formats the
     * title with 3 and enables the button.
     */
    public void updateSelectionTitle(int totalSelectedPages) {
        ((ActivityToolsPagePdfPickBinding) binding).toolbar.setTitle(getString(R.string.mix_txt_page_selected, totalSelectedPages));
        ((ActivityToolsPagePdfPickBinding) binding).actionButton.setEnabled(totalSelectedPages > 0);
    }
}
