package org.apache.commons.lang3;

/**
 * The app's same-package access to CharSet's protected add (not part of commons-lang): app.ads.
 * ActionConsumer kind 20 adds each set expression that it is handed ("a-z", "^0-9", ...) to its
 * CharSet.
 */
public final class CharSetAccess {
    private CharSetAccess() {
    }

    public static void add(CharSet set, String expression) {
        set.add(expression);
    }
}
