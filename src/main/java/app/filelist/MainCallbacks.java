package app.filelist;

import android.content.Context;
import android.content.Intent;

import app.ads.ResultCallback;

import com.briteto.pdfreader.pdfviewer.LanguageActivity;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.document.DocumentHolder;

public final class MainCallbacks implements ResultCallback, DocumentHolder {
    public final MainActivity activity;

    public MainCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the language screen
     *
     * @param granted A boolean used for the execution of the callback
     */
    @Override
    public void onResult(Boolean granted) {
        // The granted value is ignored, so the language screen opens whether or not it is true.
        Context context = this.activity;
        context.startActivity(new Intent(context, LanguageActivity.class));
    }

    /**
     * Callback function for onShowLoading method
     */
    @Override
    public void onLoadingRequested() {
        // Only forwards to the activity and adds no logic of its own.
        activity.handleLoadingRequested();
    }
}
