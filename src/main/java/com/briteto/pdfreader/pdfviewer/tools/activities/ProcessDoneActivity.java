/*
 * Result screen shown after a PDF task finishes, where the int type extra picks the toolbar title
 * and the fragment that displays the output. readArguments copies the type and file extras into
 * fields, and showResultFragment turns them into a title and a FileDetailFragment or
 * FileListFragment shown through the navigator. Both run in onCreate and again in onNewIntent, so
 * a reused instance redraws for the new intent. Back presses go through an interstitial, and each
 * onResume initialises the ad SDK and shows a banner in the content frame.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;

import ad.AdSdkManager;

import app.ads.InterstitialManager;
import app.listener.ClickDispatcher;
import app.databinding.ActivityProcessDoneBinding;
import app.ui.DispatchListener;
import app.pdf.home.FileDetailFragment;
import app.pdf.home.FileListFragment;
import insets.InsetsUtils;
import app.core.TaskDispatcher;
import app.util.MiscUtils;

import com.briteto.pdfreader.pdfviewer.R;

import base.PopupHost;
import com.ixronia.base.ui.binding.BaseBindingFragment;

import filebrowser.FileSpec;

public class ProcessDoneActivity extends PopupHost {
    /**
     * Default for type when the intent has no type extra; it falls to the generic title and shows
     * no fragment.
     */
    public static final int TYPE_UNKNOWN = -1;
    public int type;
    public FileSpec fileSpec;
    public FileSpec[] fileSpecs;

    /**
     * Sets only the single-file extra; the multi-file list used for type 3 arrives only if a
     * caller adds an args_file_specs extra, which readArguments looks for.
     */
    public static Intent createIntent(Context context, int type, FileSpec fileSpec) {
        Intent intent = new Intent(context, ProcessDoneActivity.class);
        intent.putExtra("args_type", type);
        intent.putExtra("args_file_spec", fileSpec);
        return intent;
    }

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
        return ActivityProcessDoneBinding.class;
    }

    @Override
    public final int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    public final boolean onBackPressedIntercept() {
        // The back press is consumed; what follows the interstitial depends on the listener passed
        // in.
        InterstitialManager.showInterstitial(this, new DispatchListener(this, 8));
        return true;
    }

    public final void readArguments() {
        final Intent intent = getIntent();
        type = intent.getIntExtra("args_type", TYPE_UNKNOWN);
        // The file extras are read only when present, so a later intent without them keeps the
        // values from the previous intent instead of clearing them.
        if (intent.hasExtra("args_file_spec")) {
            fileSpec = (FileSpec) intent.getSerializableExtra("args_file_spec");
        }
        if (intent.hasExtra("args_file_specs")) {
            fileSpecs = (FileSpec[]) intent.getSerializableExtra("args_file_specs");
        }
    }

    public final void showResultFragment() {
        @StringRes final int textRes;
        // Types 0 to 7, 9 and 23 have their own titles; 8, -1 and any other value use the generic
        // process title.
        switch (type) {
            case 0:
                textRes = R.string.f_process_done__txt_title_merge;
                break;
            case 1:
                textRes = R.string.f_process_done__txt_title_split;
                break;
            case 2:
                textRes = R.string.f_process_done__txt_title_manage_page;
                break;

            case 3:
                textRes = R.string.f_process_done__txt_title_extract_page;
                break;
            case 4:
                textRes = R.string.f_process_done__txt_title_add_watermark;
                break;
            case 5:
                textRes = R.string.f_process_done__txt_title_add_page_number;
                break;
            case 6:
                textRes = R.string.f_process_done__txt_title_sign;
                break;

            case 7:
                textRes = R.string.translate_successfully;
                break;
            case 9:
                textRes = R.string.compress_successfully;
                break;
            case 23:
                textRes = R.string.download_successfully;
                break;


            default:
                textRes = R.string.f_process_done__txt_title_process;
                break;
        }

        ((ActivityProcessDoneBinding) binding).toolbar.setTitle(textRes);
        ((ActivityProcessDoneBinding) binding).toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 29));

        final BaseBindingFragment fragment;
        // Type 3 shows a list built from fileSpecs, and the other titled types show details of the
        // single fileSpec; types without a title of their own, such as 8 or -1, get only the
        // title.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 23: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("args_file_spec", fileSpec);
                fragment = new FileDetailFragment();
                fragment.setArguments(bundle);
                break;
            }

            case 3: {
                Bundle bundle = new Bundle();
                // If the intent carried no args_file_specs extra, the bundle holds whatever
                // fileSpecs was last read, which may be null.
                bundle.putSerializable("args_file_specs", fileSpecs);
                fragment = new FileListFragment();
                fragment.setArguments(bundle);
                break;
            }
            default:
                fragment = null;
                break;
        }

        // With no fragment chosen, this call puts nothing into the container.
        if (fragment != null) {
            getNavigator().showFragment(fragment, new TaskDispatcher(15));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true,this);

        readArguments();
        showResultFragment();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before readArguments, which reads getIntent(); in the other order
        // the old extras would be read again.
        setIntent(intent);
        readArguments();
        showResultFragment();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // init runs on every resume and before showBanner, so each banner call follows an
        // initialisation.
        AdSdkManager.getInstance().init(getApplicationContext());
        AdSdkManager.getInstance().showBanner(((ActivityProcessDoneBinding) binding).contentFrame);
    }
}
