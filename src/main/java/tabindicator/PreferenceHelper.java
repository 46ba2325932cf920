/*
 * Groups several small callbacks in one class: a summary for list preferences, an insets listener
 * that pads a view, a predicate accepting everything, a function reading a string from a
 * TextLineBlock, and a static flag helper.
 */
package tabindicator;

import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import callbacks.Callback;
import com.briteto.pdfreader.pdfviewer.R;

import java.util.function.Function;
import java.util.function.Predicate;
import ml.text.TextLineBlock;

public final class PreferenceHelper implements Preference.SummaryProvider, OnApplyWindowInsetsListener, Function, Predicate, Callback {

    public static PreferenceHelper INSTANCE;

    // Adds flag 0x40 when flag 2 is set.
    public static final int addFlag64(int mode) {
        // E.g. mode 3 becomes 0x43, while mode 4 has no flag 2 and is returned unchanged.
        if((mode & 2) != 0)
            return mode | 0x40;
        else
            return mode;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // Any preference that is not a ListPreference throws ClassCastException here.
        final ListPreference listPreference = (ListPreference) preference;
        // Returns the not_set string when no entry is selected, else the selected entry.
        if (TextUtils.isEmpty(listPreference.getEntry())) {
            return listPreference.getContext().getString(R.string.not_set);
        }
        return listPreference.getEntry();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets b = insets.getInsets(7);
        // Overwrites any earlier padding; the insets are returned unconsumed, so child views still
        // receive them.
        view.setPadding(b.left, b.top, b.right, b.bottom);
        return insets;
    }

    @Override
    public boolean test(Object obj) {
        // Every object passes, including null.
        return true;
    }

    @Override
    public Object apply(Object obj) {
        // The argument must be a TextLineBlock whose target is a String; a null target becomes an
        // empty string, so callers never get null.
        String str = (String) ((TextLineBlock) obj).getTarget();
        return str == null ? "" : str;
    }

}
