package com.sysafen.ezteditor.feature.editor;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

/** Fragment result, activity result and window insets listener, routed by {@code kind}. */
public final class FragmentListener implements OnApplyWindowInsetsListener, FragmentResultListener, ActivityResultCallback {
    /**
     * One kind serves all three interfaces. Each method reads only the kinds it matches and sends
     * the rest to its default.
     */
    public final int kind;
    public final EditorFragment fragment;

    public FragmentListener(EditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        // Only kind 1 goes to password handling. Kinds 0, 2 and above all reach the font result.
        switch (kind) {
            case 1:
                EditorFragment.onPasswordResult(this.fragment, str, bundle);
                return;
            default:
                EditorFragment.onViewCreatedFontResult(this.fragment, str, bundle);
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // obj is cast to Uri, and a null result passes through the cast unchanged. Kinds 3 to 8
        // are matched; all others export PDF.
        switch (kind) {
            case 3:
                EditorFragment.onPickedUriResult(this.fragment, (Uri) obj);
                return;
            case 4:
                EditorFragment.pickImageLauncherResult(this.fragment, (Uri) obj);
                return;
            case 5:
                EditorFragment.onReplaceImagePicked(this.fragment, (Uri) obj);
                return;
            case 6:
                EditorFragment.createDocxLauncherResult(this.fragment, (Uri) obj);
                return;
            case 7:
                EditorFragment.handleOdtUriPicked(this.fragment, (Uri) obj);
                return;
            case 8:
                EditorFragment.createHwpxLauncherResult(this.fragment, (Uri) obj);
                return;
            default:
                EditorFragment.onPdfExportPicked(this.fragment, (Uri) obj);
                return;
        }
    }

    /**
     * kind is ignored here, so every instance forwards insets to the same handler.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return EditorFragment.onViewCreatedInsetsChanged(this.fragment, view, insets);
    }
}
