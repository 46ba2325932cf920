package com.briteto.ebook;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.appevents.ViewerUtils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.io.File;
import java.io.IOException;

/**
 * The ebook reader: shows the book given as the intent's data page under page, in the colour mode
 * stored for the viewer, with a banner slot under the pages that subclasses fill.
 */
public abstract class EbookViewerActivity extends AppCompatActivity {
    public PageDocument document;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageHolder.renderMode = ViewerUtils.readColorMode(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView pages = new ListView(this);
        pages.setId(R.id.pages);
        root.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        FrameLayout banner = new FrameLayout(this);
        banner.setId(R.id.banner);
        root.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Uri uri = getIntent().getData();
        try {
            PDFBoxResourceLoader.init(getApplicationContext());
            document = new PageDocument(new File(uri.getPath()));
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, getString(R.string.cannot_open_document_Reason), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        pages.setAdapter(new PageAdapter(this, document));
        onLoadBanner(this);
    }

    /** Hides the system bars and lets the pages run under a display cutout. */
    public void putFullScreen() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    /** Puts a banner into the R.id.banner slot once the pages are shown. */
    public abstract void onLoadBanner(Activity activity);

    @Override
    public void onDestroy() {
        PageHolder.patchOwner = null;
        if (document != null) {
            document.close();
            document = null;
        }
        super.onDestroy();
    }
}
