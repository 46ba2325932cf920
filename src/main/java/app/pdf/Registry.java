package app.pdf;

import java.util.LinkedHashMap;

/** Registry of entries by key; MultiPurposeHolder kind 9 keeps two of them (primary, secondary). */
public final class Registry {
    public final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>();
}
