/*
 * Delivers results to SheetsFragment in two roles: picked Uris from activity result launchers, and
 * key and Bundle pairs from fragment results. Kind selects the handler in each role, and each
 * role's switch has its own numbering.
 */
package com.sysafen.ezteditor.feature.sheets;

import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

/**
 * Serves both as an activity result callback and as a fragment result listener, and each role has its own kind table.
 */
public final class SheetsFragmentCallback implements ActivityResultCallback, FragmentResultListener {
    public final SheetsFragment fragment;
    // Selects which fragment handler receives the result.
    public final int kind;

    public SheetsFragmentCallback(SheetsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String key, Bundle bundle) {
        // In the fragment result role, kind 4 goes to runViewCreated10 and any other kind goes to
        // runViewCreated11, with the result key and Bundle passed unchanged.
        switch (this.kind) {
            case 4:
                SheetsFragment.runViewCreated10(this.fragment, key, bundle);
                return;
            default:
                SheetsFragment.runViewCreated11(this.fragment, key, bundle);
                return;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        // In the activity result role, kinds 0, 1 and 2 go to onLauncherUriResult, onXlsxPicked
        // and onOdsPicked. Any other kind, 4 included, goes to runPdfLauncher7. The result is cast
        // to Uri, so a launcher whose contract yields another type throws ClassCastException.
        switch (this.kind) {
            case 0:
                SheetsFragment.onLauncherUriResult(this.fragment, (Uri) result);
                return;
            case 1:
                SheetsFragment.onXlsxPicked(this.fragment, (Uri) result);
                return;
            case 2:
                SheetsFragment.onOdsPicked(this.fragment, (Uri) result);
                return;
            default:
                SheetsFragment.runPdfLauncher7(this.fragment, (Uri) result);
                return;
        }
    }
}
