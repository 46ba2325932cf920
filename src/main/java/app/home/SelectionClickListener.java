package app.home;

import android.view.View;

import app.pdf.home.WatermarkBaseFragment;

import java.util.Arrays;

/**
 * Click on one of a watermark page's three placement buttons (kind 17): the clicked button's
 * place in the shared array is the rotation mode that the page selects.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final WatermarkBaseFragment fragment;
    public final View[] views;
    public final int kind;

    public SelectionClickListener(WatermarkBaseFragment fragment, View[] views, int kind) {
        this.fragment = fragment;
        this.views = views;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        fragment.setRotation(Arrays.asList(views).indexOf(view), views);
    }
}
