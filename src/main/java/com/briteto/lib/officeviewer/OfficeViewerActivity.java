package com.briteto.lib.officeviewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.databinding.ActivityOfficeViewerBinding;
import com.evtavo.office.Constant;
import com.evtavo.office.macro.Application;

import java.io.File;

import app.chat.adapter.DialogClickListener;
import app.office.DocumentEventListener;
import app.office.OfficeViewerClickListener;
import app.office.PagePreviewAdapter;
import app.office.ToolbarClickListener;
import popup.EditTextWatcher;

/**
 * The legacy office viewer screen: opens the document of the "filePath" extra in the office engine
 * (com.evtavo.office), with search, night theme, orientation, sharing, page/text view modes, go to
 * page and a page thumbnail strip. Its listeners (app.office) read and set the fields below.
 */
public class OfficeViewerActivity extends AppCompatActivity {

    public static final int INITIAL_VALUE = 0;

    public ActivityOfficeViewerBinding binding;
    public Application officeApplication;
    public String filePath;
    public Uri documentUri;
    public FrameLayout documentContainer;
    public ImageView previewImage;
    public RecyclerView thumbnailListView;
    public PagePreviewAdapter pagePreviewAdapter;
    public Handler handler = new Handler();
    public int drawCount;
    public boolean isPortrait = true;
    public boolean viewModeToggled;
    public boolean isPageMode;
    public boolean barsHidden;
    public float lastScrollY;
    public int lastPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityOfficeViewerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        documentContainer = binding.documentContainer;
        previewImage = binding.previewImage;
        thumbnailListView = binding.thumbnailList;

        filePath = getIntent().getStringExtra("filePath");
        if (filePath == null) {
            finish();
            return;
        }
        File file = new File(filePath);
        binding.titleText.setText(file.getName());
        try {
            documentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } catch (Exception e) {
            documentUri = Uri.fromFile(file);
        }

        boolean dark = getSharedPreferences("pref_app", Context.MODE_PRIVATE).getBoolean("doctheme_pref", false);
        Constant.nightMode = dark;
        setNightModeThemeIcons(dark);

        binding.backButton.setOnClickListener(new ToolbarClickListener(this, 11));
        binding.searchButton.setOnClickListener(new ToolbarClickListener(this, 0));
        binding.rotateButton.setOnClickListener(new ToolbarClickListener(this, 2));
        binding.shareButton.setOnClickListener(new ToolbarClickListener(this, 3));
        binding.themeButton.setOnClickListener(new ToolbarClickListener(this, 8));
        binding.clearSearchButton.setOnClickListener(new ToolbarClickListener(this, 9));
        binding.closeSearchButton.setOnClickListener(new ToolbarClickListener(this, 10));
        binding.findNextButton.setOnClickListener(new ToolbarClickListener(this, 5));
        binding.findPreviousButton.setOnClickListener(new ToolbarClickListener(this, 6));
        binding.lnlViewMode.setOnClickListener(new OfficeViewerClickListener(this, 0));
        binding.lnlGotoPage.setOnClickListener(new OfficeViewerClickListener(this, 1));
        binding.lnlMore.setOnClickListener(new OfficeViewerClickListener(this, 2));
        binding.searchInput.addTextChangedListener(new EditTextWatcher(this, 11));

        officeApplication = new Application(this, documentContainer);
        DocumentEventListener listener = new DocumentEventListener(this);
        officeApplication.addOpenFileFinishListener(listener);
        officeApplication.addTouchEventListener(listener);
        officeApplication.openFile(filePath);
    }

    /** The search bar was closed: the keyboard goes away with it. */
    public void onSearchClosed() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(binding.searchInput.getWindowToken(), 0);
        }
    }

    /** The theme button shows the mode a tap switches to. */
    public void setNightModeThemeIcons(boolean isDocThemeDark) {
        binding.themeButton.setImageResource(isDocThemeDark
                ? R.drawable.office_brightness2 : R.drawable.office_ic_round_dark_mode_24);
    }

    /** Slides the bottom bar out by its height and collapses the top bar. */
    public void hideBottomNavigationView() {
        barsHidden = true;
        binding.bottomNavigation.animate().translationY(binding.bottomNavigation.getHeight()).setDuration(100);
        binding.appBarLayout.setExpanded(false, true);
    }

    /** Builds the thumbnail strip of the open document's pages. */
    public void renderThumbnailList() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        pagePreviewAdapter = new PagePreviewAdapter(this, new File(filePath), officeApplication, null);
        thumbnailListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailListView.setAdapter(pagePreviewAdapter);
    }

    /** Asks for a 1-based page number; DialogClickListener kind 10 moves the document there. */
    public void showGoToPageDialog(Activity activity) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.only_integers_input_layout_main, null);
        EditText editText = layout.findViewById(R.id.editText);
        View btnCancel = layout.findViewById(R.id.btnCancel);
        View btnGoTo = layout.findViewById(R.id.btnGoTo);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(layout).show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        btnGoTo.setOnClickListener(new DialogClickListener(10, this, dialog, editText, activity));
    }

    @Override
    protected void onDestroy() {
        if (officeApplication != null) {
            officeApplication.dispose();
        }
        super.onDestroy();
    }
}
