package com.synedor.documentreader.wordoffice;

import com.synedor.documentreader.wordoffice.office.EztOfficeActivity;

import com.facebook.appevents.n;

public class AppActivity extends EztOfficeActivity {

    /**
     * Whether the root back press has already been handed on.
     */
    public boolean redirected = false;

    /**
     * Hands the exit on only once, however many back presses arrive, and always reports the press
     * as handled.
     */
    @Override
    public final boolean handleRootBackPressed() {
        if (!redirected) {
            redirected = true;
            n.handleExit(this, getIntent());
        }
        return true;
    }
}
