/*
 * Page-picker screen, titled for extraction, that extracts the picked pages of the inherited
 * fileSpec. onPagesPicked decides whether extraction may run, and extractPages runs
 * DispatchingCallable kind 3 on the io scheduler behind a spinner. The result reaches
 * ActionConsumer kind 9 on the main thread through a TaggedHandler bound to the inherited
 * taskLoader.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

import app.dispatch.DispatchingCallable;

import filebrowser.FileSpec;


import insets.InsetsUtils;

import java.util.ArrayList;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.state.TaggedHandler;

import loading.ProgressStyle;

import app.util.FieldMath;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.pdf.PdfHolder;

import app.ui.callbacks.ActionConsumer;

public class ExtractPageActivity extends PagePickActivity {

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
    public final int getTitleRes() {
        return R.string.f_extract_page__txt_extract;
    }

    @Override
    public final void onPagesPicked(ArrayList arrayList) {
        // With the premium feature off, pages are extracted straight away; with it on, the stored
        // "Premium" int must equal 1, or the purchase screen opens instead.
        if (App.isPremiumFeatureEnabled()) {
            // Preferences file named after the app_name string, opened in private mode 0.
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name), 0);
            sharedPreferences.edit();
        if (sharedPreferences.getInt("Premium", 0) == 1) {
            extractPages(arrayList);
            return;
        }

        FieldMath.openPurchaseScreen(this);
    }
        else {
            extractPages(arrayList);
        }
    }

    public final void extractPages(ArrayList arrayList) {
        // An empty pick only shows a toast and returns before the spinner, so no spinner is left
        // open.
        if (arrayList.isEmpty()) {
            Toast.makeText(App.instance, R.string.mix_txt_select_at_least_one_page_to_extract, Toast.LENGTH_SHORT).show();
            return;
        }
        android.support.v4.media.session.LoadingDialogHelper.showLoading(this, ProgressStyle.Spinner);
        PdfHolder pdfHolder = this.taskLoader;
        FileSpec fileSpec = this.fileSpec;
        ActionConsumer consumer = new ActionConsumer(this, 9);

        Single<Object> extractFlow = Single.fromCallable(
                new DispatchingCallable(fileSpec, arrayList, 3)).subscribeOn(Schedulers.io());
        Scheduler mainThread = AndroidSchedulers.mainThread();
        // Success and error both go to the handler tagged "extractPagePdf".
        extractFlow.observeOn(mainThread).subscribe(new TaggedHandler(pdfHolder, consumer, "extractPagePdf"));
    }
}
