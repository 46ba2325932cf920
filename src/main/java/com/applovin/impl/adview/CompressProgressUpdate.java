package com.applovin.impl.adview;

import android.app.Dialog;
import android.widget.TextView;

import app.actions.BaseFileFragment;
import app.actions.ProgressTask;
import app.home.DiscoverFragment;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity;

/**
 * Posted to the UI thread by ProgressTask.onProgress: shows the percent in the title of the
 * owner's compress dialog. kind picks the owner: 7 a ProgressTask of a BaseFileFragment, 9 an
 * AllToolsActivity, 12 a DiscoverFragment.
 */
public final class CompressProgressUpdate implements Runnable {
    private final Object target;
    private final int percent;
    private final int kind;

    public CompressProgressUpdate(Object target, int percent, int kind) {
        this.target = target;
        this.percent = percent;
        this.kind = kind;
    }

    @Override
    public void run() {
        Dialog dialog;
        switch (kind) {
            case 7:
                dialog = ((BaseFileFragment<?, ?>) ((ProgressTask) target).getTarget()).getProgressDialog();
                break;
            case 9:
                dialog = ((AllToolsActivity) target).loadingDialog;
                break;
            default:
                dialog = ((DiscoverFragment) target).getDialog();
                break;
        }
        TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.title);
        if (title != null) {
            title.setText(title.getContext().getString(R.string.compressing) + " " + percent + "%");
        }
    }
}
