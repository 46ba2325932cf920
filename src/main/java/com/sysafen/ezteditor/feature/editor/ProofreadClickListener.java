/*
 * Turns each button of the proofread review bar into a View.OnClickListener. Each instance holds
 * the bar and a kind, and onClick passes the bar and the clicked view to the handler that kind
 * selects.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

/** Proofread review bar click handler that dispatches on {@code kind}. */
public final class ProofreadClickListener implements View.OnClickListener {
    public final int kind;
    public final ProofreadReviewBar reviewBar;

    /**
     * Kind is not validated, so an unknown value behaves like the cancel button.
     */
    public ProofreadClickListener(ProofreadReviewBar reviewBar, int kind) {
        this.kind = kind;
        this.reviewBar = reviewBar;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 6 map to cycle suggestion, previous, next, accept, ignore, accept all and
        // finish. Any other value, such as 7, goes to handleCancelClick.
        switch (kind) {
            case 0:
                ProofreadReviewBar.handleCycleSuggestionClick(this.reviewBar, view);
                return;
            case 1:
                ProofreadReviewBar.handlePreviousClick(this.reviewBar, view);
                return;
            case 2:
                ProofreadReviewBar.handleNextClick(this.reviewBar, view);
                return;
            case 3:
                ProofreadReviewBar.handleAcceptClick(this.reviewBar, view);
                return;
            case 4:
                ProofreadReviewBar.handleIgnoreClick(this.reviewBar, view);
                return;
            case 5:
                ProofreadReviewBar.handleAcceptAllClick(this.reviewBar, view);
                return;
            case 6:
                ProofreadReviewBar.handleFinishClick(this.reviewBar, view);
                return;
            default:
                ProofreadReviewBar.handleCancelClick(this.reviewBar, view);
                return;
        }
    }
}
