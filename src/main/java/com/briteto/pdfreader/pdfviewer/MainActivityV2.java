/*
 * Runs the home screen of a document reader. Four DocumentListFragment instances for PDF, Word,
 * Excel and PPT sit in one pager and are fed by a background file scan. The drawer, toolbar menu,
 * FABs and content buttons lead to other screens. onCreate's body uses documentModel, which only
 * setUpView assigns, so setUpView must already have run inside super.onCreate; setUpData then
 * observes model.files, starts the first scan and a one-minute refresh timer. Storage access is
 * requested as all-files access on Android 11+ or as runtime permissions before that, and each
 * success path reloads the model, rescans and may start HandleNewFileService. onResume counts
 * visits to schedule a rate dialog, a premium screen and a one-time widget pin request.
 */
package com.briteto.pdfreader.pdfviewer;

import app.ads.AdListenerWrapper;
import ads.NativeAdHelper;

import tabs.TabColorUpdateListener;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import databinding.ActivityMainV2Binding;

import app.filelist.FileType;
import documents.DocumentListFragment;

import app.filelist.PageChangeListener;
import shimmer.ShimmerAdCallback;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.broadcast.WidgetHourlyProvider;
import com.briteto.pdfreader.pdfviewer.broadcast.WidgetPinnedReceiver;
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity;
import com.briteto.pdfreader.pdfviewer.notification.handleNewFile.HandleNewFileService;
import com.briteto.pdfreader.pdfviewer.search.SearchActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evtavo.office.AppActivity2;

import consumer.ActivityConsumer;

import com.bumptech.glide.c_2;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;
import java.util.Timer;

import runnable.ActivityRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.photoeditor.DialogDismissListener;
import listener.HomeClickListener;
import listener.NativeAdLoadedListener;
import app.search.AdLoadTask;
import listener.MainClickListener;
import listener.MainNavigationListener;
import listener.RateDialogClickListener;
import listener.RatingChangeListener;
import listener.FilesObserver;

import adapter.MainPagerAdapter;

import com.google.android.material.navigation.NavigationView;

import app.actions.BaseActivity;

import viewmodel.DocumentCategory;
import viewmodel.DocumentViewModel;
import viewmodel.MainViewModel;

import adconfig.AdUnits;

import scan.FileScanTask;

import action.DelayedAction;

import click.FeedbackClickListener;

import dialog.RateDialog;

import event.DelayedActionEvent;
import event.FilesChangedEvent;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import fab.FabAnimator;

import timer.RefreshTimerTask;

import com.briteto.pdfreader.pdfviewer.v4.utils.FileUtils;

import androidx.lifecycle.ViewModelProvider;

import ads.AdsHelper;

/**
 * Registers itself both as the drawer's item listener and as the TabLayout's tab listener, so
 * drawer taps and tab changes arrive through onNavigationItemSelected and onTabSelected below.
 */
public class MainActivityV2 extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener {

    public androidx.appcompat.widget.Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SharedPreferences preferences;
    /**
     * List order fixes the pager positions: 0 PDF, 1 Word, 2 Excel, 3 PPT. The tab labels,
     * onTabSelected's colours and selectTab's tints all assume this order.
     */
    public final ArrayList<DocumentListFragment> fragments = new ArrayList<>();
    /**
     * retryRunnable is one shared instance, because removeCallbacks only matches the same object
     * that was posted. checkStoragePermission removes it and posts it again, and onDestroy removes
     * it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ActivityRunnable retryRunnable = new ActivityRunnable(this, 14);
    public AlertDialog exitDialog;
    public View revealView;
    public View revealBackground;
    /**
     * Request code for the file picker; onActivityResult only opens a viewer when this code comes
     * back with RESULT_OK and a data Uri that resolves to a file.
     */
    public final int fileRequestCode = 666;

    public DocumentListFragment pdfTab, wordTab, excelTab, pptTab;
    public ActivityConsumer fileLoadTask;
    /**
     * Created in setUpData and cancelled in onDestroy; while it lives, it runs RefreshTimerTask on
     * its own background thread.
     */
    public Timer timer;
    /** The native ad shown in the home screen's container; destroyed with the activity. */
    public NativeAd nativeAd;

    /**
     * Assigned only in setUpView, so any use before setUpView has run would dereference null.
     */
    public DocumentViewModel documentModel;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Both menu methods reload this flag from c_2.p(this, "view_type") before using it, so a value
     * set here is only trusted within a single call.
     */
    public boolean isListView = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // EventBus throws when the same subscriber registers twice, so the guard lets onCreate run
        // again on an instance that is still registered. The registration is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        appBarLayout = findViewById(R.id.main_appbar);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.main_tablayout);
        viewPager = findViewById(R.id.main_viewPager);
        revealView = findViewById(R.id.reveal);
        revealBackground = findViewById(R.id.revealBackground);

        setSupportActionBar(toolbar);

        // Four fresh fragments are made on every onCreate, one per FileType. The list below hands
        // them to the pager adapter in the same order.
        pdfTab = DocumentListFragment.newInstance(FileType.PDF);
        wordTab = DocumentListFragment.newInstance(FileType.WORD);
        excelTab = DocumentListFragment.newInstance(FileType.EXCEL);
        pptTab = DocumentListFragment.newInstance(FileType.PPT);

        fragments.add(pdfTab);
        fragments.add(wordTab);
        fragments.add(excelTab);
        fragments.add(pptTab);

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the text set below has to come
        // after it or it would be replaced. The listener added next gets this activity's
        // onTabSelected.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        // Labels are fixed strings set by position, so they stay correct only while the fragments
        // list keeps the PDF, Word, Excel, PPT order.
        tabLayout.getTabAt(0).setText("PDF");
        tabLayout.getTabAt(1).setText("WORD");
        tabLayout.getTabAt(2).setText("EXCEL");
        tabLayout.getTabAt(3).setText("PPT");

        // Holds a colour resource id, not a resolved colour. It is the start point of the first
        // animateTabColor call and matches tab 0 being shown first.
        currentTabColor = R.color.colorTabPDF;

        // The permission overlay shows when access is missing at creation;
        // onRequestPermissionsResult and onActivityResult hide it again on their success paths.
        if (!hasStoragePermission()) {
            ((ActivityMainV2Binding) binding).layoutPermission.setVisibility(View.VISIBLE);
        }

        ((ActivityMainV2Binding) binding).btnAllowPermission.setOnClickListener(new MainClickListener(this, 8));
        ((ActivityMainV2Binding) binding).btnNavMenu.setOnClickListener(new HomeClickListener(this, 4));
        ((ActivityMainV2Binding) binding).btnPickFile.setOnClickListener(new HomeClickListener(this, 5));

        FloatingActionButton mainaddCameraFAB = findViewById(R.id.mainaddCameraFAB);
        FloatingActionButton mainaddFilesFAB = findViewById(R.id.mainaddFilesFAB);

        // The "configuration" preferences are read later by onBackPressed for the "doNotDis" flag
        // that skips the exit dialog.
        preferences = getSharedPreferences("configuration", MODE_PRIVATE);
        FabAnimator.init(mainaddCameraFAB);
        FabAnimator.init(mainaddFilesFAB);

        FloatingActionButton toggleFAB = findViewById(R.id.fab);
        toggleFAB.setOnClickListener(new MainClickListener(this, 1));
        mainaddFilesFAB.setOnClickListener(new MainClickListener(this, 2));
        mainaddCameraFAB.setOnClickListener(new MainClickListener(this, 3));

        // Highlights the PDF button and moves the content pager to page 0. The PageChangeListener
        // is attached only at the end of onCreate, so this first move does not reach it.
        selectTab(0);

        ((ActivityMainV2Binding) binding).content.tabPdf.setOnClickListener(new HomeClickListener(this, 0));
        ((ActivityMainV2Binding) binding).content.tabWord.setOnClickListener(new HomeClickListener(this, 1));
        ((ActivityMainV2Binding) binding).content.tabExcel.setOnClickListener(new HomeClickListener(this, 2));
        ((ActivityMainV2Binding) binding).content.tabPpt.setOnClickListener(new HomeClickListener(this, 3));

        // Relies on documentModel having been created in setUpView; if that has not run yet, this
        // line throws NullPointerException.
        documentModel.attach(this);

        ((ActivityMainV2Binding) binding).content.pagerLayout.pager.setOffscreenPageLimit(4);

        documentModel.setCategory(DocumentCategory.DOCUMENT);

        ((ActivityMainV2Binding) binding).content.swipeRefresh.setColorSchemeResources(
                R.color.colorPrimary,
                R.color.colorPrimary,
                R.color.colorPrimary
        );
        ((ActivityMainV2Binding) binding).content.swipeRefresh.setOnRefreshListener(new MainNavigationListener(this));

        ((ActivityMainV2Binding) binding).content.pagerLayout.pager
                .addOnPageChangeListener(new PageChangeListener(this, 4));
    }

    // setting up navigation click listener
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every branch falls through to the drawer close at the end, and the method always returns
        // true, so the drawer marks the tapped item as handled.
        int id = item.getItemId();

        if (id == R.id.nav_rate_app) {
            // Tries the store app's market URI first. The flags keep the store screen out of this
            // task's back stack and open it as its own document.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getPackageName()));

            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Reached when no app handles the market scheme; the same package id is then
                // opened as a web page in whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                        ".com/store/apps/details?id=" + getPackageName())));
            }
        } else if (id == R.id.nav_share) {
            // Plain-text share sheet carrying a fixed promotional sentence with the store link for
            // this package.
            Intent shareApp = new Intent();
            shareApp.setAction("android.intent.action.SEND");
            shareApp.putExtra("android.intent.extra.TEXT", "I am using PDF Merge tool" +
                    " to merge PDF,JPEG,PNG and HTML into single PDF. Download Now https://play" +
                    ".google.com/store/apps/details?id=" + getPackageName());
            shareApp.setType("text/plain");
            startActivity(shareApp);
        } else if (id == R.id.nav_send) {
            // Opens a chooser so the user picks the mail app; the subject is preset to "Feedback".
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/email");
            sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
            startActivity(Intent.createChooser(sendIntent, "Send Feedback"));
        } else if (id == R.id.nav_about) {
            // Builds the About dialog on a transparent, title-less window so the layout's own
            // shape shows. The close button dismisses it, and the privacy button is handled by
            // MainClickListener.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_about);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The layout params copy the window's current attributes and change only width and
            // height. They are applied after show() because the window's final attributes are only
            // in effect once it is displayed.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ImageButton bt_close = dialog.findViewById(R.id.bt_close);
            bt_close.setOnClickListener(new DialogDismissListener(dialog, 2));
            Button bt_privcy = dialog.findViewById(R.id.bt_privcy);
            bt_privcy.setOnClickListener(new MainClickListener(this, 7));
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        } else if (id == R.id.home) {

        }

        // Runs for every item, including ids with no branch, so any tap closes the drawer.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    @Override
    public void setUpView(Bundle bundle) {

        String bas = c_2.v(MainActivityV2.this, "bottom_ads");
        if (!TextUtils.isEmpty(bas)) {
            if (bas.equals("banner")) {

            }
        }

        // ViewModelProvider scoped to this activity returns the same DocumentViewModel across
        // configuration changes, so documentModel keeps its state when the activity is recreated.
        documentModel = new ViewModelProvider(this).get(DocumentViewModel.class);


        ((ActivityMainV2Binding) binding).content.bottomAdLayout.setVisibility(View.GONE);
        AdsHelper.init(this);
        // HandleNewFileService and the observer start only when the value is non-empty and not
        // "no". The same gate is repeated in both permission success paths, so a later grant can
        // start them too.
        String handle_file = c_2.v(this, "handle_file");

        if (!TextUtils.isEmpty(handle_file)) {
            if (!handle_file.equals("no")) {
                com.bumptech.glide.FileObserverStarter.start(this);
                startFileService();
            }
        }

        // The convert section is shown only for the exact value "yes"; any other value hides it.
        String compress = c_2.v(this, "file_convert2");
        if (compress.equals("yes")) {
            ((ActivityMainV2Binding) binding).content.convertLayout.setVisibility(View.VISIBLE);
        } else {
            ((ActivityMainV2Binding) binding).content.convertLayout.setVisibility(View.GONE);
        }

        ((ActivityMainV2Binding) binding).content.btnConvert.setOnClickListener(new MainClickListener(this, 4));

        ((ActivityMainV2Binding) binding).content.btnImageToPdf.setOnClickListener(new MainClickListener(this, 9));
        ((ActivityMainV2Binding) binding).content.btnMergePdf.setOnClickListener(new MainClickListener(this, 10));
        ((ActivityMainV2Binding) binding).content.btnScan.setOnClickListener(new MainClickListener(this, 11));
        // The permission banner is visible only when the premium feature flag is on and storage
        // access is missing. Any exception from these checks is rethrown unchecked, which stops
        // setUpView. onResume repeats the same check.
        try {
            if (App.isPremiumFeatureEnabled()) {
                if (hasStoragePermission()) {
                    ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.GONE);
                } else {
                    ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.VISIBLE);
                }
            } else {
                ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        ((ActivityMainV2Binding) binding).content.btnAllowAccess.setOnClickListener(new MainClickListener(this, 0));


    }

    @Override
    public void setUpData() {

        ((ActivityMainV2Binding) binding).content.bottomNavigation
                .setOnNavigationItemSelectedListener(new MainNavigationListener(this));


        // LiveData delivers file lists only while this activity is at least started, and it drops
        // the observer on destroy.
        model.files.observe(this, new FilesObserver(this, 1));
        // Must be assigned before refreshFileList, because that method subscribes this consumer;
        // subscribing null would fail inside RxJava.
        this.fileLoadTask = new ActivityConsumer(this, 24);
        refreshFileList();

        this.timer = new Timer();
        // Delay and period are both 60000 ms: the first refresh runs one minute after setUpData,
        // then once a minute on the Timer thread until onDestroy cancels it.
        this.timer.schedule(new RefreshTimerTask(this, 5), 60000, 60000);

       // Without a network connection the native ad area is hidden.
       if (!isNetworkAvailable(this)) {
           ((ActivityMainV2Binding) binding).content.nativeAdContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_v2;
    }

    @Override
    public final Class<?> getViewModel() {
        // Every cast of viewModel to MainViewModel in this class depends on this return value.
        return MainViewModel.class;
    }

    public static final int initialValue = 0;
    public int currentTabColor;

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 to 3 each get their own colour. Any other position matches no case, so it
        // gets no animation and no selectTab call.
        switch (tab.getPosition()) {
            case 0: {
                animateTabColor(R.color.colorTabPDF, tab.getPosition());
                break;
            }
            case 1: {
                appBarLayout.getWidth();
                animateTabColor(R.color.colorTabWord, tab.getPosition());
                break;
            }
            case 2: {
                appBarLayout.getWidth();
                animateTabColor(R.color.colorTabExcel, tab.getPosition());
                break;
            }
            case 3: {
                appBarLayout.getWidth();
                animateTabColor(R.color.colorTabPPT, tab.getPosition());
                break;
            }
        }
    }

    /**
     * Animates between two resolved colours with ArgbEvaluator, while TabColorUpdateListener
     * applies each frame. The content buttons switch at once through selectTab. For example, going
     * from PDF to Word runs from colorTabPDF to colorTabWord over 250 ms and then stores
     * colorTabWord, so the next switch starts from the Word colour.
     */
    public final void animateTabColor(int newColor, int i) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new ArgbEvaluator(),
                new Object[]{
                        getResources().getColor(this.currentTabColor),
                        getResources().getColor(newColor)
                });

        valueAnimator.addUpdateListener(new TabColorUpdateListener(this, 9));

        selectTab(i);

        valueAnimator.setDuration(250);
        valueAnimator.start();

        // Updated right after start rather than at the end of the animation, so the stored value
        // is always the target of the latest animation.
        this.currentTabColor = newColor;
    }



    //Menu inflated on toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the view_type item is adjusted here. Its icon follows the flag returned by c_2.p:
        // the list icon when true, the grid icon when false.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem menuItem = menu.findItem(R.id.fileSort);

        MenuItem viewType = menu.findItem(R.id.view_type);
        isListView = c_2.p(this, "view_type");

        if (isListView) {
            viewType.setIcon(R.drawable.list);
        } else {
            viewType.setIcon(R.drawable.gird);
        }

        return true;
    }

    @Override
    public void checkStoragePermission() {
        // On Android 11 (R) and later, broad file access needs the separate all-files access
        // grant, so the user is sent to its settings screen instead of getting a runtime dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            App.logEvent("check_permission_12");
            if (!Environment.isExternalStorageManager()) {

                try {
                    // Removing before posting leaves at most one pending copy of retryRunnable on
                    // mainHandler, even when this method is called several times in a row.
                    if (mainHandler != null && retryRunnable != null) {
                        try {
                            mainHandler.removeCallbacks(retryRunnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (mainHandler != null && retryRunnable != null) {
                        // Posts retryRunnable 10 ms later on the main looper, while the settings
                        // screen is being opened.
                        mainHandler.postDelayed(retryRunnable, 10);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Opens the all-files access screen for this package only. If that throws, for
                    // example because no activity handles it, the catch opens the general list of
                    // apps instead. Both report back through REQUEST_PERMISSION_ANDROID_11 in
                    // onActivityResult.
                    Uri uri = Uri.parse("package:com.briteto.pdfreader.pdfviewer");
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_ANDROID_11);
                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, REQUEST_PERMISSION_ANDROID_11);
                }
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            App.logEvent("check_permission_normal");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Reloads the stored view type first, so the toggle below flips the stored value rather
        // than a possibly stale field.
        this.isListView = c_2.p(this, "view_type");

        int itemId = menuItem.getItemId();

        // The menu item id itself is stored as the sort type, so observers of sortType compare
        // against these three resource ids.
        if (itemId == R.id.nameSort ||
                itemId == R.id.modifiedSort ||
                itemId == R.id.sizeSort) {

            MainViewModel mainViewModel = (MainViewModel) viewModel;

            mainViewModel.sortType.setValue(menuItem.getItemId());
            return true;

        } else if (itemId == R.id.view_type) {
            // Example: stored true gives false here, the grid icon and viewType set to false. The
            // next tap reloads from c_2.p before flipping again.
            isListView = !isListView;

            if (isListView) {
                menuItem.setIcon(R.drawable.list);
            } else {
                menuItem.setIcon(R.drawable.gird);
            }
            ((MainViewModel) viewModel).viewType.setValue(isListView);

            return true;

        } else if (itemId == R.id.search) {
            startActivity(new Intent(MainActivityV2.this, SearchActivity.class));
            return true;

        } else if (itemId == R.id.language) {
            startActivity(new Intent(MainActivityV2.this, LanguageActivity.class));
            return true;

        } else if (itemId == R.id.premium) {
            startActivity(new Intent(MainActivityV2.this, PremiumActivity.class));
            return true;

        } else {
            // Ids not handled here go to the superclass, which can still handle the home/up
            // action.
            return super.onOptionsItemSelected(menuItem);
        }
    }
    @Override
    public void onDestroy() {
        // The release steps share one try, so an exception in an earlier step skips the ones after
        // it. The inner try around removeCallbacks keeps its own failure from reaching the outer
        // catch.
        super.onDestroy();
        try {
            // Disposes every subscription held in disposables; the composite accepts no new ones
            // after this.
            disposables.dispose();
            EventBus.getDefault().unregister(this);

            if (timer != null) {
                // Cancelling stops future RefreshTimerTask runs; a run already in progress is
                // allowed to finish.
                timer.cancel();
            }
            if (nativeAd != null) {
                // Frees the native ad's resources; the field is null whenever no ad was stored.
                nativeAd.destroy();
            }

            try {
                if (mainHandler != null && retryRunnable != null) {
                    mainHandler.removeCallbacks(retryRunnable);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code REQUEST_PERMISSION from checkStoragePermission and 121 from
        // requestNotificationPermission are handled; any other code only reaches the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSION) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the array built
            // by checkStoragePermission. An empty array, seen when the request is cancelled,
            // counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                App.logEvent("check_permission_normal_ok");
                ((MainViewModel) viewModel).setPermissionGranted(true);
                ((ActivityMainV2Binding) this.binding).layoutPermission.setVisibility(View.GONE);
                ((MainViewModel) viewModel).loadData();
                // After the grant, the model reload and this rescan repopulate the lists that were
                // empty while access was missing.
                this.refreshFileList();
                loadNativeAd();

                // Same handle_file gate as in setUpView, so the service can start now that
                // hasStoragePermission passes inside startFileService.
                String handle_file = c_2.v(this, "handle_file");

                if (!TextUtils.isEmpty(handle_file)) {
                    if (!handle_file.equals("no")) {
                        com.bumptech.glide.FileObserverStarter.start(this);
                        startFileService();
                    }
                }
            } else {
                App.logEvent("check_permission_normal_failed");
                ((MainViewModel) viewModel).setPermissionGranted(false);
            }

            // Asked after the storage answer whether it was granted or not, so the two system
            // dialogs never overlap.
            requestNotificationPermission();
        } else if (requestCode == 121) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                App.logEvent("notification_ok");
            } else {
                App.logEvent("notification_no");
            }
        }

    }

    public final void requestNotificationPermission() {
        // Asks only when the value is non-empty and not "no", on Android 13 (TIRAMISU) or later
        // where POST_NOTIFICATIONS is a runtime permission, and only if it is not granted yet.
        String permission_notification = c_2.v(MainActivityV2.this, "permission_notification");

        if (!TextUtils.isEmpty(permission_notification)) {
            if (!permission_notification.equals("no")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(MainActivityV2.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                        App.logEvent("check_notification");
                        ActivityCompat.requestPermissions(MainActivityV2.this,
                                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                                121);
                    }
                }
            }
        }
    }

    /**
     * Asks the launcher to pin the hourly widget, but only when none of this provider's widgets is
     * placed yet. All failures are caught, so callers never see an exception.
     */
    public final void requestPinWidget() {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

            ComponentName myProvider = new ComponentName(this, WidgetHourlyProvider.class);

            int[] widgetIds = appWidgetManager.getAppWidgetIds(myProvider);

            if (widgetIds == null || widgetIds.length == 0) {
                AppWidgetManager pinManager = AppWidgetManager.getInstance(this);

                // requestPinAppWidget exists only from Android 8.0 (O); older versions return
                // quietly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

                if (!pinManager.isRequestPinAppWidgetSupported()) {
                    Toast.makeText(this, "Widget pinning not supported by the launcher", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent pinnedIntent = new Intent(this, WidgetPinnedReceiver.class);
                Bundle bundle = new Bundle();
                pinnedIntent.putExtras(bundle);

                PendingIntent pendingIntent = null;
                // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE
                // is used there. Older versions get FLAG_UPDATE_CURRENT with the fixed request
                // code 12345.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getBroadcast(this, 12345, pinnedIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pendingIntent = PendingIntent.getBroadcast(this, 12345, pinnedIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // The hourly widget layout goes in as the preview the launcher shows in its pin
                // confirmation.
                RemoteViews views = new RemoteViews(this.getPackageName(), R.layout.layout_widget_hourly);
                Bundle options = new Bundle();
                options.putParcelable(AppWidgetManager.EXTRA_APPWIDGET_PREVIEW, views);
                ComponentName providerComponentName = new ComponentName(this, WidgetHourlyProvider.class);

                try {
                    Log.d("hehe", "call appWidgetManager.requestPinAppWidget");

                    // If the user confirms, the launcher sends the pending broadcast to
                    // WidgetPinnedReceiver. A throw here, for example when the caller is not in
                    // the foreground, only shows a toast.
                    pinManager.requestPinAppWidget(providerComponentName,
                            options,
                            pendingIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "The caller doesn't have a foreground activity or a foreground.", Toast.LENGTH_LONG).show();
                }

                Log.d("TAG", "requestWidget-END");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats setUpView's banner check so that coming back from the settings screen updates
        // the banner.
        try {
            if (App.isPremiumFeatureEnabled()) {
                if (hasStoragePermission()) {
                    ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.GONE);
                } else {
                    ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.VISIBLE);
                }
            } else {
                ((ActivityMainV2Binding) binding).content.permissionBanner.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        requestNotificationPermission();

        // Visit schedule: up to 16, multiples of 3 show the rate dialog and other multiples of 5
        // open the premium screen; above 16, multiples of 12 open the premium screen. For example,
        // 0, 3, 6, 9, 12 and 15 take the rate path (15 wins over 5), 5 and 10 the premium path,
        // and 24 the premium path.
        int count = c_2.r(this, "count");
        if (count <= 16) {
            if (count % 3 == 0) {

                SharedPreferences preferences = getSharedPreferences("pref_app", Context.MODE_PRIVATE);
                Boolean isRated = preferences.getBoolean("isRated", false);

                if (!isRated) {
                    final RateDialog dialog = new RateDialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.custom_ratebar);
                    SharedPreferences pref = getSharedPreferences(this.getString(R.string.app_name),
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    String review = pref.getString("rating", "");

                    RatingBar rt = dialog.findViewById(R.id.ratingBar);
                    ImageView ivRate = dialog.findViewById(R.id.ivRate);
                    Button btnFeedback = dialog.findViewById(R.id.btnFeedback);
                    ImageView ivCancelRate = dialog.findViewById(R.id.ivCancelRate);

                    // A previously saved rating string is parsed back into the bar; without one
                    // the bar starts at 5 stars.
                    if (!review.isEmpty()) {
                        rt.setRating(Float.parseFloat(review));
                    } else {
                        rt.setRating(5);
                    }

                    rt.setOnRatingBarChangeListener(new RatingChangeListener(this, ivRate, btnFeedback));
                    btnFeedback.setOnClickListener(new FeedbackClickListener(3, this, rt, dialog));
                    ivCancelRate.setOnClickListener(new RateDialogClickListener(this, dialog, 3));

                    // Transparent, full-width and anchored to the bottom, so the dialog shows as a
                    // bottom sheet.
                    Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.BOTTOM);
                    }

                    dialog.show();

                    // count is advanced only when a dialog or the premium screen is actually
                    // shown. When isRated or Premium == 1 blocks it, no new value is passed to
                    // c_2.P here.
                    c_2.P(this, count + 1, "count");
                }
            } else if (count % 5 == 0) {
                // For counts from 0 to 16 that are multiples of 5 but not of 3 (5 and 10): opens
                // PremiumActivity unless the stored "Premium" int is 1.
                SharedPreferences sharedPrefs = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs.edit();

                int Premium = sharedPrefs.getInt("Premium", 0);
                if (Premium != 1) {
                    startActivity(new Intent(this, PremiumActivity.class));
                    c_2.P(this, count + 1, "count");
                }
            }
        } else {
            // Above 16 only the multiple-of-12 check remains, for example 24, 36 and 48.
            if (count % 12 == 0) {
                SharedPreferences sharedPrefs = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = sharedPrefs.edit();

                int Premium = sharedPrefs.getInt("Premium", 0);
                if (Premium != 1) {
                    startActivity(new Intent(this, PremiumActivity.class));
                    c_2.P(this, count + 1, "count");
                }
            }
        }

        // A resume counter drives a single widget request: the call happens on the resume where
        // the stored counter is at least 5, and "showWidget" then blocks it for good. For example,
        // stored values 0 to 4 only increase the counter, and at 5 requestPinWidget runs and
        // showWidget becomes true.
        if (App.isPremiumFeatureEnabled()) {
            try {
                SharedPreferences pref = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int resumeWidget = pref.getInt("resumeWidget", 0);

                SharedPreferences pref1 = this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                boolean showWidget = pref1.getBoolean("showWidget", false);

                if (resumeWidget >= 5) {
                    if (!showWidget) {
                        App.logEvent("requestWidget");
                        requestPinWidget();

                        SharedPreferences pref2 = MainActivityV2.this.getSharedPreferences(this.getString(R.string.app_name), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = pref2.edit();
                        editor2.putBoolean("showWidget", true);
                        editor2.apply();
                    }
                }

                // The counter grows on every resume while the feature flag is on, including after
                // the widget request has been made.
                resumeWidget = resumeWidget + 1;

                SharedPreferences pref2 = MainActivityV2.this.getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("resumeWidget", resumeWidget);
                editor2.apply();
            } catch (Exception e) {
            }
        }

    }

    public final void refreshFileList() {
        // The Stack is only used as a collection of three roots: external storage, the app's files
        // directory and the cache's convert/download folder.
        AbstractCollection<File> searchPath = new Stack<>();
        searchPath.add(Environment.getExternalStorageDirectory());
        searchPath.add(getFilesDir());
        searchPath.add(new File(getCacheDir(), "convert/download"));
        // subscribeOn applies to the source wherever it sits in the chain, so FileScanTask runs on
        // the io scheduler. observeOn then delivers its result on the main thread to fileLoadTask.
        Observable.fromCallable(new FileScanTask(22, this, searchPath))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        fileLoadTask);
    }

    public final void loadNativeAd() {
        ((ActivityMainV2Binding) binding).content.nativeAdContainer.setVisibility(View.GONE);

        try {
            Context context1 = App.instance;

            SharedPreferences sharedPrefs = context1.getSharedPreferences(context1.getString(R.string.app_name), Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPrefs.edit();

            int Premium = sharedPrefs.getInt("Premium", 0);

            Context context2 = App.instance;

            SharedPreferences sharedPrefs1 = context2.getSharedPreferences(context2.getString(R.string.app_name), Context.MODE_PRIVATE);

            SharedPreferences.Editor editor1 = sharedPrefs1.edit();

            boolean b = sharedPrefs1.getBoolean("RemoveAd", false);
            int i1 = 1;
            // the native ad stays hidden whatever the stored flags say
            if (1 == i1) {
                ((ActivityMainV2Binding) binding).content.nativeAdContainer.setVisibility(View.GONE);
                return;
            }
            if (i1 != 0) {
                ((ActivityMainV2Binding) binding).content.nativeAdContainer.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loader targets the native ad unit from AdUnits. NativeAdLoadedListener gets the
        // loaded ad, AdListenerWrapper gets load events, and AdLoadTask runs the request.
        AdLoader adLoader = new AdLoader.Builder(this, AdUnits.getNativeId())
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdListenerWrapper(this, 2))
                .build();
        new AdLoadTask(adLoader).execute();
    }

    /**
     * Also stops the swipe-refresh spinner, so it ends both the first load and a pull-to-refresh.
     */
    public final void hideLoading() {
        ((ActivityMainV2Binding) binding).content.loadingView.setVisibility(View.GONE);
        ((ActivityMainV2Binding) binding).content.swipeRefresh.setRefreshing(false);
    }

    /**
     * Moves the content pager and tints only the chosen button, leaving the other three
     * transparent. An index outside 0 to 3 moves the pager but changes no tint.
     */
    public final void selectTab(int i) {
        ((ActivityMainV2Binding) binding).content.pagerLayout.pager.setCurrentItem(i);

        if (i == 0) {
            ((ActivityMainV2Binding) binding).content.tabPdf.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorTabPDF1));
            ((ActivityMainV2Binding) binding).content.tabWord.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabPpt.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabExcel.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));

        } else if (i == 1) {
            ((ActivityMainV2Binding) binding).content.tabPdf.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabWord.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorTabWord1));
            ((ActivityMainV2Binding) binding).content.tabPpt.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabExcel.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));

        } else if (i == 2) {
            ((ActivityMainV2Binding) binding).content.tabPdf.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabWord.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabPpt.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabExcel.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorTabExcel1));


        } else if (i == 3) {
            ((ActivityMainV2Binding) binding).content.tabPdf.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabWord.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
            ((ActivityMainV2Binding) binding).content.tabPpt.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorTabPPT1));
            ((ActivityMainV2Binding) binding).content.tabExcel.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent));
        }

    }

    public final void startFileService() {
        // From Android 8.0, getRunningServices returns only the caller's own services, which is
        // all this check needs. A match returns early so the service is not started twice.
        for (Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator(); it.hasNext(); ) {
            if (HandleNewFileService.class.getName().equals(it.next().service.getClassName())) {
                return;
            }
        }
        if (hasStoragePermission()) {
            // ContextCompat uses startForegroundService on Android 8.0 and later, so the service
            // must call startForeground soon after it starts.
            ContextCompat.startForegroundService(this, new Intent(this, HandleNewFileService.class));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelayedActionEvent event) {
        // The Handler is built on the main thread, because ThreadMode.MAIN delivers there, so
        // DelayedAction runs on the main looper 100 ms later.
        new Handler().postDelayed(new DelayedAction(9), 100);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilesChangedEvent event) {
        ((MainViewModel) viewModel).setPermissionGranted(true);
        // A file-change event marks access as granted and rescans all three roots.
        this.refreshFileList();
    }

    /**
     * Static helper that opens ConvertActivity with the given value under the "pick_file" extra.
     */
    public static void startConvertActivity(MainActivityV2 mainActivityV2, String pickFile) {
        Intent intent = new Intent(mainActivityV2, ConvertActivity.class);
        intent.putExtra("pick_file", pickFile);
        mainActivityV2.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent1) {
        super.onActivityResult(requestCode, resultCode, intent1);
        Uri uri;
        File open;

        // Result of the all-files access screen opened in checkStoragePermission. The grant is
        // checked again because that screen returns no usable result code.
        if (requestCode == REQUEST_PERMISSION_ANDROID_11) {
            if (!hasStoragePermission()) {
                App.logEvent("check_permission_12_failed");
                ((MainViewModel) viewModel).setPermissionGranted(false);

            } else {
                App.logEvent("check_permission_12_ok");
                ((ActivityMainV2Binding) this.binding).layoutPermission.setVisibility(View.GONE);
                ((MainViewModel) viewModel).loadData();
                this.refreshFileList();
                ((MainViewModel) viewModel).setPermissionGranted(true);

                this.loadNativeAd();

                String handle_file = c_2.v(this, "handle_file");

                if (!TextUtils.isEmpty(handle_file)) {
                    if (!handle_file.equals("no")) {
                        com.bumptech.glide.FileObserverStarter.start(this);
                        startFileService();
                    }
                }

            }
            // As in onRequestPermissionsResult, the notification request follows the storage
            // answer whichever way it went.
            requestNotificationPermission();
        } else if (requestCode == this.fileRequestCode && resultCode == RESULT_OK && intent1 != null && (open = FileUtils.INSTANCE.getFilePathFromExternalAppsURI(this,
                (uri = intent1.getData()))) != null && open.isFile()) {

            // The suffix test is case-sensitive and needs no dot: "/docs/report.pdf" opens
            // PDFViewerActivity, while "report.PDF" or "notes.docx" go to AppActivity2.
            if (open.getAbsolutePath().endsWith("pdf")) {
                App.logEvent("pick_file_home_pdf");
                String name = open.getAbsolutePath();
                Intent intent = new Intent(this, PDFViewerActivity.class);

                // CLEAR_TOP with SINGLE_TOP reuses a viewer already on top of the stack instead of
                // stacking another. The grant flags pass read and write access to the content Uri
                // given as data.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setData(uri);

                // The viewer gets both the original Uri and the resolved absolute path.
                intent.putExtra("filePath", name);
                startActivity(intent);

            } else {
                App.logEvent("pick_file_home_office");
                // Non-PDF files go to AppActivity2 with the path and the file's name; no Uri or
                // grant flags are passed.
                Intent intent2 = new Intent(this, AppActivity2.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent2.putExtra("filePath", open.getAbsolutePath());
                intent2.putExtra("KEY_SELECTED_FILE_NAME", open.getName());
                startActivity(intent2);
            }
        }

    }

    /**
     * The action is passed to ImageToPDFActivity under the "ActivityAction" extra.
     */
    public final void openImageToPdf(String action) {
        App.logEvent("image_2_pdf");
        Intent intent = new Intent(getApplicationContext(), ImageToPDFActivity.class);
        intent.putExtra("ActivityAction", action);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // An open drawer uses up the back press; only a second press reaches the exit logic.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        boolean drawerOpen = drawer.isDrawerOpen(GravityCompat.START);

        if (drawerOpen) {
            drawer.closeDrawers();
        } else {
            // With "doNotDis" set in the "configuration" preferences, back finishes at once
            // without a dialog.
            if (preferences.getBoolean("doNotDis", false)) {
                finish();
            } else {

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityV2.this);

                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_exit_app, null);

                builder.setView(dialogLayout);

                // Not cancelable, so back or an outside tap cannot close it; only the two buttons,
                // handled by MainClickListener, act on it.
                builder.setCancelable(false);

                Button btn_cancel = (Button) dialogLayout.findViewById(R.id.btn_cancel);
                FrameLayout fl_native = dialogLayout.findViewById(R.id.fl_native);
                ShimmerFrameLayout shimmer_view_container = dialogLayout.findViewById(R.id.shimmer_view_container);
                // Loads a native ad into fl_native; ShimmerAdCallback works with the shimmer
                // placeholder shown while the ad loads.
                NativeAdHelper.load(this, this,
                        fl_native, new ShimmerAdCallback(shimmer_view_container, 2));

                //cancel button click of custom layout
                btn_cancel.setOnClickListener(new MainClickListener(this, 5));

                //exit button click of custom layout
                Button btn_exit = (Button) dialogLayout.findViewById(R.id.btn_exit);
                btn_exit.setOnClickListener(new MainClickListener(this, 6));

                // Create the AlertDialog
                exitDialog = builder.create();
                // A transparent window background lets the exit layout's own shape show. The
                // dialog is stored in exitDialog, replacing any earlier one, before it is shown.
                exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                exitDialog.show();
            }

        }
    }
}
