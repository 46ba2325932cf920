/*
 * Hosts an office document viewer that takes a file either from an external VIEW intent with an
 * office or plain-text MIME type, or from in-app extras. It resolves that file to `filePath` and
 * `fileUri`, then opens it in an `Application` view with search, a preview strip, a go-to-page
 * dialog, a favourite toggle and a banner. `setUpView` sets the two fields and then starts consent
 * (`initGdpr`) when remote config is already loaded, or calls `loadDocument` directly when
 * offline. `proceedToNext` may show an interstitial or app-open ad before `loadDocument`.
 * `loadDocument` builds the static `officeApp` and looks up the preview views, so `performSearch`
 * and `setupPreview` depend on it having run first.
 */
package com.briteto.pdfreader.pdfviewer;

import app.chat.adapter.ChangeObserver;

import app.listener.ActionClickListener;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ValueMapper;

import com.briteto.ebook.EditorEngineHost;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.facebook.appevents.n;
import com.bumptech.glide.c_2;
import com.sysafen.ezteditor.ThunkDispatcher;
import com.evtavo.office.macro.Application;
import com.evtavo.office.system.FileKit;

import app.callbacks.ActivityClickListener;
import app.callbacks.SearchActionListener;
import app.callbacks.KeyEnterListener;
import app.callbacks.ClickHandler;
import app.callbacks.AppHandleCallback;
import app.callbacks.ToolbarClickListener;
import app.callbacks.SearchTextWatcher;
import app.callbacks.ActivityRunnable;
import app.callbacks.GoToPageClickListener;
import app.callbacks.SingletonLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import androidx.appcompat.app.AlertDialog;

import app.files.ItemSelectionHolder;

import app.ads.InterstitialAdController;
import app.ads.HandleAppOpenAdManager;
import app.ads.InterstitialManager;

import app.databinding.ActivityBindingHolder;

import app.actions.BaseActivity;
import app.actions.ConsentManager;

import com.google.android.material.snackbar.Snackbar;

import viewmodels.DiscoverViewModel;

import app.preview.ActionCallback;
import app.delegate.MultiHandler;
import app.home.SetDefaultDialogFragment;
import app.tasks.BackPressCallback;
import app.model.DelegateHolder;
import app.model.ObjectWrapper;
import app.feature.AiFeatureHelper;
import app.pdf.model.DocumentRecord;

/**
 * Screen that resolves, gates and displays one office document; flags such as `isConfigHandled`,
 * `isViewReady`, `isResumed` and `hasProceeded` coordinate the asynchronous consent, config and ad
 * steps.
 */
public class AppActivityHandle extends BaseActivity {
    public boolean isConfigFetched = false;
    public boolean isFirstLaunch = true;
    /**
     * Replaced at the `extra_mode` read with the extra's value, so it can become null when the
     * extra is absent.
     */
    public String extraMode = "";
    /**
     * Makes sure consent is started at most once from `setUpView`: reset to false at the start of
     * `setUpView` and set to true just before `initGdpr` is called.
     */
    public boolean isConfigHandled = false;
    private static final String TAG = "SplashScreen ";
    /**
     * Set to true in `setUpView`; the config branch starts consent only when it is true.
     */
    public boolean isViewReady = false;
    /**
     * Registered on the `SingletonLiveData` instance in `setUpView` and removed again in
     * `onDestroy`.
     */
    public final ChangeObserver remoteConfigObserver = new ChangeObserver(this, 2);
    public boolean isBannerHidden = false;
    /**
     * Launch intent, kept so that `loadDocument` can fall back to its data string when no path was
     * resolved.
     */
    public Intent intent;
    public int retryCount = 0;
    /**
     * When true, `proceedToNext` returns at once without showing an ad or loading.
     */
    public boolean hasProceeded = false;

    public float touchStartX = 0;
    public float touchStartY = 0;

    public int currentPosition;
    public boolean isPanelVisible;
    public Handler mainHandler;

    /**
     * Resets the config flags, wires every toolbar listener, then resolves the incoming file
     * inside the labelled block. Theme icons and back handling are still set up after the block,
     * even when it is left early.
     */
    @Override
    public final void setUpView(Bundle savedInstanceState) {
        putFullScreen();
        isConfigHandled = false;
        isViewReady = true;
        try {
            // The stored count defaults to 1, so on the first run the value handed on is 2 and
            // each later run adds one more.
            int nextCount = getSharedPreferences("pref_app", Context.MODE_PRIVATE).getInt("show_default_time_office", 1) + 1;
            // The incremented count is passed to `c_2.P` together with the same key
            // `show_default_time_office`.
            c_2.P(this, nextCount, "show_default_time_office");
        } catch (Exception e2) {
        }

        // Any failure here is swallowed so that the screen still builds without remote config.
        try {
            App.instance.initFirebase();
            // Observing with the activity as lifecycle owner ties updates to this screen's
            // lifecycle.
            SingletonLiveData.getInstance().observe(this, remoteConfigObserver);
        } catch (Exception e2) {
        }

        ((ActivityBindingHolder) binding).layoutSetDefault.viewBackground.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new ActivityRunnable(this, 1))
                .start();


        ((ActivityBindingHolder) binding).layoutSetDefault.viewForeground.animate()
                .alpha(0f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new ActivityRunnable(this, 2))
                .start();

        ((ActivityBindingHolder) binding).btnFavorite.setOnClickListener(new ActivityClickListener(this, 6));
        ((ActivityBindingHolder) binding).imgIconBack.setOnClickListener(new ActivityClickListener(this, 7));
        ((ActivityBindingHolder) binding).lnlShare.setOnClickListener(new ActivityClickListener(this, 8));
        ((ActivityBindingHolder) binding).searchText.setOnEditorActionListener(new SearchActionListener(this, 0));
        ((ActivityBindingHolder) binding).searchText.setOnKeyListener(new KeyEnterListener(this, 0));
        ((ActivityBindingHolder) binding).imgSearch.setOnClickListener(new ActivityClickListener(this, 9));
        ((ActivityBindingHolder) binding).cancelSearch.setOnClickListener(new ClickHandler(3));
        ((ActivityBindingHolder) binding).btnSearchFind.setOnClickListener(new ClickHandler(0));
        ((ActivityBindingHolder) binding).btnGoToPage.setOnClickListener(new ActivityClickListener(this, 0));
        ((ActivityBindingHolder) binding).btnExportPDF.setOnClickListener(new ActivityClickListener(this, 1));
        ((ActivityBindingHolder) binding).imgPrint.setOnClickListener(new ActivityClickListener(this, 2));

        // Cached for later use by other members.
        mWindow = getWindow();

        ((ActivityBindingHolder) binding).boxedVertical.setOnBoxedPointsChangeListener(new DelegateHolder(this));
        Handler handler = new Handler(Looper.getMainLooper());
        // A handler created on the calling (main) thread runs `ActivityRunnable` case 0 two
        // seconds after setup.
        new Handler().postDelayed(new ActivityRunnable(this, 0), 2000);

        ((ActivityBindingHolder) binding).imgMenu.setOnClickListener(new ActivityClickListener(this, 3));
        ((ActivityBindingHolder) binding).searchBack.setOnClickListener(new ToolbarClickListener(this, 1));
        ((ActivityBindingHolder) binding).searchForward.setOnClickListener(new ToolbarClickListener(this, 2));
        ((ActivityBindingHolder) binding).btnInfo.setOnClickListener(new ActivityClickListener(this, 4));

        // Unless the `update_ui` value read through `c_2.v` is exactly "yes", the preview strip,
        // brightness panel, go-to-page and favourite buttons are hidden.
        if (!c_2.v(App.instance, "update_ui").equals("yes")) {
            ((ActivityBindingHolder) binding).rllPreview.setVisibility(View.GONE);
            ((ActivityBindingHolder) binding).rllBrightness.setVisibility(View.GONE);
            ((ActivityBindingHolder) binding).btnGoToPage.setVisibility(View.GONE);
            ((ActivityBindingHolder) binding).btnFavorite.setVisibility(View.GONE);
        }

        intent = this.getIntent();

        String action = intent.getAction();
        String type = intent.getType();

        // Leaving this block skips the remote config step but still sets up the theme and back handling
        handleIntent:
        {
            // Only a VIEW intent that carries a MIME type takes this branch; every other launch
            // reads the in-app extras below.
            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                // Returning from the set-as-default flow: the main screen is restarted in a
                // cleared task, this one finishes, and the break skips the file and config steps.
                if (intent.hasExtra("set_default") && intent.getBooleanExtra("set_default", false)) {
                    App.logEvent("set_as_default_office_success");
                    SetDefaultDialogFragment.dismissCallback = null;
                    // This local shadows the `intent` field, so the field still holds the launch
                    // intent.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                    break handleIntent;
                }
                // Accepts legacy and OOXML Word, PowerPoint and Excel types plus `text/plain`; any
                // other type skips file resolution but still reaches the network check.
                if (type.equals("application/msword") || type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                        || type.equals("application/vnd.ms-powerpoint") || type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
                        || type.equals("application/vnd.ms-excel") || type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                        || type.equals("text/plain")) {
                    App.logEvent("HANDLE_OFFICE");
                    Uri uri = intent.getData();
                    if (uri.getScheme().equals("content")) {
                        ContentResolver contentResolver = getContentResolver();
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
                    } else {
                        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath()))
                                .toString());
                    }
                    // The URI is turned into a local `File` by `AiFeatureHelper.getFileFromUri`,
                    // and its absolute path becomes `filePath`.
                    filePath = AiFeatureHelper.getFileFromUri(this, uri).getAbsolutePath();
                    File file2 = new File(filePath);
                    String fileName = file2.getName();
                    // If the path is not a regular file, leaving the block means neither consent
                    // nor `loadDocument` is started from here.
                    if (!file2.isFile()) break handleIntent;
                    try {

                        fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file2);
                    } catch (Exception e) {
                        fileUri = Uri.fromFile(file2);
                        e.printStackTrace();
                    }
                    // Each type pair, legacy plus OOXML, logs its own event; `text/plain` logs
                    // `HANDLE_TXT`.
                    if (type.equals("application/msword") || type.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                        App.logEvent("HANDLE_DOCX");
                    }
                    if (type.equals("application/vnd.ms-powerpoint") || type.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                        App.logEvent("HANDLE_PPT");
                    }
                    if (type.equals("application/vnd.ms-excel") || type.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                        App.logEvent("HANDLE_XLS");
                    }
                    if (type.equals("text/plain")) {
                        App.logEvent("HANDLE_TXT");
                    }

                }
            } else if (intent != null) {
                // In-app launches pass the path and the name as string extras.
                filePath = intent.getStringExtra("KEY_SELECTED_FILE_URI");
                String fileName = intent.getStringExtra("KEY_SELECTED_FILE_NAME");
                String fileExtension = null;
                try {

                    if (filePath != null) {
                        // The extension keeps its dot, for example "/docs/a.docx" gives ".docx". A
                        // path with no dot makes `lastIndexOf` return -1, `substring(-1)` throws,
                        // and the catch leaves the block.
                        fileExtension = filePath.substring(filePath.lastIndexOf("."));
                    } else {
                        // Without a path, the MIME type of the current `fileUri` field is used,
                        // and only if that field is already set.
                        Uri u = fileUri;
                        ContentResolver contentResolver = getContentResolver();
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        if (u != null) fileExtension = mime.getExtensionFromMimeType(contentResolver.getType(u));
                    }

                    extraMode = intent.getStringExtra("extra_mode");
                    if (extraMode != null) {
                        // Cases fall through on purpose
                        switch (extraMode) {
                            case "convert_pdf":
                                App.logEvent("noti_click_con2pdf_doc");

                            case "view":
                                App.logEvent("noti_click_view_doc");
                            case "sign":
                                App.logEvent("noti_click_sign_doc");
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break handleIntent;
                }
                // Counts opens that came from a notification, whichever extra mode was given.
                if (getIntent().hasExtra("is_from_notify") && getIntent().getBooleanExtra("is_from_notify", false)) {
                    App.logEvent("open_new_file_office");
                }
                if (filePath != null) {
                File file2 = new File(filePath);
                // A missing or non-regular file leaves the block before the config step, as in the
                // VIEW branch.
                if (!file2.isFile()) break handleIntent;
                App.logEvent("HANDLE_OFFICE_APP");
                // The `endsWith` checks are case-sensitive, so a name such as "A.DOCX" logs only
                // `HANDLE_OFFICE_APP`.
                if (filePath.endsWith(".docx") || filePath.endsWith(".doc")) {
                    App.logEvent("HANDLE_DOCX");
                }
                if (filePath.endsWith(".ppt") || filePath.endsWith(".pptx")) {
                    App.logEvent("HANDLE_PPT_APP");
                }
                if (filePath.endsWith(".xls") || filePath.endsWith(".xlsx")) {
                    App.logEvent("HANDLE_XLS_APP");
                }
                try {

                    fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file2);
                } catch (Exception e) {
                    fileUri = Uri.fromFile(file2);
                    e.printStackTrace();
                }
                }
            }
            // Both branches that were not left early arrive here.
            if (isNetworkAvailable(this)) {
                // When config is already loaded, consent is started once; otherwise this method
                // starts nothing further and, as the log says, waits on the LiveData.
                if (App.instance.remoteConfigLoaded) {
                    Log.d(TAG, "Remote Config already initialized in Application. Processing immediately.");
                    if (!isConfigHandled && isViewReady) {
                        isConfigHandled = true;
                        initGdpr();
                    }
                } else {
                    Log.d(TAG, "Waiting for Remote Config to be fetched by Application via LiveData.");
                }
            } else {
                Log.d(TAG, "No network available. Skipping Remote Config and proceeding.");
                // Offline launches skip consent and ads and open the document straight away.
                loadDocument();
            }
        }


        // Reads `doctheme_pref`, which defaults to false, so the dark-mode icon shows until the
        // pref is set.
        setNightModeThemeIcons(getSharedPreferences("pref_app", Context.MODE_PRIVATE).getBoolean("doctheme_pref", false));
        ((ActivityBindingHolder) binding).imgDarkMode.setOnClickListener(new ToolbarClickListener(this, 0));
        // Back presses go through `BackPressCallback` case 2 while this activity's lifecycle is
        // active.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 2));
    }

    /**
     * Leaves for the main screen, either directly or through an interstitial, depending on the
     * `off_inter_back` check.
     */
    public final void goBackMain() {
        // When `c_2.p` returns true for `off_inter_back`, the main screen opens with no ad; unlike
        // the set-default restart, `FLAG_ACTIVITY_CLEAR_TASK` is not added.
        if (c_2.p(App.instance, "off_inter_back")) {
            Intent newIntent = new Intent(this, MainActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
            finish();
            return;
        }
        // Otherwise an interstitial is shown, and `AppHandleCallback` case 5 is handed the
        // continuation.
        InterstitialAdController.showAd(this, new AppHandleCallback(this, 5));
    }

    @Override
    public final void onMyBackPress() {
        InterstitialManager.loadInterstitial(0, this);
        HandleAppOpenAdManager.loadAd(0, this, null);
        if (!com.facebook.appevents.ViewerHelpers.isDefaultOfficeAppSet(this)) {
            SetDefaultDialogFragment dialog = new SetDefaultDialogFragment();
            Bundle bundle = new Bundle();
            // The arguments mark the dialog as the office variant (not PDF), opened from this
            // screen.
            bundle.putBoolean("is_set_pdf", false);
            bundle.putBoolean("isFromHandle", true);
            dialog.setArguments(bundle);
            // `dismissCallback` is a static field on the fragment class, so it keeps referring to
            // this activity until it is replaced or cleared, as the set-default branch in
            // `setUpView` does.
            SetDefaultDialogFragment.dismissCallback = new ThunkDispatcher(this, 8);
            dialog.show(getSupportFragmentManager(), "set_as_default");
            return;
        }
        goBackMain();
    }

    /**
     * Chooses an ad before opening the document; every path that shows no ad calls `loadDocument`
     * directly.
     */
    public final void proceedToNext() {
        if (AppActivityHandle.this.isFinishing() || AppActivityHandle.this.isDestroyed() || hasProceeded)
            return;
        // When the screen is not resumed, no ad is shown and the document loads directly.
        if (!isResumed) {
            Log.e("SplashScreen", " next when not running ");
            loadDocument();
            return;
        }
        Log.e("SplashScreen", " next when running ");
        // Uses the `handle_time_out` value after `ValueMapper` case 23, or an empty string if the
        // mapper yields nothing.
        String timeOutSplashOpen = (String) Optional.of(c_2.v(this, "handle_time_out")).map(new ValueMapper(23)).orElse("");

        // "a" and "c" try an interstitial, while any other value, including the empty string,
        // tries an app-open ad; in both cases `loadDocument` runs when that ad is not ready.
        switch (timeOutSplashOpen) {
            case "a":
            case "c":
                if (InterstitialAdController.isAdReady()) {
                    InterstitialAdController.showAd(this, new AppHandleCallback(this, 2));
                } else {
                    loadDocument();
                }
                break;
            default:
                if (HandleAppOpenAdManager.isAdReady()) {
                    HandleAppOpenAdManager.showAd(this, new AppHandleCallback(this, 3));
                } else {
                    AppActivityHandle.this.loadDocument();
                }
                break;
        }
    }

    /**
     * Slides the preview strip down by its own height over 100 ms, collapses the app bar, and
     * hides the brightness panel; `isBannerHidden` records the state.
     */
    public final void hideBanner() {
        isBannerHidden = true;
        ((ActivityBindingHolder) binding).rllPreview.animate()
                .translationY(((ActivityBindingHolder) binding).rllPreview.getHeight())
                .setDuration(100)
                .setListener(new ActionClickListener(this, 2))
                .start();
        ((ActivityBindingHolder) binding).mainAppbar.setExpanded(false, true);
        // Failures while hiding the brightness panel are ignored so that the rest of the hide
        // still counts.
        try {
            ((ActivityBindingHolder) binding).rllBrightness.setVisibility(View.GONE);
            ((ActivityBindingHolder) binding).rllBrightness.setAlpha(0f);
        } catch (Exception ignored) {
        }
    }

    public Window mWindow;

    /**
     * Moves the brightness panel 30 dp in from the left in landscape and resets it to no margin in
     * portrait.
     */
    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ActivityBindingHolder) binding).rllBrightness.getLayoutParams();
            // Orientation is read from the system resources rather than from `newConfig`.
            if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                lp.setMargins(0, 0, 0, 0);
            else {
                final ArrayList imgs = ImageToPDFActivity.images;
                // The 30 dp are converted to pixels and rounded, for example 60 px at a density of
                // 2.0.
                final int b = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
                lp.setMargins(b, 0, 0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Single-thread scheduler for timeout tasks; it is shut down in `onDestroy`.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_app_handle;
    }

    @Override
    public final Class getViewModel() {
        return DiscoverViewModel.class;
    }

    /**
     * Cancelling with false lets a task that has already started run to its end; null or finished
     * tasks are left alone.
     */
    public static void cancelTimeoutTask(ScheduledFuture<?> task) {
        try {
            if (task != null && !task.isDone()) {
                task.cancel(false);
                Log.d(TAG, "Timeout task cancelled.");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error cancelling scheduled task: " + e.getMessage());
        }
    }

    /**
     * Starts the consent request, or loads the document directly when offline.
     */
    public final void initGdpr() {
        // Nothing is started once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        Log.e(TAG, "init GPDR");
        if (isFinishing() && isDestroyed()) return;
        if (isNetworkAvailable(this)) {
            App.logEvent("check_GDPR");
            // The finish callback is assigned before `requestConsent` so that it is already in
            // place when consent completes; its continuation is `AppHandleCallback` case 4.
            ConsentManager.getInstance(this).finishCallback = new AppHandleCallback(this, 4);
            ConsentManager.getInstance(this).requestConsent();
        } else {
            loadDocument();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ensure the observer is removed to prevent memory leaks
        try {
            // Unregisters the same observer instance that `setUpView` registered.
            SingletonLiveData.getInstance().removeObserver(remoteConfigObserver);
            Log.d("SplashScreen", "Remote Config LiveData observer removed in onDestroy.");
        } catch (Exception e) {
        }
        // Shut down the timeout scheduler
        if (scheduler != null && !scheduler.isShutdown() && !scheduler.isTerminated()) {
            try {
                // `shutdownNow` interrupts a running task and drops any that are still queued.
                scheduler.shutdownNow();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // `proceedToNext` reads this flag to choose between showing an ad and loading directly.
        isResumed = false;
    }

    /**
     * True only between `onResume` and `onPause`.
     */
    public boolean isResumed;

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public final void setUpData() {


    }

    /**
     * Hides the keyboard using the search field's window token; does nothing if the service is
     * unavailable.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((ActivityBindingHolder) binding).searchText.getWindowToken(), 0);
        }
    }

    /**
     * Searches the trimmed keyword in `officeApp`, so `loadDocument` must have assigned it first.
     * An empty or blank query only shows a hint toast.
     */
    public static void performSearch(AppActivityHandle appActivityHandle) {
        String keyword = ((ActivityBindingHolder) appActivityHandle.binding).searchText.getText().toString().trim();
        if (!keyword.isEmpty()) {
            boolean found = officeApp.find(keyword);
            // A match shows the result bar and closes the keyboard, while a miss hides the bar and
            // shows a toast.
            if (found) {
                ((ActivityBindingHolder) appActivityHandle.binding).rllSearchResult.setVisibility(View.VISIBLE);
                appActivityHandle.hideKeyboard();
            } else {
                ((ActivityBindingHolder) appActivityHandle.binding).rllSearchResult.setVisibility(View.GONE);
                Resources resources = appActivityHandle.getResources();
                Toast.makeText(appActivityHandle, resources.getString(R.string.content_not_found), Toast.LENGTH_SHORT).show();
            }
        } else {
            Resources resources = appActivityHandle.getResources();
            Toast.makeText(appActivityHandle, resources.getString(R.string.enter_text_to_search), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True shows the brightness icon and false the dark-mode icon.
     */
    public final void setNightModeThemeIcons(boolean isDocThemeDark) {
        Resources resources = getResources();
        if (isDocThemeDark) {
            ((ActivityBindingHolder) binding).imgDarkMode.setImageResource(R.drawable.brightness);
        } else {
            ((ActivityBindingHolder) binding).imgDarkMode.setImageResource(R.drawable.ic_round_dark_mode_24);
        }
    }

    /**
     * Flips the starred flag, persists the record through the view model, then confirms with a
     * short snackbar (-1 is `Snackbar.LENGTH_SHORT`).
     */
    public static void toggleFavorite(AppActivityHandle appActivityHandle, DocumentRecord it) {
        it.starred = !it.starred;
        appActivityHandle.model.updateDocument(it);
        if (it.starred) {
            Snackbar.make(((ActivityBindingHolder) appActivityHandle.binding).getRoot(), R.string.notification_add_favorite, -1).show();
        } else {
            Snackbar.make(((ActivityBindingHolder) appActivityHandle.binding).getRoot(), R.string.notification_remove_favorite, -1).show();
        }
    }

    /**
     * Static, so it is shared by every instance of this screen and replaced each time
     * `loadDocument` runs.
     */
    public static Application officeApp;
    public LinearLayout layoutMain;
    public ImageView imgPreview;
    public Button btnSwipeMode;
    public EditText etSearch;
    public Button btnNext;
    public Button btnPrevious;
    public RecyclerView rvPreview;
    /**
     * Built by `setupPreview` over the current file and `officeApp`.
     */
    public ItemSelectionHolder previewAdapter;


    public Uri fileUri;

    /**
     * Set from the intent in `setUpView`, or from the intent data string in `loadDocument`.
     */
    public String filePath;

    /**
     * Resolves a path if none is set, hands some files to `n.openFile`, then creates `officeApp`
     * and wires search, navigation and touch before hiding the set-default layer.
     */
    public final void loadDocument() {

        // Fallback to the intent's data string.
        if (filePath == null) {
            filePath = intent.getDataString();
            if (filePath != null) {
                int ix = filePath.indexOf(":");
                if (ix > 0) filePath = filePath.substring(ix + 3);
                // Decoding turns escapes such as "%20" back into spaces.
                filePath = Uri.decode(filePath);
            }
        }

        // When `n.opensOutsideOffice` returns true for the path, the path is passed to
        // `n.openFile` and this screen finishes.
        if (filePath != null && n.opensOutsideOffice(filePath)) {
            n.openFile(this, filePath, true, false);
            finish();
            return;
        }

        // Still null here only when the intent had no data string.
        if (filePath == null) {
            filePath = intent.getDataString();
            if (filePath != null) {
                int ix = filePath.indexOf(":");
                if (ix > 0) filePath = filePath.substring(ix + 3);
            }
            // On Android `Uri.decode` returns null for null input, so the null check below catches
            // this case.
            filePath = Uri.decode(filePath);
            // No path at all: an error dialog is shown, the set-default layer is hidden, and the
            // banner is still initialised before returning.
            if (filePath == null) {
                ObjectWrapper builder = new ObjectWrapper(this);
                String message = getString(R.string.invalid_pdf_format);
                ((AlertDialog.Builder) builder.data).setMessage(message);
                builder.setPositiveButton(R.string.ok, new EditorEngineHost(this, 2));
                builder.show();
                ((ActivityBindingHolder) binding).layoutSetDefault.getRoot().setVisibility(View.GONE);
                initBanner(((ActivityBindingHolder) binding).banner);

                return;
            }
        }

        filePath.lastIndexOf(File.separator);
        FileKit.instance().isSupport(filePath);


        // These views are looked up only here, so `setupPreview` depends on this method having
        // run.
        layoutMain = findViewById(R.id.lnl_main);
        imgPreview = findViewById(R.id.img);
        btnSwipeMode = findViewById(R.id.bnt_swipe_mode);
        rvPreview = findViewById(R.id.rcv_preview);
        // The new `Application` is built on the main layout and replaces any earlier static
        // instance.
        officeApp = new Application(this, layoutMain);
        File file1 = new File(filePath);
        try {

            fileUri = FileProvider.getUriForFile(this, this.getPackageName() + ".provider", file1);
        } catch (Exception e) {
            fileUri = Uri.fromFile(file1);
            e.printStackTrace();
        }

        officeApp.openFile(filePath);
        // `AppHandleCallback` case 6 is registered as the open-finish listener.
        officeApp.addOpenFileFinishListener(new AppHandleCallback(this, 6));
        btnSwipeMode.setOnClickListener(new ActivityClickListener(this, 5));
        etSearch = findViewById(R.id.rdt_search);
        btnNext = findViewById(R.id.bnt_next);
        btnPrevious = findViewById(R.id.bnt_pre);
        etSearch.addTextChangedListener(new SearchTextWatcher());
        btnNext.setOnClickListener(new ClickHandler(1));
        btnPrevious.setOnClickListener(new ClickHandler(2));
        // Touch events on the document go to `MultiHandler` case 11.
        officeApp.addTouchEventListener(new MultiHandler(this, 11));

        ((ActivityBindingHolder) binding).layoutSetDefault.getRoot().setVisibility(View.GONE);
        initBanner(((ActivityBindingHolder) binding).banner);
    }

    /**
     * Fills the horizontal preview strip; it uses `filePath`, `officeApp` and `rvPreview`, so it
     * needs `loadDocument` first, and it does nothing once the activity is finishing.
     */
    public final void setupPreview() {
        if (isFinishing() || isDestroyed()) return;
        previewAdapter = new ItemSelectionHolder(this, new File(filePath), officeApp, new ActionCallback(this, 11));
        rvPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Scheduled before the adapter is set, so the layout animation plays on the first layout
        // of the items.
        rvPreview.scheduleLayoutAnimation();
        rvPreview.setAdapter(previewAdapter);
    }

    public TextView tvTitle;
    public TextView tvCounter;
    public TextView tvStatus;
    public LinearLayout layoutBottom;
    public View btnContainer;
    public ImageView ivFirstIcon;
    public TextView tvFirstLabel;
    public View firstDivider;
    public ImageView ivSecondIcon;
    public TextView tvSecondLabel;
    public View secondDivider;
    public ImageView ivThirdIcon;
    public TextView tvThirdLabel;

    public ImageView ivFourthIcon;
    public TextView tvFourthLabel;
    public ImageView ivFifthIcon;
    public TextView tvFifthLabel;

    /**
     * Shows a page-number input dialog; Cancel dismisses it and Go To hands the dialog, the field
     * and the activity to `GoToPageClickListener`.
     */
    public final void showGoToPageDialog(Activity activity) {
        // Inflate the layout
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.only_integers_input_layout_main, null);

        // Reference views
        EditText editText = layout.findViewById(R.id.editText);
        // Both buttons come from the inflated layout, not from the dialog's own buttons.
        View btnCancel = layout.findViewById(R.id.btnCancel);
        View btnGoTo = layout.findViewById(R.id.btnGoTo);

        // Customize hint if needed
        editText.setHint("Enter page number");

        // Create and show dialog
        ObjectWrapper builder = new ObjectWrapper(activity);
        ((AlertDialog.Builder) builder.data).setView(layout);
        // The dialog is only available once it is shown, so the window background and button
        // listeners are set afterwards.
        AlertDialog dialog = builder.show();

        // Make dialog background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cancel button
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Go To button
        btnGoTo.setOnClickListener(new GoToPageClickListener(this, dialog, editText, activity));
    }
}
