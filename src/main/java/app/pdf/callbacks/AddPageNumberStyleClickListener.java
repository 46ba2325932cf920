/*
 * Click handler for the four page-number position arrows, all sharing one result consumer. Kinds 0
 * and 2 step the horizontal alignment one place. Kind 1 sets the vertical position to 1, and any
 * other kind sets it to 3. Each change calls the consumer with TRUE, which redraws the controls
 * and asks for a new preview.
 */
package app.pdf.callbacks;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import app.pagenumber.PageNumberState;

public final class AddPageNumberStyleClickListener implements View.OnClickListener {
    public final int kind;
    public final AddPageNumberActivity activity;
    /**
     * Must be a kind 1 consumer, because every other kind casts its argument to String and would
     * throw ClassCastException on the Boolean sent here.
     */
    public final AddPageNumberResultConsumer callback;

    public AddPageNumberStyleClickListener(AddPageNumberActivity addPageNumberActivity, AddPageNumberResultConsumer addPageNumberResultConsumer, int kind) {
        this.kind = kind;
        this.activity = addPageNumberActivity;
        this.callback = addPageNumberResultConsumer;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Step the horizontal alignment left: right (2) -> center (4) -> left (0).
                PageNumberState pageNumberState = this.activity.pageNumberConfig;
                int horizontal = pageNumberState.horizontalPosition;
                AddPageNumberResultConsumer addPageNumberResultConsumer = this.callback;
                // Left (0) or any other value is already at the edge, so nothing changes and
                // nothing is redrawn.
                if (horizontal == 4) {
                    pageNumberState.horizontalPosition = 0;
                    addPageNumberResultConsumer.accept(Boolean.TRUE);
                    return;
                } else if (horizontal == 2) {
                    pageNumberState.horizontalPosition = 4;
                    addPageNumberResultConsumer.accept(Boolean.TRUE);
                    return;
                } else {
                    return;
                }
            }
            case 1:
                // The vertical setters redraw every time, even when the value is unchanged.
                this.activity.pageNumberConfig.verticalPosition = 1;
                this.callback.accept(Boolean.TRUE);
                return;
            case 2: {
                // Step the horizontal alignment right: left (0) -> center (4) -> right (2).
                PageNumberState pageNumberState2 = this.activity.pageNumberConfig;
                int horizontal = pageNumberState2.horizontalPosition;
                AddPageNumberResultConsumer addPageNumberResultConsumer2 = this.callback;
                if (horizontal == 4) {
                    pageNumberState2.horizontalPosition = 2;
                    addPageNumberResultConsumer2.accept(Boolean.TRUE);
                    return;
                } else if (horizontal == 0) {
                    pageNumberState2.horizontalPosition = 4;
                    addPageNumberResultConsumer2.accept(Boolean.TRUE);
                    return;
                } else {
                    return;
                }
            }
            default:
                this.activity.pageNumberConfig.verticalPosition = 3;
                this.callback.accept(Boolean.TRUE);
                return;
        }
    }
}
