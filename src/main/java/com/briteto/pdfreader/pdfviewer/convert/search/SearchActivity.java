/*
 * Hosts a file-picker screen for one document type. createIntent packs a type name as pick_file
 * plus a ConvertType. setUpData then builds fileAdapter, starts a storage scan that feeds it, and
 * adds the one search fragment matching pick_file, PDF by default. Both permission callbacks
 * record the outcome in SearchViewModel, and on grant they rescan and post ReloadDocumentsEvent
 * through EventBus. loadAds requests a native ad unless the preferences mark the user as Premium
 * or RemoveAd.
 */
package com.briteto.pdfreader.pdfviewer.convert.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;


import app.search.DocSearchFragment;
import app.search.PdfSearchFragment;
import app.search.XlsSearchFragment;
import app.search.SearchRecentFragment;
import app.search.FileScanner;
import app.search.AdLoadedListener;
import app.search.AdLoadTask;

import app.ads.AdListenerWrapper;

import app.listener.ClickDispatcher;

import app.convert.ConvertType;

import refresh.ReloadDocumentsEvent;

import app.handlers.MultiCallbackHolder;

import app.instrument.InstrumentUtils;

import app.databinding.SearchActivityBinding;

import app.actions.BaseActivity;

import app.viewmodel.SearchViewModel;



import converters.InsetsHandler;



import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;
import java.util.Stack;

public class SearchActivity extends BaseActivity {

    /**
     * Read once when the class loads; every loadAds call uses it.
     */
    public static final String adUnitId = InstrumentUtils.getNativeAdUnitId();
    /**
     * Disposed in onDestroy, with any exception from that caught and printed.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Subscriber for scan results; assigned in setUpData just before the first scanStorage call,
     * which passes it to subscribe.
     */
    public MultiCallbackHolder fileAdapter;
    /**
     * setUpData assigns only the field matching fileType; the other three stay null.
     */
    public XlsSearchFragment xlsxFragment;
    public SearchRecentFragment pptFragment;
    public DocSearchFragment docxFragment;
    public PdfSearchFragment pdfFragment;
    /**
     * Holds an enum name string such as "PDF"; it stays at this default when the intent has no
     * pick_file extra.
     */
    public String fileType = FileType.PDF.toString();

    /**
     * isStatus is stored as pick_file and must equal a FileType name, for example "DOCX", to
     * select a fragment; type travels as a Serializable under convert-type.
     */
    public static Intent createIntent(Context context, ConvertType type, String isStatus) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("pick_file", isStatus);
        intent.putExtra("convert-type", type);
        return intent;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.search_activity;
    }

    @Override
    public final Class getViewModel() {
        return SearchViewModel.class;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != REQUEST_PERMISSION_ANDROID_11) {
            return;
        }
        // On grant this path, unlike onRequestPermissionsResult, also calls loadAds.
        if (hasStoragePermission()) {
            App.logEvent("check_permission_12_ok");
            ((SearchViewModel) viewModel).setPermissionGranted(true);
            scanStorage();
            loadAds();
            EventBus.getDefault().post(new ReloadDocumentsEvent());
            return;
        }
        App.logEvent("check_permission_12_failed");
        // Duration 0 is Snackbar.LENGTH_LONG; the Allow action goes through ClickDispatcher with
        // code 10.
        Snackbar make = Snackbar.make(((SearchActivityBinding) binding).frameLayout, "Permission denied, Please allow this app to read external storage.", 0);
        make.setAction("Allow", new ClickDispatcher(this, 10));
        ((SnackbarContentLayout) ((android.view.ViewGroup) make.getView()).getChildAt(0)).getActionView().setTextColor(getResources().getColor(R.color.white));
        make.show();
        ((SearchViewModel) viewModel).setPermissionGranted(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Runs after super.onDestroy; a failure here is printed, not rethrown.
            compositeDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array, as for a cancelled request, counts as denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanStorage();
                ((SearchViewModel) viewModel).setPermissionGranted(true);
                EventBus.getDefault().post(new ReloadDocumentsEvent());
                App.logEvent("check_permission_normal_ok");
                return;
            }
            App.logEvent("check_permission_normal_failed");
            ((SearchViewModel) viewModel).setPermissionGranted(false);
            loadAds();
        }
    }

    @Override
    public final void setUpData() {
        // Must exist before the scanStorage call below, which subscribes it to the scan.
        fileAdapter = new MultiCallbackHolder(this, 15);
        scanStorage();
        ConvertType type = (ConvertType) getIntent().getSerializableExtra("convert-type");
        if (getIntent().hasExtra("pick_file")) {
            fileType = getIntent().getStringExtra("pick_file");
        }
        // A value matching no branch, ALL_FILE included, adds no fragment and leaves content_main
        // empty.
        if (fileType.equals(FileType.PDF.toString())) {
            PdfSearchFragment bookshelfFragment = new PdfSearchFragment();
            pdfFragment = bookshelfFragment;
            addFragment(R.id.content_main, bookshelfFragment, "");
        } else if (fileType.equals(FileType.DOCX.toString())) {
            DocSearchFragment documentFragment = new DocSearchFragment();
            docxFragment = documentFragment;
            addFragment(R.id.content_main, documentFragment, "");
        } else if (fileType.equals(FileType.PPT.toString())) {
            SearchRecentFragment templateFragment = new SearchRecentFragment();
            pptFragment = templateFragment;
            addFragment(R.id.content_main, templateFragment, "");
        } else if (fileType.equals(FileType.XLSX.toString())) {
            XlsSearchFragment xlsxSearchFragment = new XlsSearchFragment();
            xlsxFragment = xlsxSearchFragment;
            addFragment(R.id.content_main, xlsxSearchFragment, "");
        }
    }

    @Override
    public final void setUpView(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        View findViewById = findViewById(R.id.ll_main);
        InsetsHandler insetsListener = new InsetsHandler(13);
        // Applies the window insets listener to the root layout
        ViewCompat.setOnApplyWindowInsetsListener(findViewById, insetsListener);
        setSupportActionBar(((SearchActivityBinding) binding).toolbar);
        // Non-null here because setSupportActionBar has just installed the binding's toolbar.
        getSupportActionBar().setTitle(getResources().getString(R.string.select_file));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    // Collects files from external storage and the app's files directory
    public final void scanStorage() {
        // Seeds the scan with two roots: the external storage directory and the app's private
        // files directory.
        Stack stack = new Stack();
        stack.add(Environment.getExternalStorageDirectory());
        stack.add(getFilesDir());
        FileScanner scanner = new FileScanner(stack, 0);
        Observable source = Observable.create(scanner);
        Scheduler computationScheduler = Schedulers.computation();
        int bufferSize = Flowable.bufferSize();
        // With delayError false an error can cut ahead of queued items; results reach fileAdapter
        // on a computation thread.
        Observable observed = source.observeOn(computationScheduler, false, bufferSize);
        Scheduler ioScheduler = Schedulers.io();
        Objects.requireNonNull(ioScheduler, "scheduler is null");
        // subscribeOn runs the scan itself on an io thread, so scanStorage returns at once.
        observed.subscribeOn(ioScheduler).subscribe(fileAdapter);
    }

    /**
     * Checks Premium == 1 and RemoveAd in the preferences file named by R.string.app_name; either
     * one cancels the ad request.
     */
    public final void loadAds() {
        try {
            Context context = App.instance;
            SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), 0);
            sharedPreferences.edit();
            int premium = sharedPreferences.getInt("Premium", 0);
            Context context2 = App.instance;
            SharedPreferences sharedPreferences2 = context2.getSharedPreferences(context2.getString(R.string.app_name), 0);
            sharedPreferences2.edit();
            boolean removeAd = sharedPreferences2.getBoolean("RemoveAd", false);
            if (premium == 1 || removeAd) {
                return;
            }
        } catch (Exception e) {
            // If reading preferences throws, the error is printed and the ad request goes ahead.
            e.printStackTrace();
        }
        // AdLoadedListener receives the loaded native ad and AdListenerWrapper the load events;
        // AdLoadTask runs the request.
        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forNativeAd(new AdLoadedListener(this)).withAdListener(new AdListenerWrapper(this, 1)).build();
        new AdLoadTask(adLoader).execute(new Void[0]);
    }

    /**
     * The pick_file extra is compared with these constant names via toString; ALL_FILE has no
     * matching fragment.
     */
    public enum FileType {
        ALL_FILE, PDF, DOCX, PPT, XLSX
    }
}
