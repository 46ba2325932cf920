/*
 * Combines theme matchers in array order: matches is true if any member matches, and wrap
 * delegates to the first member that matches.
 */
package ui;

import android.content.Context;

public final class AnyThemeMatcher extends ThemeMatcher {
    public final ThemeMatcher[] matchers;

    public AnyThemeMatcher(ThemeMatcher[] themeMatcherArr) {
        this.matchers = themeMatcherArr;
    }

    @Override
    public final Context wrap(Context context) {
        // Array order decides which wrapper wins when several match. With no match, or with an
        // empty array, the context is returned unchanged.
        for (ThemeMatcher themeMatcher : this.matchers) {
            if (themeMatcher.matches(context)) {
                return themeMatcher.wrap(context);
            }
        }
        return context;
    }

    @Override
    public final boolean matches(Context context) {
        for (ThemeMatcher matches : this.matchers) {
            if (matches.matches(context)) {
                return true;
            }
        }
        return false;
    }
}
