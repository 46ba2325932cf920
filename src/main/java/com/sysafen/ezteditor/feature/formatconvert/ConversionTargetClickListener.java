/*
 * Forwards a click on a ConversionTarget option to a fragment's static onTargetClick. Kind 0 goes
 * to BatchFormatConvertFragment, and any other kind goes to FormatConvertFragment.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.sysafen.ezteditor.core.engine.ConversionTarget;

public final class ConversionTargetClickListener implements View.OnClickListener {
    /**
     * The owner is typed as Fragment so one class serves both screens. It is cast by kind at click
     * time, so an owner of the other fragment type throws ClassCastException.
     */
    public final Fragment owner;
    // Selects which fragment handles the click.
    public final int kind;
    public final ConversionTarget target;

    public ConversionTargetClickListener(Fragment fragment, ConversionTarget target, int kind) {
        this.kind = kind;
        this.owner = fragment;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BatchFormatConvertFragment.onTargetClick((BatchFormatConvertFragment) this.owner, this.target, view);
                return;
            default:
                FormatConvertFragment.onTargetClick((FormatConvertFragment) this.owner, this.target, view);
                return;
        }
    }
}
