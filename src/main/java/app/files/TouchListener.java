/*
 * Starts dragging an image row as soon as a finger touches it, using ImageToPDFActivity's
 * ItemTouchHelper, which it reaches through the adapter's filterBitmaps field.
 */
package app.files;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ImageToPdfAcceptor;

import app.scanner.ui.ImageFilterAdapter;

import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;

public final class TouchListener implements View.OnTouchListener {
    public final ImageFilterAdapter host;
    public final RecyclerView.ViewHolder viewHolder;

    public TouchListener(ImageFilterAdapter imageFilterAdapter, RecyclerView.ViewHolder viewHolder) {
        this.host = imageFilterAdapter;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 0 is MotionEvent.ACTION_DOWN, so only the first touch of a gesture can start a drag.
        if (motionEvent.getActionMasked() == 0) {
            ImageToPdfAcceptor imageToPdfAcceptor = (ImageToPdfAcceptor) this.host.filterBitmaps;
            if (imageToPdfAcceptor != null) {
                ImageToPDFActivity imageToPDFActivity = imageToPdfAcceptor.activity;
                // No drag starts while an action mode is active, so selection gestures take over.
                if (imageToPDFActivity.actionMode == null) {
                    imageToPDFActivity.itemTouchHelper.startDrag(this.viewHolder);
                }
            }
            // Returning false leaves the touch unconsumed, so clicks and long presses still reach
            // the row.
            return false;
        }
        return false;
    }
}
