/*
 * Lets the user pick one of eight grid layouts for the images in ImageToPDFActivity.images and
 * save them as a collage PDF. onCreate builds a CollageBuilder that groups those images into
 * pages. It also gives each layout tile a CollageLayoutClickListener with its index, prepares a
 * progress dialog and loads either a banner or a native ad. The save menu item opens a naming
 * dialog; a stored Premium flag gates it when premium features are on. The dialog's save button
 * leads to saveCollageWithPermission, which checks storage access before handing the builder and
 * file name to a BackgroundTask.
 */
package com.briteto.pdfreader.pdfviewer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.briteto.ebook.BackgroundTask;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import androidx.activity.EdgeToEdge;

import app.callbacks.ClearButtonVisibilityWatcher;
import app.callbacks.ClearTextClickListener;
import app.callbacks.CollageLayoutClickListener;
import app.callbacks.KeyboardHideListener;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import base.BaseActivity;

import app.ads.BannerAds;
import app.ads.NativeAdLoader;

import com.google.android.material.snackbar.Snackbar;

import collage.CollageBuilder;

import converters.InsetsHandler;

import app.delegate.TypedDelegate;

import app.photoeditor.DialogDismissListener;

import app.util.FieldMath;

public class CollagePDFActivity extends BaseActivity {

    /**
     * Set once in onCreate and passed to the BackgroundTask when a collage is saved.
     */
    public CollageBuilder collageHelper;
    /**
     * Progress dialog parts, built in onCreate but not shown there; the bar and text are kept in
     * fields.
     */
    public CircularProgressBar circularProgress;
    public TextView progressText;
    public Dialog dialog;

    public FrameLayout bannerRoot;
    public LinearLayout listParentLayout;
    public LinearLayout oneImageView;
    public LinearLayout twoXOneView;
    public LinearLayout oneXTwoView;
    public LinearLayout twoXTwoView;
    public LinearLayout twoXThreeView;
    public LinearLayout threeXTwoView;
    public LinearLayout threeXThreeView;
    public LinearLayout eightXOneView;
    /**
     * Tile currently tinted with collage_state; it starts as oneImageView and selectLayout is the
     * only method here that changes it.
     */
    public LinearLayout selectedLayout;
    public Toolbar toolbar;
    public ShimmerFrameLayout loadingView;
    public LinearLayout adCoverContainer;
    /**
     * True when the remote bottom_ads value is empty or equals "banner", false for any other
     * value; onCreate uses it to choose between a banner ad and a native ad.
     */
    public boolean shouldUseBannerAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_pdf_creater);
        View docViewer = findViewById(R.id.docviewer);
        InsetsHandler insetsHandler = new InsetsHandler(13);
        ViewCompat.setOnApplyWindowInsetsListener(docViewer, insetsHandler);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.tools_ic_back);
        setSupportActionBar(toolbar);
        // An empty or missing value falls back to the banner path, so banner ads are the default.
        String bottomAds = com.bumptech.glide.c_2.v(this, "bottom_ads");
        if (TextUtils.isEmpty(bottomAds)) {
            shouldUseBannerAd = true;
        } else if (bottomAds.equals("banner")) {
            shouldUseBannerAd = true;
        } else {
            shouldUseBannerAd = false;
        }
        listParentLayout = (LinearLayout) findViewById(R.id.listParentView);
        LinearLayout collageOption = (LinearLayout) findViewById(R.id.collageOption);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.progressdialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // The size is set on a copy of the attributes and only takes effect
        // when applied below.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Both views are looked up in the dialog, not the activity, because they belong to the
        // progressdialog layout set on it.
        circularProgress = (CircularProgressBar) dialog.findViewById(R.id.circularProgressBar);
        progressText = (TextView) dialog.findViewById(R.id.progressPercentage);
        dialog.getWindow().setAttributes(layoutParams);
        oneImageView = (LinearLayout) findViewById(R.id.oneimageview);
        twoXOneView = (LinearLayout) findViewById(R.id.twoxoneview);
        oneXTwoView = (LinearLayout) findViewById(R.id.onextwoview);
        twoXTwoView = (LinearLayout) findViewById(R.id.twoxtwoview);
        twoXThreeView = (LinearLayout) findViewById(R.id.twoxthreeview);
        threeXTwoView = (LinearLayout) findViewById(R.id.threextwoview);
        threeXThreeView = (LinearLayout) findViewById(R.id.threexthreeview);
        eightXOneView = (LinearLayout) findViewById(R.id.eightxoneview);
        loadingView = (ShimmerFrameLayout) findViewById(R.id.loading_view);
        adCoverContainer = (LinearLayout) findViewById(R.id.banner_root);
        // The single-image tile starts highlighted, and the builder below starts at one image per
        // page.
        selectedLayout = oneImageView;
        selectedLayout.setBackgroundTintList(getResources().getColorStateList(R.color.collage_state));
        // Each listener gets its tile's index, from 0 for oneImageView to 7 for eightXOneView, in
        // the same order as the fields.
        oneImageView.setOnClickListener(new CollageLayoutClickListener(this, 0));
        twoXOneView.setOnClickListener(new CollageLayoutClickListener(this, 1));
        oneXTwoView.setOnClickListener(new CollageLayoutClickListener(this, 2));
        twoXTwoView.setOnClickListener(new CollageLayoutClickListener(this, 3));
        twoXThreeView.setOnClickListener(new CollageLayoutClickListener(this, 4));
        threeXTwoView.setOnClickListener(new CollageLayoutClickListener(this, 5));
        threeXThreeView.setOnClickListener(new CollageLayoutClickListener(this, 6));
        eightXOneView.setOnClickListener(new CollageLayoutClickListener(this, 7));
        // The builder starts at one image per page, a 1:1 ratio and flexDirection 0. Its page
        // groups come from chunking the static ImageToPDFActivity.images list by pageSize.
        CollageBuilder collageBuilder = new CollageBuilder();
        collageBuilder.pageSize = 1;
        collageBuilder.ratioX = 1;
        collageBuilder.ratioY = 1;
        collageBuilder.flexDirection = 0;
        collageBuilder.activity = this;
        collageBuilder.pageGroups = new ArrayList<>();
        ArrayList images = ImageToPDFActivity.images;
        collageBuilder.pageGroups = CollageBuilder.chunk(collageBuilder.pageSize, images);
        // The cache starts empty for each new builder.
        collageBuilder.collageCache = new HashMap<>();
        this.collageHelper = collageBuilder;
        // Called only after pageGroups, collageCache and activity are assigned.
        collageBuilder.setUp();
        // bannerRoot and the local framelayout refer to the same view, and the native ad is loaded
        // into it.
        FrameLayout framelayout = bannerRoot = (FrameLayout) findViewById(R.id.banner);
        try {
            // Banner mode hides the shimmer placeholder first. Banner failures are caught by the
            // inner handler, so they do not reach the outer one.
            if (shouldUseBannerAd) {
                loadingView.setVisibility(View.GONE);
                try {
                    BannerAds.loadBannerIntoActivity(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Native mode leaves the shimmer visible. The outer catch prints any failure here,
                // so onCreate still completes.
                NativeAdLoader.loadNativeAd(this, framelayout, new TypedDelegate((Object) this, 10));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdfcreater, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // With premium features on, only a stored Premium value of 1 in the app-named preferences
        // opens the save dialog; otherwise the purchase screen opens. With premium features off,
        // the dialog always opens. The item counts as handled either way.
        if (menuItem.getItemId() == R.id.savepdf_menu) {
            if (App.isPremiumFeatureEnabled()) {
                SharedPreferences appPreferences = getSharedPreferences(getString(R.string.app_name), 0);
                appPreferences.edit();
                if (appPreferences.getInt("Premium", 0) == 1) {
                    showSaveDialog();
                } else {
                    FieldMath.openPurchaseScreen(this);
                }
            } else {
                showSaveDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a cancelable dialog, full-width and wrap-height, for naming the collage. It attaches
     * listeners for the clear button, text changes, the editor action, close and save; the save
     * listener receives this activity, the field and the dialog.
     */
    public final void showSaveDialog() {
        Dialog saveDialog = new Dialog(this);
        saveDialog.requestWindowFeature(1);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View inflate = getLayoutInflater().inflate(R.layout.collagesave, null);
        saveDialog.setContentView(inflate);
        saveDialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(saveDialog.getWindow().getAttributes());
        // The dialog fills the screen width and wraps its height. The attributes are
        // applied after show().
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        saveDialog.show();
        saveDialog.getWindow().setAttributes(layoutParams);
        final EditText editText = (EditText) inflate.findViewById(R.id.editText2);
        FrameLayout clearButton = (FrameLayout) inflate.findViewById(R.id.btn_clear_name);
        clearButton.setOnClickListener(new ClearTextClickListener(editText, 0));
        editText.addTextChangedListener(new ClearButtonVisibilityWatcher(clearButton, 0));
        // The default name is the app name, a space, then an eight-digit date, a space and
        // hours.minutes.seconds, so saves made in different seconds get different default names.
        String format = new SimpleDateFormat("yyyyMMdd HH.mm.ss").format(new Date(System.currentTimeMillis()));
        editText.setText(getResources().getString(R.string.app_name) + " " + format);
        editText.setOnEditorActionListener(new KeyboardHideListener(this, editText));
        saveDialog.findViewById(R.id.bt_close).setOnClickListener(new DialogDismissListener(saveDialog, 1));
        saveDialog.findViewById(R.id.bt_save).setOnClickListener(new com.bririzo.tools.ai.adapter.ActionClickListener(3, this, editText, saveDialog));
    }

    // Saves the collage only once storage access is granted; otherwise asks for it.
    public static void saveCollageWithPermission(CollagePDFActivity activity, EditText editText, Dialog dialog, View rootView) {

        // Storage counts as granted on Android 11 (R) and later only with all-files access. Below
        // R it counts when either read or write external storage is granted.
        boolean passtrough = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            if (Environment.isExternalStorageManager()) {
                passtrough = true;
            }

        } else {

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                passtrough = true;
            }

        }
        if (!passtrough) {

            // On R and later the user is sent to this package's all-files access settings with
            // request code 133. If that intent cannot start, the general all-files access settings
            // screen opens with the same code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                App.logEvent("check_permission_12");
                if (!Environment.isExternalStorageManager()) {
                    try {
                        Uri uri = Uri.parse("package:com.briteto.pdfreader.pdfviewer");
                        activity.startActivityForResult(
                                new Intent(
                                        "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                                        uri),
                                133);
                    } catch (Exception ex) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                        activity.startActivityForResult(intent, 133);
                    }

                    return;
                }

            } else if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {


            } else {
                // Below R both storage permissions are requested together with request code 132.
                App.logEvent("check_permission_normal");
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        132);
            }

            // Nothing is saved on this call when access is missing.
            return;
        }


        // The name is trimmed, so a name of only spaces counts as empty: the Snackbar appears and
        // the naming dialog stays open.
        String fileName = editText.getText().toString().trim();

        if (!fileName.equals("")) {
            CollageBuilder builder = activity.collageHelper;
            // The name is passed to the task's constructor and again as its execute argument. The
            // naming dialog closes as soon as the task starts, not when it ends.
            new BackgroundTask(builder, fileName, 2).execute(new String[]{fileName});
            dialog.dismiss();
        } else {
            Snackbar.make(rootView, R.string.file_name_should_not_be_empty, 0).show();
        }
    }



    /**
     * Tints layout as selected and tempLayout as unfocused, then records layout in selectedLayout.
     * Nothing changes when both arguments are the same view.
     */
    public final void selectLayout(LinearLayout tempLayout, LinearLayout layout) {
        if (tempLayout != layout) {
            layout.setBackgroundTintList(getResources().getColorStateList(R.color.collage_state));
            tempLayout.setBackgroundTintList(getResources().getColorStateList(R.color.collage_unfocus));
            selectedLayout = layout;
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
