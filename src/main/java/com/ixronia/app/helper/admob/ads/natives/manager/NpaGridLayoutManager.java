package com.ixronia.app.helper.admob.ads.natives.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A {@link GridLayoutManager} that disables predictive item animations.
 *
 * <p>Overrides {@link #supportsPredictiveItemAnimations()} to return {@code false}.</p>
 */
public class NpaGridLayoutManager extends GridLayoutManager {

    /**
     * Creates an NpaGridLayoutManager instance.
     *
     * @param context context to inflate
     * @param attrs attribute set from the XML
     * @param defStyleAttr extra style attribute
     * @param defStyleRes style attribute resource
     */
    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive animations.
     * Items then appear and disappear with simple animations instead.
     */
    @Override
    public final boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
