/*
 * Shows the language list in a RecyclerView with transparent spacing dividers, and two controls
 * wired to LanguageClickListener with indices 0 and 1. All setup runs in setUpData using the
 * binding from BaseActivity; setUpView does nothing. A native ad loads only when the remote
 * test_native value is "yes". openMainActivity starts MainActivity with the clear-top and new-task
 * flags and closes this screen.
 */
package com.briteto.pdfreader.pdfviewer;

import app.model.DelegateHolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import listeners.LanguageClickListener;

import app.pages.PageAdapter;

import app.ads.NativeAdLoader;

import app.databinding.LanguageBinding;

import app.actions.BaseActivity;

import app.print.SettingsStore;

import app.util.MiscUtils;

import viewmodels.DiscoverViewModel;

public class LanguageActivity extends BaseActivity<LanguageBinding, DiscoverViewModel> {

    /**
     * Built from SettingsStore's language list in setUpData.
     */
    public PageAdapter adapter;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    public final Class<DiscoverViewModel> getViewModel() {
        return DiscoverViewModel.class;
    }

    @Override
    public final void setUpView(Bundle savedInstanceState) {
      
    }

    @Override
    public final void setUpData() {
        MiscUtils.applyAppBarFlags(this, binding.appBar, binding.bannerContainer);
        MiscUtils.setLightStatusBar(true, this);
        App.logEvent("LanguageActivity");
        adapter = new PageAdapter(SettingsStore.instance.getLanguage(), 1);
        binding.languageList.setAdapter(adapter);
        binding.languageList.setLayoutManager(new LinearLayoutManager(this));
        // The divider is a transparent shape, so it only adds spacing. At a density of 2.0 its
        // height is (int)(4 × 2.0 + 0.5) = 8 pixels; the +0.5 rounds to the nearest pixel.
        GradientDrawable dividerLine = new GradientDrawable();
        // 4dp converted to pixels
        dividerLine.setSize(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (4.0F * Resources.getSystem().getDisplayMetrics().density + 0.5F));
        dividerLine.setColor(Color.TRANSPARENT);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(dividerLine);
        binding.languageList.addItemDecoration(dividerItemDecoration);
        binding.button.setOnClickListener(new LanguageClickListener(this, 0));

        // binding.button is made visible only when "openLanguage" is true in pref_app. With the
        // default of false it keeps whatever visibility the layout gives it.
        SharedPreferences sp = getSharedPreferences("pref_app", MODE_PRIVATE);
        boolean needShow = sp.getBoolean("openLanguage", false);
        if (needShow) {
            binding.button.setVisibility(View.VISIBLE);
        }

        binding.actionButton.setOnClickListener(new LanguageClickListener(this, 1));


        // Any value other than "yes" hides binding.linearLayout and loads no native ad.
        if(com.bumptech.glide.c_2.v(App.instance, "test_native").equals("yes")){
            NativeAdLoader.loadNativeAdWithOwner(this, this, binding.frameLayout, new DelegateHolder(this));
        }else{
            binding.linearLayout.setVisibility(View.GONE);
        }
       
    }

    /**
     * Clear-top and new-task flags start MainActivity as a fresh task, and this screen finishes.
     */
    public final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK));
        this.finish();
    }
}
