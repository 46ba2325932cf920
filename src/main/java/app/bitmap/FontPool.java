package app.bitmap;

import android.graphics.Typeface;

import java.util.HashMap;

import app.dispatch.DispatchHolder;

/**
 * Typefaces by family name for text measuring. Each holder has the typeface first and the family
 * name second, as FontFamilySpan reads them; a family the device lacks gives null.
 */
public final class FontPool {
    public final HashMap<String, DispatchHolder> fonts = new HashMap<>();

    public synchronized DispatchHolder lookup(String family) {
        if (family == null) {
            return null;
        }
        if (fonts.containsKey(family)) {
            return fonts.get(family);
        }
        Typeface typeface = Typeface.create(family, Typeface.NORMAL);
        DispatchHolder holder = typeface == null || typeface.equals(Typeface.DEFAULT)
                ? null : new DispatchHolder(typeface, family, 0);
        fonts.put(family, holder);
        return holder;
    }
}
