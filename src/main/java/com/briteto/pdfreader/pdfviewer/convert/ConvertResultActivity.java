/*
 * Shows the result of a conversion for the file named by the path extra. The title shows the file
 * name, and two rows get actions built on a Uri for the file. The toolbar and four buttons get
 * ConvertResultClickListener instances told apart by index. A banner is loaded into frameLayout
 * during setup and again on every resume. openSearch starts SearchActivity for a given convert
 * type and file type.
 */
package com.briteto.pdfreader.pdfviewer.convert;

import app.chat.adapter.ConvertResultClickListener;
import app.chat.adapter.DataActionClickListener;
import app.chat.adapter.DialogClickListener;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

import app.convert.ConvertType;

import java.io.File;

import app.databinding.ActivityConvertResultBinding;

import app.actions.BaseActivity;

import converters.InsetsHandler;


import viewmodels.DiscoverViewModel;

public class ConvertResultActivity extends BaseActivity<ActivityConvertResultBinding, DiscoverViewModel> {
    public static final int DEFAULT_REQUEST_CODE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_convert_result;
    }

    public String path;

    @Override
    public final Class<DiscoverViewModel> getViewModel() {
        return DiscoverViewModel.class;
    }

    @Override
    public final void onResume() {
        super.onResume();

        initBanner(binding.frameLayout);
    }

    @Override
    public final void setUpData() {
        initBanner(binding.frameLayout);

        path = getIntent().getStringExtra("path");
        // Without a path there is nothing to show, so the activity closes before any view is
        // wired.
        if (path == null) {
            finish();
            return;
        }
        File f = new File(path);


        String filename = f.getName();
        Uri uri;
        try {
            // A content Uri from the FileProvider registered as the package name plus .provider is
            // preferred. If that throws, for example for a file outside the provider's configured
            // paths, a plain file Uri is used.
            uri = FileProvider.getUriForFile(ConvertResultActivity.this, getPackageName() + ".provider", f);
        } catch (Exception e) {
            uri = Uri.fromFile(f);
        }

        binding.toolbar.setNavigationOnClickListener(new ConvertResultClickListener(this, 0));
        binding.titleText.setText(filename);

        binding.layoutThird.setOnClickListener(new DataActionClickListener(this, uri, 0));
        // The file name, the Uri and the File itself are all passed to this row's listener.
        binding.layoutSecond.setOnClickListener(new DialogClickListener(0, this, filename, uri, f));

        binding.buttonPrimary.setOnClickListener(new ConvertResultClickListener(this, 1));
        binding.buttonSecondary.setOnClickListener(new ConvertResultClickListener(this, 2));
        binding.buttonQuaternary.setOnClickListener(new ConvertResultClickListener(this, 3));
        binding.buttonTertiary.setOnClickListener(new ConvertResultClickListener(this, 4));
    }

    @Override
    public final void setUpView(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        View mainView = findViewById(R.id.ll_main);
        // The root is padded by the system bars drawn over it.
        InsetsHandler insetsListener = new InsetsHandler(13);
        // The insets listener is attached only after edge-to-edge drawing is enabled above.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
    }

    public final void openSearch(ConvertType convertType, String type) {
        startActivity(SearchActivity.createIntent(ConvertResultActivity.this, convertType, type));
    }
}
