/*
 * Lets the user choose documents of the format group given in "args_group", with the selection
 * mode from "args_mode". queryFiles empties the list behind a loading view, runs a BundleQuery
 * limited to the group's extensions on the io scheduler, filters by the search text, waits a short
 * random delay, then fills the adapter on the main thread and picks the matching empty view.
 * onCreate reads the intent, sets up the adapter, list, toolbar, refresh and search listeners,
 * then runs the first query. returnResult sends the selected values back under "key_result" with
 * RESULT_OK.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import ad.AdSdkManager;

import app.adapter.FileAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager;
import com.briteto.pdfreader.pdfviewer.R;

import app.callback.ValueListener;

import app.databinding.ActivityDocumentPickBinding;

import app.dispatch.DispatchHandler;
import app.dispatch.OrderedBlockEdit;

import filebrowser.DocumentFormats;
import filebrowser.FormatType;
import filebrowser.QueryParams;

import filebrowser.FileNameFilter;
import io.reactivex.rxjava3.core.Single;

import app.ads.SwitchFunction;

import base.PopupHost;

import insets.InsetsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import app.pdf.callbacks.DocumentPickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.layout.ValueMapper;

import app.state.TaggedHandler;

import com.briteto.pdfreader.pdfviewer.App;

import app.provider.BundleQuery;


import io.reactivex.rxjava3.schedulers.Schedulers;

import app.pdf.NoopListener;
import app.pdf.RefHolderImpl;

import cloud.alvotor.EditTextAccessor;

import io.reactivex.rxjava3.core.Scheduler;

import app.pdf.callbacks.DocumentPickClickListener;

import app.ui.callbacks.ActionConsumer;

import app.util.MiscUtils;

public class DocumentPickActivity extends PopupHost {
    /** The count updateTitle starts from: no file selected. */
    public static final int defaultTitleIndex = 0;
    /**
     * Read from the intent; its extensions limit every query.
     */
    public FormatType fileGroup;
    public FileAdapter fileAdapter;
    /**
     * Inflated once in onCreate and swapped in as the adapter's empty view: loadingView while a
     * query runs, emptyView when there is no search text, emptyResultView when the search finds
     * nothing.
     */
    public View loadingView;
    public View emptyView;
    public View emptyResultView;
    /**
     * 0 gives a titled screen with the bottom bar hidden; any other value shows the selected count
     * and the continue button. It is also the adapter's selection mode.
     */
    public int mode;
    /**
     * Optional path from the intent; used only after a query whose flag is true.
     */
    public String selectedPath;
    /**
     * Created in onCreate and released in onDestroy; each query's result handler is bound to it.
     */
    public RefHolderImpl loader;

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
        return ActivityDocumentPickBinding.class;
    }

    public final void queryFiles(Boolean z) {
        ((ActivityDocumentPickBinding) binding).swipeRefreshLayout.setRefreshing(false);
        fileAdapter.setEmptyView(loadingView);
        // Clearing the list makes the adapter show the loading view just set.
        fileAdapter.submitList(null);
        // The search text passes through three mappers, and becomes "" when the field has no text.
        String singletonText = (String) Optional.ofNullable(((ActivityDocumentPickBinding) binding).edtSearch.getText()).map(new EditTextAccessor(1)).map(new ValueMapper(23)).map(new EditTextAccessor(12)).orElse("");
        RefHolderImpl loader = this.loader;
        FormatType group = fileGroup;
        // Runs on the main thread with the filtered results; the adapter gets the mapped copy,
        // while the selected-path pass walks the original items.
        ValueListener b2 = items -> {
            List list = (List) items;
            ArrayList list1 = new ArrayList<>(list.stream().map(new SwitchFunction(this, 19)).toList());
            fileAdapter.submitList(list1);
            fileAdapter.setEmptyView(singletonText.isEmpty() ? emptyView : emptyResultView);
            // z is unboxed here, so it must not be null; onCreate passes TRUE for the first load.
            if (selectedPath != null && z && !selectedPath.isEmpty()) {
                list.forEach(new DocumentPickListener(this, 9));
            }
        };
        boolean empty = TextUtils.isEmpty(singletonText);
        // Short random delay; an empty query waits a little longer.
        long randomDelay = (long) (Math.random() * 100.0d) + (empty ? 100 : 0);
        BundleQuery bundleQuery = new BundleQuery(App.getMyApp());
        QueryParams params = QueryParams.createDefault();
        params.extensions = DocumentFormats.extensionsOf(group);

        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler computation = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(computation, "scheduler is null");
        // The query and the name filter run on the io thread; the delay is then timed on the
        // computation scheduler.
        Single delayedFlow = Single.fromCallable(
                                        () -> bundleQuery.query2(params))
                                .map(new FileNameFilter(empty,singletonText))
                        .delay(randomDelay, unit,
                        computation).subscribeOn(Schedulers.io());
        // Success and error go to a TaggedHandler tagged "queryFile" that is bound to loader.
        delayedFlow.observeOn(AndroidSchedulers.mainThread()).subscribe(new TaggedHandler(loader, b2, "queryFile"));
    }

    public final void returnResult() {
        Intent intent = new Intent();
        FileAdapter m1 = fileAdapter;
        // The result is a new ArrayList of the adapter's selectedKeys values, in that map's
        // iteration order.
        setResult(RESULT_OK, intent.putExtra("key_result", new ArrayList(m1.selectedKeys.values())));
        finish();
    }

    public final void updateTitle(int i) {
        // In mode 0 the count is ignored and the bottom bar stays hidden.
        if (mode == 0) {
            ((ActivityDocumentPickBinding) binding).toolbar.setTitle(R.string.f_document_pic__txt_select_a_file);
            ((ActivityDocumentPickBinding) binding).frameBottom.setVisibility(View.GONE);
            return;
        }
        ((ActivityDocumentPickBinding) binding).toolbar.setTitle(getString(R.string.f_document_pic__txt_file_selected, Integer.valueOf(i)));
        ((ActivityDocumentPickBinding) binding).frameBottom.setVisibility(View.VISIBLE);
        ((ActivityDocumentPickBinding) binding).btnContinue.setEnabled(i > 0);
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        ActivityDocumentPickBinding pickBinding = (ActivityDocumentPickBinding) binding;
        MiscUtils.applyAppBarFlags(this, pickBinding.appBar, pickBinding.getRoot());
        MiscUtils.setLightStatusBar(true,this);
        // Must be created before queryFiles runs at the end of onCreate.
        this.loader = new RefHolderImpl(4, false);
        this.loader.setListener(NoopListener.INSTANCE );

        LayoutInflater layoutInflater = getLayoutInflater();
        loadingView = layoutInflater.inflate(R.layout.layout_loading, null, false);
        emptyView = layoutInflater.inflate(R.layout.layout_empty,null,false);
        emptyResultView = layoutInflater.inflate(R.layout.layout_empty_result, null, false);

        // Defaults to 1 when the extra is missing; it has to be read before updateTitle(0) below.
        mode = getIntent().getIntExtra("args_mode", 1);
        fileGroup = (FormatType) getIntent().getSerializableExtra("args_group");
        selectedPath= getIntent().getStringExtra("args_selected_path");
        updateTitle(0);
        fileAdapter = new FileAdapter();

        FileAdapter m1 = fileAdapter;
        m1.selectionMode = mode;
        // The selection is emptied and its views refreshed before the adapter is attached to the
        // list.
        m1.selectedKeys.clear();
        m1.updateSelectionViews();


        m1 = fileAdapter;
        m1.selectionCallback = new ActionConsumer(this, 8);
        m1.setEmptyViewEnable(true);
        ((ActivityDocumentPickBinding) binding).rcvItems.setAdapter(fileAdapter);
        ((ActivityDocumentPickBinding) binding).rcvItems.setLayoutManager(new QuickGridLayoutManager(this,1));
        ((ActivityDocumentPickBinding) binding).toolbar.setNavigationOnClickListener(new DocumentPickClickListener(this,0));

        ((ActivityDocumentPickBinding) binding).swipeRefreshLayout.setOnRefreshListener(new DocumentPickListener(this,7));
        ((ActivityDocumentPickBinding) binding).edtSearch.addTextChangedListener(new DocumentPickListener(this, 0));
        // Continue is wired through singleClick with DocumentPickClickListener kind 1.
        com.facebook.appevents.EditorViewHelpers.singleClick(((ActivityDocumentPickBinding) binding).btnContinue, new DocumentPickClickListener(this,1));
        // First load with TRUE, so a selectedPath from the intent is handled once results arrive.
        queryFiles(Boolean.TRUE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        loader.release();
        loader = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AdSdkManager.getInstance().init(getApplicationContext());
        AdSdkManager.getInstance().showBanner(((ActivityDocumentPickBinding) binding).bannerContainer);
    }
}
