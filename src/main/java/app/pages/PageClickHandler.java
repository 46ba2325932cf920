/*
 * Routes a click to one of three targets chosen by the kind given at construction, with owner and
 * pageIndex read differently for each kind. Kind 0 treats owner as a PageThumbAdapter and reports
 * the page to its listener. Kind 1 treats owner as a ThumbnailViewHolder, moves the strip's
 * selection, repaints the old and new items and then navigates. Any other kind treats owner as a
 * SignatureToolbar and pageIndex as a tool index, updating the toolbar and then opening the
 * matching picker on its SignTool listener.
 */
package app.pages;

import android.content.Context;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;

import app.bridge.MultiHandler;
import app.dispatch.DispatchHolder;
import app.pdf.editor.DocumentCallbacks;
import app.sheet.ChromeStyles;
import app.signature.DateSignView;
import app.signature.SignTool;
import app.signature.SignatureToolbar;
import app.signature.ToolListener;

/**
 * Click handler, by kind: 0 selects a thumbnail in the pages grid, 1 selects a
 * page in the thumbnail strip, any other kind picks a tool in the signature toolbar.
 */
public final class PageClickHandler implements View.OnClickListener {

    public final int index;
    public final Object owner;
    /**
     * A page index for kinds 0 and 1, but the tool index for the signature toolbar kind.
     */
    public final int pageIndex;

    public PageClickHandler(Object owner, int pageIndex, int kind) {
        this.index = kind;
        this.owner = owner;
        this.pageIndex = pageIndex;
    }

    @Override
            public final void onClick(View view) {
                switch (index) {
                    case 0: {
                        // PageThumbAdapter passes the page key from its order list, not the grid
                        // position, so the listener gets the real page even after reordering.
                        MultiHandler listener = ((PageThumbAdapter) owner).listener;
                        if (listener != null) {
                            listener.onPageSelected(pageIndex);
                        }
                        return;
                    }
                    case 1: {
                        ThumbnailViewHolder holder = (ThumbnailViewHolder) owner;
                        ReadPageThumbnailStrip strip = holder.stripView;
                        // Without a host there is nowhere to navigate, so the selection is left
                        // unchanged.
                        if (strip.host != null) {
                            int previous = strip.stateFlag;
                            int target = pageIndex;
                            // Stored before both notify calls, so rebinding the old and new items
                            // reads the new selection.
                            strip.stateFlag = target;
                            // The previous item is repainted only if it lies in 0 to itemCount-1,
                            // so an out-of-range stored value never reaches notifyItemChanged.
                            if (previous >= 0 && previous < strip.itemCount) {
                                strip.adapter.notifyItemChanged(previous);
                            }
                            holder.stripView.adapter.notifyItemChanged(target);
                            ((DocumentCallbacks) holder.stripView.host).goToPage(target);
                        }
                        return;
                    }
                    default: {
                        ChromeStyles.performHapticTick(view);
                        SignatureToolbar toolbar = (SignatureToolbar) owner;
                        int toolIndex = pageIndex;
                        // The toolbar records the tool and recolors itself even when no listener
                        // is set.
                        toolbar.activeTool = toolIndex;
                        toolbar.updateToolColors();
                        ToolListener listener = toolbar.listener;
                        if (listener != null) {
                            // The listener must be a SignTool, and the picker opens only when that
                            // tool has both a document host and a container.
                            SignTool signTool = (SignTool) listener;
                            if (signTool.documentHost != null && signTool.container != null) {
                                signTool.documentHost.showViewMode();
                                signTool.removeHintView();
                                // Tool 1 opens the initials picker with size arguments 140 by 56
                                // and sets activeTool to 1; tool 2 and every other index open the
                                // signatures picker with 0 sizes and set activeTool to 0.
                                if (toolIndex == 1) {
                                    signTool.documentHost.setSignatureName("initials");
                                    String title = signTool.container.getContext().getString(R.string.chrome_sign_picker_initials);
                                    signTool.activeTool = 1;
                                    signTool.showPicker(title, "initials", 140.0f, 56.0f, R.string.chrome_sign_place_initials);
                                } else if (toolIndex == 2) {
                                    signTool.documentHost.setSignatureName("signatures");
                                    String title = signTool.container.getContext().getString(R.string.chrome_sign_picker_signatures);
                                    signTool.activeTool = 0;
                                    signTool.showPicker(title, "signatures", 0.0f, 0.0f, R.string.chrome_sign_place_signature);
                                    // Only tool 2 adds a DateSignView as the frame of the active
                                    // overlay, and only when both a container and an overlay
                                    // exist.
                                    if (signTool.container != null && signTool.activeOverlay != null) {
                                        Context context = signTool.container.getContext();
                                        DateSignView dayCell = new DateSignView(context,
                                            new DispatchHolder(9, signTool, context, false));
                                        signTool.activeOverlay.setFrame(dayCell);
                                    }
                                } else {
                                    // Same as tool 2 without the date frame; tool 0, for example,
                                    // lands here.
                                    signTool.documentHost.setSignatureName("signatures");
                                    String title = signTool.container.getContext().getString(R.string.chrome_sign_picker_signatures);
                                    signTool.activeTool = 0;
                                    signTool.showPicker(title, "signatures", 0.0f, 0.0f, R.string.chrome_sign_place_signature);
                                }
                            }
                        }
                    }
                }
            }
}
