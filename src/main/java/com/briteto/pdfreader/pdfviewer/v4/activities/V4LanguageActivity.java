/*
 * Language selection screen. It inflates its layout through a hand-written binding that checks
 * each required view, lists languages in a RecyclerView spaced by transparent dividers, and wires
 * the cancel and confirm buttons. A native ad is loaded into the banner only when a string lookup
 * for test_native returns yes; otherwise the whole banner area is hidden.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ads.NativeAdLoader;
import androidx.viewbinding.ViewBinding;
import databinding.ActivityV4LanguageBinding;
import app.state.TaggedDispatcher;
import app.pages.PageAdapter;
import app.print.SettingsStore;
import app.util.ImageUtils;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v5.base.BindingActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.activity.EdgeToEdge;

import listeners.LanguageClickListener;

public final class V4LanguageActivity extends BindingActivity {
    /**
     * Built in onCreate from the stored language setting.
     */
    public PageAdapter languageAdapter;

    @Override
    public final ViewBinding inflateBinding() {
        View rootView = getLayoutInflater().inflate(R.layout.activity_v4_language, null, false);
        // missingId always holds the id of the view about to be looked up, so when a lookup
        // returns null the nesting falls through with that id ready for the exception.
        int missingId = R.id.banner;
        FrameLayout banner = (FrameLayout) ImageUtils.findChildViewById(R.id.banner, rootView);
        if (banner != null) {
            missingId = R.id.banner_root;
            LinearLayout bannerRoot = (LinearLayout) ImageUtils.findChildViewById(R.id.banner_root, rootView);
            if (bannerRoot != null) {
                missingId = R.id.btn_cancel;
                AppCompatButton btnCancel = (AppCompatButton) ImageUtils.findChildViewById(R.id.btn_cancel, rootView);
                if (btnCancel != null) {
                    missingId = R.id.btn_ok;
                    ImageView btnOk = (ImageView) ImageUtils.findChildViewById(R.id.btn_ok, rootView);
                    if (btnOk != null) {
                        missingId = R.id.fl_native_language;
                        FrameLayout flNativeLanguage = (FrameLayout) ImageUtils.findChildViewById(R.id.fl_native_language, rootView);
                        if (flNativeLanguage != null) {
                            missingId = R.id.loading_view_banner;
                            ShimmerFrameLayout loadingViewBanner = (ShimmerFrameLayout) ImageUtils.findChildViewById(R.id.loading_view_banner, rootView);
                            if (loadingViewBanner != null) {
                                // The root is cast straight to RelativeLayout rather than looked
                                // up by id.
                                RelativeLayout root = (RelativeLayout) rootView;
                                missingId = R.id.rcv_language;
                                RecyclerView rcvLanguage = (RecyclerView) ImageUtils.findChildViewById(R.id.rcv_language, rootView);
                                if (rcvLanguage != null) {
                                    missingId = R.id.toolbar_language;
                                    // toolbar_language must exist, but it is not kept in the
                                    // binding.
                                    if ((RelativeLayout) ImageUtils.findChildViewById(R.id.toolbar_language, rootView) != null) {
                                        missingId = R.id.view_d;
                                        View viewD = ImageUtils.findChildViewById(R.id.view_d, rootView);
                                        if (viewD != null) {
                                            return new ActivityV4LanguageBinding(root, banner, bannerRoot, btnCancel,
                                                    btnOk, flNativeLanguage, loadingViewBanner, rcvLanguage, viewD);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, a layout lacking btn_ok ends here with
        // missingId set to R.id.btn_ok.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        App.logEvent("LanguageActivity");
        languageAdapter = new PageAdapter(SettingsStore.instance.getLanguage(), 1);
        ((ActivityV4LanguageBinding) getBinding()).rcvLanguage.setAdapter(languageAdapter);
        ((ActivityV4LanguageBinding) getBinding()).rcvLanguage.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = ((ActivityV4LanguageBinding) getBinding()).rcvLanguage;
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A width of -1 leaves the drawable with no intrinsic width. The height is 4 dp converted
        // with the system density and rounded: at density 2.75, 4 * 2.75 + 0.5 = 11.5, truncated
        // to 11 px.
        gradientDrawable.setSize(-1, (int) ((4f * Resources.getSystem().getDisplayMetrics().density) + 0.5f));
        // A transparent fill makes the divider act only as spacing between rows.
        gradientDrawable.setColor(Color.TRANSPARENT);
        // A vertical DividerItemDecoration uses the drawable's intrinsic height as the gap below
        // each item.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(gradientDrawable);
        recyclerView.addItemDecoration(itemDecoration);

        ((ActivityV4LanguageBinding) getBinding()).btnCancel.setOnClickListener(new LanguageClickListener(this,0));

        ((ActivityV4LanguageBinding) getBinding()).btnOk.setOnClickListener(new LanguageClickListener(this,1));
        // Only the exact string yes loads the native ad into the banner frame; any other value
        // hides the whole banner root.
        if (com.bumptech.glide.c_2.v(App.instance, "test_native").equals("yes")) {
            NativeAdLoader.loadNativeAdWithOwner(this, this, ((ActivityV4LanguageBinding) getBinding()).banner, new TaggedDispatcher(this, 15));
        } else {
            ((ActivityV4LanguageBinding) getBinding()).bannerRoot.setVisibility(View.GONE);
        }
    }
}
