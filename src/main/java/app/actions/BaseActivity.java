/*
 * Generic base class for the app's screens. onCreate runs preSetTheme, binds getLayoutId through
 * data binding, gets the screen's own view model and a SharedViewModel, and may build the static
 * BannerAds.bannerView. It then calls setUpView and setUpData and registers a back-press callback.
 * attachBaseContext swaps in the locale from SettingsStore before resources are read. A subclass
 * later moves the shared banner into its own container with initBanner. The remaining helpers
 * cover storage permission, network checks, one shared progress dialog, back navigation that may
 * show an interstitial through FinishCallback, and share and rate intents.
 */
package app.actions;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.briteto.pdfreader.pdfviewer.SplashScreen;
import com.google.android.gms.ads.AdView;
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;
import com.evtavo.office.AppActivity2;

import adlisteners.AdListenerDispatcher;

import app.ads.BannerAds;
import app.ads.InterstitialManager;
import app.filelist.InsetsPaddingListener;
import app.instrument.InstrumentUtils;
import app.print.SettingsStore;
import app.tasks.BackPressCallback;

import androidx.core.content.ContextCompat;

import viewmodels.SharedViewModel;

import java.util.Locale;

import mu.bruno.lib.R;

/**
 * Each subclass binds B and VM. getViewModel must name a class assignable to VM, because onCreate
 * casts the provider's result without a check.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    /**
     * Holds at most one dialog. Both show methods replace it, while updateMessageProgressDialog
     * and dismisProgressLoading act only while it is showing.
     */
    public ProgressDialog mProgressDialog = null;

    public VM viewModel;
    /**
     * ViewModelProvider(this) scopes this to the activity, so each activity gets its own
     * SharedViewModel instance rather than sharing one with other screens.
     */
    public SharedViewModel model;

    /**
     * Set by DataBindingUtil.setContentView in onCreate before setUpView runs, so subclasses can
     * use it from setUpView on and not earlier.
     */
    public B binding;

    /**
     * Uses add, not replace, so a second call on the same container stacks another fragment over
     * the first. The string becomes the fragment's tag, and commit only schedules the transaction.
     */
    public void addFragment(int frg, Fragment fr, String ad) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(frg, fr, ad).commit();
    }

    /**
     * The override is applied before super.attachBaseContext, so the resources built for this
     * activity already carry the SettingsStore locale. LocaleList.setDefault also changes the
     * default for the whole process.
     */
    @Override
    public void attachBaseContext(Context newBase) {



        Locale locale = SettingsStore.instance.getLocale();
        Configuration config = newBase.getResources().getConfiguration();
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        // Copies the incoming configuration so only the locale fields differ. setLocale and
        // setLocales get the same single locale, keeping the primary locale and the list in
        // agreement.
        Configuration newConfig = new Configuration(config);
        newConfig.setLocale(locale);
        newConfig.setLocales(localeList);
        applyOverrideConfiguration(newConfig);
        super.attachBaseContext(newBase);
    }

    /**
     * Installs an InsetsPaddingListener built with the given padding, replacing any insets
     * listener already set on that view.
     */
    public void applyInsets(View view, int padding) {

        InsetsPaddingListener listener = new InsetsPaddingListener(padding);

        ViewCompat.setOnApplyWindowInsetsListener(view, listener);

    }

    /** Runs before super.onCreate, so a screen can set its theme before any view is made. */
    public void preSetTheme() {
    }

    /**
     * Hooks that onCreate calls in this order: getLayoutId, getViewModel, setUpView, then
     * setUpData.
     */
    public abstract int getLayoutId();
    public abstract Class getViewModel();
    public abstract void setUpData();
    public abstract void setUpView(Bundle savedInstanceState);

    public void putFullScreen() {
        View decorView = getWindow().getDecorView();
        // Each setSystemUiVisibility call replaces the flags set by the one before, so the decor
        // view keeps the value from the last call.
        decorView.setSystemUiVisibility(3846);
        getWindow().getDecorView().setSystemUiVisibility(3590);
        decorView.setSystemUiVisibility(4102);
        getWindow().setFlags(1024, 1024);
        // The layout cutout attribute is set only on Android P and later, where display cutout
        // modes exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(512, 512);
            AppCallbackHub.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 1);
        }
    }

    /**
     * Closes the screen directly, without the interstitial path that onMyBackPress may take.
     */
    public void rawBack() {
        finish();
    }

    /**
     * On Android R and later, only all-files access counts. Below R either storage permission is
     * enough, so read granted with write denied returns true.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readResult = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeResult = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readResult == PackageManager.PERMISSION_GRANTED || writeResult == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Results come back to onActivityResult with 133 or to onRequestPermissionsResult with 132,
     * which tells the two request flows apart.
     */
    public static int REQUEST_PERMISSION_ANDROID_11 = 133;

    public static int REQUEST_PERMISSION = 132;

    /**
     * Asks only when hasStoragePermission would return false. From Android R it opens the
     * all-files access settings screen; below R it requests read and write together. The outcome
     * arrives asynchronously, so it cannot be checked right after this returns.
     */
    public void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            App.logEvent("check_permission_12");

            if (!Environment.isExternalStorageManager()) {
                // Tries the per-package settings screen first. If starting it throws, the general
                // all-files access screen opens with the same request code.
                try {
                    Intent intent = new Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:com.briteto.pdfreader.pdfviewer")
                    );
                    startActivityForResult(intent, REQUEST_PERMISSION_ANDROID_11);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    startActivityForResult(intent, REQUEST_PERMISSION_ANDROID_11);
                }
            }
        } else {
            int readResult = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeResult = ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // only ask when neither permission has been granted
            if (readResult != PackageManager.PERMISSION_GRANTED && writeResult != PackageManager.PERMISSION_GRANTED) {
                App.logEvent("check_permission_normal");
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
            }
        }
    }

    /**
     * Returns true only when the active network reports both INTERNET and VALIDATED. A network
     * that is joined but not yet validated by the system counts as offline. A null
     * ConnectivityManager, no active network or missing capabilities all return false.
     */
    public boolean isNetworkAvailable(Context activity) {

        android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            android.net.Network network = connectivityManager.getActiveNetwork();
            if (network == null) {
                android.util.Log.d("NetworkCheck", "No active network for M+");
                return false;
            }
            android.net.NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities == null) {
                android.util.Log.d("NetworkCheck", "No network capabilities for active network");
                return false;
            }

            boolean hasInternet = capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            android.util.Log.d("NetworkCheck", "isInternetAvailable (API 23+): " + hasInternet);
            return hasInternet;
        } else {
            Log.d("NetworkCheck", "ConnectivityManager is null");
            return false;
        }
    }

    /**
     * Order matters here. preSetTheme runs before super.onCreate. Binding and view models are set
     * up before the subclass hooks. The banner view is prepared before setUpView, so a subclass
     * can attach it there with initBanner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        preSetTheme();
        super.onCreate(savedInstanceState);


        binding = DataBindingUtil.setContentView(this, getLayoutId());

        // The provider keeps one instance per class for this activity, so it survives
        // configuration changes. The cast to VM is unchecked.
        viewModel = (VM) new ViewModelProvider(this).get(getViewModel());
        model = new ViewModelProvider(this).get(SharedViewModel.class);

        // The splash screen skips the banner entirely.
        if(!(this instanceof SplashScreen)){

            String type = com.bumptech.glide.c_2.v(this, "bottom_ads");
            // The banner path runs when the string c_2.v gives for "bottom_ads" is null, empty or
            // "banner"; any other value skips it.
            if (TextUtils.isEmpty(type) || type.equals("banner")) {

                boolean adsRemoved = false;
                try {
                    // Both reads use the preferences file named after the app_name string. Ads
                    // count as removed when Premium is 1 or RemoveAd is true; for example, Premium
                    // 0 with RemoveAd true still removes them.
                    SharedPreferences myPrefs12 = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                    myPrefs12.edit();
                    int premium = myPrefs12.getInt("Premium", 0);

                    SharedPreferences myPrefs23 = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
                    myPrefs23.edit();
                    boolean removeads = myPrefs23.getBoolean("RemoveAd", false);

                    if (premium == 1 || removeads) {
                        adsRemoved = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // a failed preferences lookup still shows the banner
                if (!adsRemoved && !BannerAds.enabled) {
                    try {
                        // Inflated with a null parent so initBanner can later attach it to any
                        // screen's container.
                        BannerAds.bannerView = LayoutInflater.from(BaseActivity.this).inflate(com.briteto.pdfreader.pdfviewer.R.layout.banner_ads, null);
                        AdView adView = new AdView(BaseActivity.this);
                        adView.setAdSize(BannerAds.getAdSize(BaseActivity.this));
                        adView.setAdUnitId(InstrumentUtils.getBannerAdUnitId());
                        LinearLayout adContainer = BannerAds.bannerView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.adView_container);
                        // If the inflated layout lacks the container id, the AdView is created but
                        // never added or loaded.
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(adView);

                            adView.loadAd(BannerAds.createAdRequest());

                            adView.setAdListener(new AdListenerDispatcher(3, adView, adContainer,BaseActivity.this));

                            BannerAds.setLoadingStateForView(BannerAds.bannerView, false,BaseActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // Subclass setup runs only after the binding, the view models and the banner are ready.
        setUpView(savedInstanceState);
        setUpData();
        // The callback is tied to this activity's lifecycle and is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this,5));

    }

    /**
     * A view can have only one parent, so the shared banner is first removed from the screen that
     * held it. If bannerView is null, addView throws and the catch leaves adsBottom empty.
     */
    public void initBanner(FrameLayout adsBottom) {
        try {
            if (BannerAds.bannerView != null) {
                if(BannerAds.bannerView.getParent() != null) {
                    ViewGroup parentViewGroup = (ViewGroup) BannerAds.bannerView.getParent();
                    parentViewGroup.removeView(BannerAds.bannerView);
                }
            }
            adsBottom.addView(BannerAds.bannerView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setStatusBarColor takes effect only when the window draws system bar backgrounds, which is
     * why the flag is set first.
     */
    public void setStatusBar(int color) {
        Window window = this.getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(color);
    }

    /**
     * A dialog that is still showing is dismissed first; one already hidden is simply overwritten.
     * The new dialog is an indeterminate spinner with a fixed message.
     */
    public void showProgressLoadding() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setIndeterminate(true);

        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        mProgressDialog.show();
    }

    /**
     * Shows a horizontal bar on a 0 to 100 scale for updateMessageProgressDialog. Touches outside
     * do not cancel it, but back still can, since cancelable keeps its default.
     */
    public void showProgressLoaddingHight() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        mProgressDialog.setCanceledOnTouchOutside(false);

        mProgressDialog.show();
    }

    /**
     * percent is read against the maximum of 100 set in showProgressLoaddingHight, so 45 fills the
     * bar to 45%. On the spinner dialog it has no visible effect, and with no dialog showing the
     * call is ignored.
     */
    public void updateMessageProgressDialog(String message, int percent) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setProgress(percent);
            mProgressDialog.setMessage(message);
        }
    }

    /**
     * Keeps the reference after dismissing; the next show call replaces it.
     */
    public void dismisProgressLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * AppActivityHandle is checked first and finishes at once. AppActivity2 passes the
     * "off_inter_back" key to c_2.p, and other screens pass "off_inter_file_home". When c_2.p
     * returns true the screen finishes directly. Otherwise showInterstitial gets a FinishCallback
     * that finishes once it reports a result.
     */
    public void onMyBackPress() {
        if(this instanceof AppActivityHandle) {
            finish();
        } else {
            if(this instanceof AppActivity2){
                if(com.bumptech.glide.c_2.p(App.instance,"off_inter_back")){
                    finish();
                }else {
                    InterstitialManager.showInterstitial(BaseActivity.this, new FinishCallback(
                            BaseActivity.this,
                            0));
                }
            }else{
                if(com.bumptech.glide.c_2.p(App.instance,"off_inter_file_home")){
                    finish();
                }else {
                    InterstitialManager.showInterstitial(BaseActivity.this, new FinishCallback(
                            BaseActivity.this,
                            1));
                }
            }
        }
    }

    /**
     * Sends a plain-text recommendation with the store link through a chooser. Any exception is
     * swallowed, so a failure leaves the user on this screen with no message.
     */
    public void shareUs() {
        //Share Link App in android
        try {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=com.briteto.pdfreader.pdfviewer"
                    + "\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the store app through the market scheme. If no app handles that, the same page opens
     * over http instead.
     */
    public void rateUs() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK opens it as a task separate from this app.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
        }
    }

}
