/*
 * Recycler view holder for one item whose layout comes from an AiAssistantDialogBinding with a
 * FrameLayout root. Clicks on its cancelButton card go through a DataActionClickListener built
 * with this holder and the ImageFilterAdapter.
 */
package app.scanner.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.DataActionClickListener;

import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;

import kotlinx.coroutines.Job;

import ui.binding.AiAssistantDialogBinding;

public final class ScanItemHolder extends RecyclerView.ViewHolder {
    public final ImageFilterAdapter clickHandler;
    public final AiAssistantDialogBinding binding;
    /**
     * Mutable and left unset by the constructor; holds a coroutine Job assigned later.
     */
    public Job detail;

    public ScanItemHolder(ImageFilterAdapter clickHandler, AiAssistantDialogBinding binding) {
        super((FrameLayout) binding.getRoot());
        this.clickHandler = clickHandler;
        this.binding = binding;
        ((MaterialCardView) binding.cancelButton).setOnClickListener(new DataActionClickListener(this, clickHandler, 10));
    }
}
