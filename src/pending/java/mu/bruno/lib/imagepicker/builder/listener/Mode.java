package mu.bruno.lib.imagepicker.builder.listener;

import app.util.a_2;

public enum Mode {
    RANGE,
    PATH;
    /**
     * Built once from values(). getEntries always returns this same instance.
     */
    private static final a00.a_2 $ENTRIES = a_2.h(values());

        public static a00.a_2 getEntries() {
            return $ENTRIES;
        }
    }
