/*
 * Bare ViewHolder; PageAdapter wraps its spinner and error rows in it.
 */
package app.pdf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
        super(view);
    }
}
