/*
 * Keeps the chosen language code in a private shared-preferences file and maps language codes to
 * localized display names and flag drawables. setLangCode writes the code and getLangCode reads it
 * back, falling back to "en". getLanguageDrawable goes through getLangCode, so it reflects the
 * last stored code, while getLanguageName maps whatever code it is handed. Unrecognized codes
 * resolve to the English name and the English drawable. Language is a plain value holder with
 * equality over all of its fields.
 */
package com.bririzo.tools.ai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;
import java.util.Objects;

public class LanguageUtils {

    
    /**
     * The two constructors differ in their third argument: the int form sets flag and leaves tag
     * null, and the String form sets tag and leaves flag at 0.
     */
    public static class Language {
        public String name;
        public String key;
        public String tag;
        public int flag;

        public Language(String name, String key, int flag) {
            this.name = name;
            this.key = key;
            this.flag = flag;
        }

        public Language(String name, String key, String tag) {
            this.name = name;
            this.key = key;
            this.tag = tag;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Language)) return false;
            Language language = (Language) o;
            // All four fields are compared, with Objects.equals tolerating nulls. So new
            // Language("English", "en", 0) equals new Language("English", "en", (String) null),
            // since both end up with a null tag and a flag of 0.
            return flag == language.flag && Objects.equals(name, language.name) && Objects.equals(key, language.key) && Objects.equals(tag, language.tag);
        }

        @Override
        public int hashCode() {
            // Mixes the same four fields that equals compares, in a fixed order with multiplier
            // 31, so objects that compare equal always hash equal.
            int result = Objects.hashCode(name);
            result = 31 * result + Objects.hashCode(key);
            result = 31 * result + Objects.hashCode(tag);
            result = 31 * result + flag;
            return result;
        }
    }


    public static void setLangCode(String langCode) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a later getLangCode in the same process already sees the new code.
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("language", langCode).apply();
    }
    public static String getLangCode(){
        SharedPreferences sharedPreferences = App.instance.getSharedPreferences("language_pref", Context.MODE_PRIVATE);
        // Returns "en" when no code has been stored yet.
        return sharedPreferences.getString("language", "en").toString();
    }
    /**
     * A static list shared by every caller. It starts empty, and nothing in this class adds to it.
     */
    public static ArrayList<Language> langList = new ArrayList<>();

    public static String getLanguageName(Context context, String langCode) {
        // A switch on a String throws NullPointerException when langCode is null. "br" and "us"
        // have names here but no case in getLanguageDrawable, so their flag is the English one.
        switch (langCode) {
            case "zh":
                return context.getString(R.string.chinese);
            case "hi":
                return context.getString(R.string.hindi);
            case "es":
                return context.getString(R.string.spanish);
            case "fr":
                return context.getString(R.string.french);
            case "br":
                return context.getString(R.string.brazilian);
            case "de":
                return context.getString(R.string.german);
            case "bn":
                return context.getString(R.string.bengali);
            case "ja":
                return context.getString(R.string.japanese);
            case "da":
                return context.getString(R.string.danish);
            case "pt":
                return context.getString(R.string.portuguese);
            case "ko":
                return context.getString(R.string.korean);
            case "ur":
                return context.getString(R.string.urdu);
            case "ms":
                return context.getString(R.string.malay);
            case "ga":
                return context.getString(R.string.irish);
            case "he":
                return context.getString(R.string.hebrew);
            case "id":
                return context.getString(R.string.indonesian);
            case "nl":
                return context.getString(R.string.dutch);
            case "it":
                return context.getString(R.string.italian);
            case "vi":
                return context.getString(R.string.vietnamese);
            case "ru":
                return context.getString(R.string.russian);
            case "us":
                return context.getString(R.string.american);
            case "ar":
                return context.getString(R.string.arabic);
            // Covers "en" itself as well as any code not listed, such as "xx".
            default:
                return context.getString(R.string.english);
        }

    }

    public static int getLanguageDrawable() {
        // Reads the stored preference rather than taking a parameter, so the result follows the
        // most recent setLangCode.
        String langCode = getLangCode();

        switch (langCode) {
            case "zh":
                return R.drawable.ic_china;
            case "hi":
                return R.drawable.ic_hindi;
            case "es":
                return R.drawable.ic_spanish;
            case "fr":
                return R.drawable.ic_french;
            case "de":
                return R.drawable.ic_german;
            case "ko":
                return R.drawable.ic_korean;
            case "ja":
                return R.drawable.ic_japan;
            case "bn":
                return R.drawable.ic_bengal;
            case "vi":
                return R.drawable.ic_vietnam;
            case "da":
                return R.drawable.ic_denmark;
            case "ur":
                return R.drawable.ic_urdu;
            case "pt":
                return R.drawable.ic_portuguese;
            case "nl":
                return R.drawable.ic_nethelands;
            case "it":
                return R.drawable.ic_italia;
            case "ms":
                return R.drawable.ic_malaysia;
            case "he":
                return R.drawable.ic_jewish;
            case "ga":
                return R.drawable.ic_ireland;
            case "id":
                return R.drawable.ic_indonesia;
            case "ar":
                return R.drawable.ic_arabic;
            case "ru":
                return R.drawable.ic_russia;
            default:
                return R.drawable.ic_english;

        }
    }
}
