/*
 * Hosts the search screen and runs a background walk of storage for documents, started once at
 * setup and again whenever storage permission is granted. scanFiles seeds FileScanner with two
 * folders, runs it on the io scheduler and hands results on the main thread to dialogHelper. The
 * activity is itself the Observer of that scan: the subscription is kept in disposables until
 * onDestroy, and the view model's loading flag stays true from onSubscribe until onError or
 * onComplete. Both permission callbacks record the outcome in the view model, and on success also
 * rescan and post ReloadDocumentsEvent on the default EventBus.
 */
package com.briteto.pdfreader.pdfviewer.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import app.chat.adapter.ActionClickListener;

import app.actions.BaseActivity;

import app.callbacks.CallbackHub;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import app.databinding.SearchActivityBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.pdf.model.DocumentRecord;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import refresh.ReloadDocumentsEvent;

import java.util.Objects;
import java.util.Stack;

import app.search.FileScanner;

import search.SearchFragment;

import app.viewmodel.SearchViewModel;

import converters.InsetsHandler;

public class SearchActivity extends BaseActivity implements Observer<DocumentRecord> {
    /** The scan mode that FileScanner reads as it walks the folders. */
    public static int initialMode;
    /**
     * Built in setUpData just before the first scanFiles call, which subscribes it to the scan; it
     * must exist before any scan starts.
     */
    public CallbackHub dialogHelper;
    /**
     * Collects scan subscriptions from onSubscribe; onDestroy clears it, which disposes any scan
     * still running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public final Class getViewModel() {
        return SearchViewModel.class;
    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Storage access on Android 11 and later comes back here from a settings screen, so the
        // permission is checked again directly and resultCode is not read.
        if (requestCode == REQUEST_PERMISSION_ANDROID_11) {
            if (!hasStoragePermission()) {
                App.logEvent("check_permission_12_failed");

                // Duration 0 is Snackbar.LENGTH_LONG; the bar is attached to the binding's frame
                // layout.
                Snackbar messageBar = Snackbar.make(((SearchActivityBinding) binding).frameLayout,
                        "Permission denied, Please allow this app to read external storage.", 0);
                messageBar.setAction("Allow", new ActionClickListener(this, 16));
                int color = getResources().getColor(R.color.white);
                ((SnackbarContentLayout) ((android.view.ViewGroup) messageBar.getView()).getChildAt(0)).getActionView().setTextColor(color);
                messageBar.show();
                ((SearchViewModel) viewModel).setPermissionGranted(false);
            } else {
                App.logEvent("check_permission_12_ok");

                ((SearchViewModel) viewModel).setPermissionGranted(true);
                // scanFiles only subscribes and returns, so the reload event is posted while the
                // scan is still running.
                scanFiles();
                EventBus.getDefault().post(new ReloadDocumentsEvent());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any exception from clearing is only printed, so onDestroy itself never throws.
        try {
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The toolbar's up arrow closes the screen; every item, matched or not, is reported as
        // handled by returning true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final @NonNull String[] permissions, final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // Only the first entry of grantResults is checked; an empty array counts as denied.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                scanFiles();
                ((SearchViewModel) viewModel).setPermissionGranted(true);
                EventBus.getDefault().post(new ReloadDocumentsEvent());
                App.logEvent("check_permission_normal_ok");
            } else {
                App.logEvent("check_permission_normal_failed");

                ((SearchViewModel) viewModel).setPermissionGranted(false);
            }
        }
    }

    // Walks external storage and app files on the io scheduler, delivering results on the main thread.
    public final void scanFiles() {
        // Raw stack of folders: external storage root pushed first, then the app's private files
        // directory.
        Stack stack = new Stack<>();
        stack.add(Environment.getExternalStorageDirectory());
        stack.add(getFilesDir());

        FileScanner fileScanner = new FileScanner(stack, 1);
        Observable scanSource = Observable.create(fileScanner);
        Scheduler mainThread = AndroidSchedulers.mainThread();
        int bufferSize = Flowable.bufferSize();
        // delayError false lets an error reach the observer ahead of any items still queued; the
        // queue holds Flowable.bufferSize() items, 128 unless the system property rx3.buffer-size
        // changes it.
        Observable scanFlowable = scanSource.observeOn(mainThread, false, bufferSize);
        Scheduler io = Schedulers.io();
        Objects.requireNonNull(io, "scheduler is null");
        scanFlowable.subscribeOn(io).subscribe(dialogHelper);
    }

    @Override
    public final void setUpView(Bundle savedInstanceState) {
        // Content is drawn under the system bars, so an insets listener on ll_main is installed to
        // pad it.
        EdgeToEdge.enable(this);
        View mainLayout=findViewById(R.id.ll_main);
        InsetsHandler onApplyWindowInsetsListener = new InsetsHandler(13);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, onApplyWindowInsetsListener);

        // The binding's toolbar becomes the action bar, so getSupportActionBar below is not null.
        setSupportActionBar(((SearchActivityBinding) binding).toolbar);
        getSupportActionBar().setTitle("Search");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public final void setUpData() {
        dialogHelper = new CallbackHub(this, 9);
        scanFiles();
        // The search fragment is added after the scan has already been started, with an empty tag.
        addFragment(R.id.content_main, new SearchFragment(), "");
    }

    /** The storage scan, heard through dialogHelper: it ends with the screen and shows the loading bar while it runs. */
    @Override
    public final void onSubscribe(Disposable disposable) {
        disposables.add(disposable);
        ((SearchViewModel) viewModel).loading.postValue(true);
    }

    /** The tabs list the files through their shared view model; a found file only keeps the scan going. */
    @Override
    public final void onNext(DocumentRecord document) {
    }

    /**
     * An error only ends the loading state, the same as completion; nothing else is shown.
     */
    @Override
    public final void onError(Throwable error) {
        ((SearchViewModel) viewModel).loading.postValue(false);
    }

    @Override
    public final void onComplete() {
        ((SearchViewModel) viewModel).loading.postValue(false);
    }
}
