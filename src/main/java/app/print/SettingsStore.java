package app.print;

import android.content.Context;
import android.content.SharedPreferences;

import app.files.AppLanguage;

import java.util.Locale;

public final class SettingsStore {
   /**
    * Not assigned in this class.
    */
   public static SettingsStore instance;
   public static final int defaultMode;
   public final SharedPreferences preferences;

   static {
      // Stores an ordinal, so reordering AppLanguage changes this default.
      defaultMode = AppLanguage.DEFAULT.ordinal();
   }

   public SettingsStore(Context context) {
      // Renaming the file loses saved settings.
      this.preferences = context.getSharedPreferences("com.briteto.pdfreader.pdfviewer.SettingPreference", Context.MODE_PRIVATE);
   }

   /**
    * The language picked on the language screen, stored by its ordinal; DEFAULT follows the system.
    */
   public AppLanguage getLanguage() {
      return AppLanguage.get(this.preferences.getInt("language", defaultMode));
   }

   public void setLanguage(AppLanguage language) {
      this.preferences.edit().putInt("language", language.ordinal()).apply();
   }

   public Locale getLocale() {
      return getLanguage().getLocale();
   }
}
