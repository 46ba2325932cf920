/*
 * Routes a toggle-group button change to the fragment's primary or secondary handler by kind. It
 * forwards the group, the changed button's id and whether that button is now checked.
 */
package com.sysafen.ezteditor.feature.convert;

import com.google.android.material.button.MaterialButtonToggleGroup;

public final class ConvertToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public ConvertToggleListener(ConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        switch (kind) {
        case 0: ConvertFragment.onPrimaryToggleChecked(fragment, group, checkedId, isChecked); break;
        // Any kind other than 0 goes here. isChecked is passed as given, so handlers see uncheck
        // events as well as checks.
        default: ConvertFragment.onSecondaryToggleChecked(fragment, group, checkedId, isChecked); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
}
