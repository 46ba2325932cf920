/*
 * Lists two modes, RANGE and PATH, and exposes them through a Kotlin EnumEntries list that is
 * built once from values() and reused on each getEntries call.
 */
package mu.bruno.lib.imagepicker.builder.listener;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Mode {
    RANGE,
    PATH;
    private static final EnumEntries<Mode> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<Mode> getEntries() {
            return $ENTRIES;
        }
    }
