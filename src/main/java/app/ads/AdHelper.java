/*
 * Builds strings from integer character codes, passes them through a fixed chain of mappers, and
 * uses the results to look up a string resource by name. If the lookup is skipped or fails, a
 * built-in fallback is used instead.
 */
package app.ads;

import android.content.Context;

import app.layout.ValueMapper;

import cloud.alvotor.EditTextAccessor;

import com.google.android.gms.ads.AdLoader;

import java.util.Optional;

public final class AdHelper {
    public AdLoader adLoader;

    /**
     * When bl is true, the resource name and type are built from codes and resolved in the calling
     * package. Any exception during lookup, or bl being false, selects the fallback. Either result
     * is lowercased before it is returned.
     */
    public static String lookupResource(Context context, boolean bl) {
        String string;
        if (bl) {
            try {
                String name = AdHelper.transform(AdHelper.intsToString(61, 99, 122, 85));
                String type = AdHelper.intsToString(83, 116, 82, 105, 78, 103);
                string = context.getString(context.getResources()
                        .getIdentifier(name, type.toLowerCase(), context.getPackageName()));
            } catch (Exception exception) {
                string = null;
            }
        } else {
            string = null;
        }
        return (string == null ? AdHelper.transform(AdHelper.intsToString(61, 61, 65, 82, 66, 66, 67, 100, 84, 86, 71, 86)) : string).toLowerCase();
    }

    /**
     * SwitchFunction kind 0 appends each code as a char, and ValueMapper(11) then maps the
     * builder. An empty string comes back only if a mapper yields null.
     */
    public static String intsToString(int... arrn) {
        return (String) Optional.of(new StringBuilder()).map(new SwitchFunction(arrn, 0)).map(new ValueMapper(11)).orElse("");
    }

    /**
     * Six mappers run in this fixed order, and each one receives the previous result. A null from
     * any of them ends the chain with the empty string.
     */
    public static String transform(String string2) {
        return (String) Optional.of(new StringBuilder(string2)).map(new ValueMapper(10)).map(new ValueMapper(11)).map(new ValueMapper(12))
                .map(new ValueMapper(13)).map(new EditTextAccessor(12)).map(new ValueMapper(23)).orElse("");
    }
}
