package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.LanguageActivity;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4LanguageActivity;

import app.files.AppLanguage;
import app.pages.PageAdapter;
import app.print.SettingsStore;

/**
 * Buttons of the language screens. kind 0 leaves without a change; kind 1 stores the language
 * selected in the list (the adapter's data) and opens the main screen, whose new activities
 * take the stored language's locale.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public LanguageClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        PageAdapter adapter = activity instanceof LanguageActivity
                ? ((LanguageActivity) activity).adapter
                : ((V4LanguageActivity) activity).languageAdapter;
        AppLanguage selected = (AppLanguage) adapter.getData();
        if (selected != null) {
            SettingsStore.instance.setLanguage(selected);
        }
        if (activity instanceof LanguageActivity) {
            ((LanguageActivity) activity).openMainActivity();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
            activity.finish();
        }
    }
}
