package base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.appcompat.app.AppCompatActivity;

import app.print.SettingsStore;

import java.util.Locale;

/**
 * Base of the screens that build their own content in onCreate (tools, purchase, onboarding,
 * viewers, trampolines). Like app.actions.BaseActivity, it shows the screen in the language picked
 * on the language screen; the screens that use the layout and view-model hooks extend that class.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = SettingsStore.instance.getLocale();
        LocaleList localeList = new LocaleList(locale);
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLocales(localeList);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }
}
