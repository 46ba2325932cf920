/*
 * Lists the app's selectable languages, each pairing a language tag with a flag drawable, and
 * turns a tag into a Locale. get maps a stored index back to a constant, and getLocale splits the
 * tag on an underscore into language and optional country. Both display-name methods go through
 * getLocale, so DEFAULT's names come from the device's first configured locale.
 */
package app.files;

import android.content.res.Resources;
import android.os.LocaleList;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.Locale;

public enum AppLanguage {
    DEFAULT(null, R.drawable.flag_def),
    EN("en", R.drawable.flag_us),
    AR("ar", R.drawable.flag_arabic),
    ES("es", R.drawable.flag_spanish),
    PT("pt", R.drawable.flag_pt),
    FR("fr", R.drawable.flag_french),
    KO("ko", R.drawable.flag_ko),
    JA("ja", R.drawable.flag_japan),
    IN("in", R.drawable.flag_indo),
    DE("de", R.drawable.flag_de),
    HI("hi", R.drawable.flag_in),
    VI("vi", R.drawable.flag_vi);

    private static final String DIVIDER = "_";
    private final String language;
    private final int flag;

    AppLanguage(String language, int flag) {
        this.language = language;
        this.flag = flag;
    }

    /**
     * Any index outside 0 to 11, negatives included, falls back to DEFAULT instead of throwing;
     * for example get(3) gives ES and get(12) gives DEFAULT.
     */
    public static AppLanguage get(int index) {
        try {
            return values()[index];
        } catch (Throwable e) {
            return DEFAULT;
        }
    }

    /**
     * Names the language in English, for example "German" for DE.
     */
    public String getDisplayLanguage() {
        return getLocale().getDisplayLanguage(Locale.ENGLISH);
    }

    /**
     * Names the language in itself, for example "Deutsch" for DE.
     */
    public String getDisplayLanguageBySelf() {
        Locale locale = getLocale();
        return locale.getDisplayLanguage(locale);
    }

    public int getFlag() {
        return this.flag;
    }

    public String getLanguage() {
        return this.language;
    }

    public Locale getLocale() {
        try {
            // A tag like "pt" gives one part and a language-only Locale, while "pt_BR" gives two
            // parts and adds the country; three or more parts fall through to the system locale.
            String[] parts = this.language.split(DIVIDER);
            if (parts.length != 1) {
                if (parts.length == 2) {
                    return new Locale(parts[0], parts[1]);
                }
            } else {
                return new Locale(parts[0]);
            }
        } catch (Throwable e) {
            // DEFAULT has no language and falls back to the system locale
        }
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        // Uses the first configured system locale, or the JVM default when that list is empty or
        // its first entry is null.
        return (locales.isEmpty() || locales.get(0) == null) ? Locale.getDefault() : locales.get(0);
    }
}
