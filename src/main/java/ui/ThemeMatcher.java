/*
 * Base for theme matchers, and holder of shared instances: one matcher for mode 2, one for mode 1,
 * and a combined matcher that tries mode 1 and then mode 0. It also holds the result cache that
 * mode matchers share.
 */
package ui;

import android.content.Context;

import java.util.HashMap;

public abstract class ThemeMatcher {
    public static final ModeThemeMatcher photoPickerTheme = new ModeThemeMatcher(2);
    public static final ModeThemeMatcher material3Theme;
    public static final AnyThemeMatcher anyTheme;
    public static final HashMap resultCache;

    static {
        ModeThemeMatcher currentTheme = new ModeThemeMatcher(0);
        material3Theme = new ModeThemeMatcher(1);
        // Mode 1 comes first, so when dynamic colors are available wrap applies them, whatever the
        // current theme.
        anyTheme = new AnyThemeMatcher(new ThemeMatcher[]{material3Theme, currentTheme});
        resultCache = new HashMap();
    }

    public abstract boolean matches(Context context);

    public abstract Context wrap(Context context);
}
