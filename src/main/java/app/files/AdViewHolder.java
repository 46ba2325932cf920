/*
 * Holds an ad row's template view and shimmer placeholder; both fields stay null until the caller
 * assigns them.
 */
package app.files;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.nativetemplates.TemplateView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public TemplateView adView;
    public ShimmerFrameLayout shimmer;

    public AdViewHolder(View view) {
        super(view);
    }
}
