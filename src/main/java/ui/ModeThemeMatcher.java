/*
 * Matches and applies one of three theme modes: matches tells whether a mode applies to a context,
 * and wrap returns a context themed for that mode. The photo picker result is kept in the
 * resultCache shared from ThemeMatcher, so after the first lookup the cached answer is reused.
 */
package ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.color.DynamicColors;

import java.util.HashMap;

import mu.bruno.lib.R;

// Mode 0 checks the current theme, mode 1 uses dynamic colors, any other mode the photo picker theme.
public final class ModeThemeMatcher extends ThemeMatcher {
    public final int mode;

    public ModeThemeMatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final Context wrap(Context context) {
        int i = this.mode;
        if (i == 0) {
            // The context is returned as it is, with no theme applied.
            return context;
        }
        if (i != 1) {
            return new ContextThemeWrapper(context, com.briteto.pdfreader.pdfviewer.R.style.PhotoPickerTheme);
        }
        return DynamicColors.wrapContextIfAvailable(context);
    }

    @Override
    public final boolean matches(Context context) {
        boolean z;
        int i = this.mode;
        if (i == 0) {
            Resources.Theme theme = context.getTheme();
            TypedValue typedValue = new TypedValue();
            // Type 18 is TypedValue.TYPE_INT_BOOLEAN. The theme counts only when the attribute
            // resolves, is a boolean and has non-zero data.
            if (!theme.resolveAttribute(R.attr.isMaterial3Theme, typedValue, true) || typedValue.type != 18 || typedValue.data == 0) {
                return false;
            }
            return true;
        } else if (i != 1) {
            Integer num = Integer.valueOf(com.briteto.pdfreader.pdfviewer.R.style.PhotoPickerTheme);
            HashMap hashMap = resultCache;
            Boolean bool = (Boolean) hashMap.get(num);
            if (bool != null) {
                z = bool.booleanValue();
            } else {
                // A fresh theme with only the photo picker style applied tests that style by
                // itself, independent of the context's current theme.
                Resources.Theme theme2 = context.getResources().newTheme();
                theme2.applyStyle(com.briteto.pdfreader.pdfviewer.R.style.PhotoPickerTheme, true);
                TypedValue typedValue2 = new TypedValue();
                if (!theme2.resolveAttribute(R.attr.isMaterial3Theme, typedValue2, true) || typedValue2.type != 18 || typedValue2.data == 0) {
                    z = false;
                } else {
                    z = true;
                }
                // The answer is cached under the style id, so later calls skip building and
                // resolving a theme.
                hashMap.put(num, Boolean.valueOf(z));
            }
            return z;
        } else {
            return DynamicColors.isDynamicColorAvailable();
        }
    }
}
