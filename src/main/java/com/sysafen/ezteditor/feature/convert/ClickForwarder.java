package com.sysafen.ezteditor.feature.convert;

import android.view.View;

import dialogs.MinimizeListener;

/** Forwards a click to its target; kind 1 is the Minimize button of a progress dialog. */
public final class ClickForwarder implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickForwarder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                ((MinimizeListener) target).onMinimize();
                break;
            default:
                throw new IllegalStateException("ClickForwarder kind " + kind);
        }
    }
}
