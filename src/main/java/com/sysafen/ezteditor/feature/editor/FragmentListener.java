/*
 * Routes three kinds of callback from the editor fragment through one listener type. Fragment
 * results split between two password handlers. Activity results go to picker and export handlers
 * that take the returned Uri. Window insets always go to the fragment, whatever the kind.
 */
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
    public final int kind;
    public final EditorFragment fragment;

    public FragmentListener(EditorFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        // Only kind 1 goes to the open-password handler. Every other kind, including those meant
        // for activity results, lands on onDocumentPasswordResult.
        switch (kind) {
            case 1:
                this.fragment.onOpenPasswordResult(requestKey, result);
                return;
            default:
                this.fragment.onDocumentPasswordResult(requestKey, result);
                return;
        }
    }

    @Override
    public void onActivityResult(Object uri) {
        // uri is cast to Uri, and a null result passes through the cast unchanged. Kinds 3 to 8
        // are matched; all others export PDF.
        switch (kind) {
            case 3:
                this.fragment.onDocumentPicked((Uri) uri);
                return;
            case 4:
                this.fragment.onImagePicked((Uri) uri);
                return;
            case 5:
                EditorFragment.onReplaceImagePicked(this.fragment, (Uri) uri);
                return;
            case 6:
                EditorFragment.exportDocxPicked(this.fragment, (Uri) uri);
                return;
            case 7:
                EditorFragment.exportOdtPicked(this.fragment, (Uri) uri);
                return;
            case 8:
                EditorFragment.exportHwpxPicked(this.fragment, (Uri) uri);
                return;
            default:
                EditorFragment.exportPdfPicked(this.fragment, (Uri) uri);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The fragment's return value is passed back unchanged as this listener's insets result.
        return this.fragment.onWindowInsetsChanged(view, insets);
    }
}
