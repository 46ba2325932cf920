package com.ixronia.app.helper.admob.ads.natives.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A {@link LinearLayoutManager} that disables predictive item animations, like
 * {@link NpaGridLayoutManager}.
 */
public class NpaLinearLayoutManager extends LinearLayoutManager {
    public NpaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
