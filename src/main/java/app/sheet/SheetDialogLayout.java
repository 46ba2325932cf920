/*
 * Extends the draggable sheet with dialog rules. A cancel asked for while cancelling is disabled
 * is held and replayed once it is enabled. A commit recorded through setOption survives the view
 * leaving its window. closeSheet finishes the sheet exactly once: it stops the keyboard helper,
 * resets the frame and reports the reason to the listener set here, while runFrameAction serves
 * back presses.
 */
package app.sheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

public final class SheetDialogLayout extends SheetLayout implements SheetController
{
    /**
     * Mirrors the base cancelEnabled so dismiss and detach can check it.
     */
    public boolean cancelEnabled2;
    /**
     * True when a cancel arrived while cancelling was disabled; setCancelEnabled(true) replays it.
     */
    public boolean cancelPending;
    /**
     * Set when the view left its window unfinished with cancel disabled; the sheet is then hidden
     * until setCancelEnabled(true) or setOption closes it.
     */
    public boolean detached;
    public boolean finished;
    public KeyboardInsetHelper pendingTask;
    public BottomSheetView frame;
    public DismissListener dismissListener2;
    /**
     * Holds COMMIT once setOption received it, so a later detach closes with COMMIT instead of
     * hiding.
     */
    public DismissReason lastResult;

    public SheetDialogLayout(Context context)
    {
        super(context);
    }

    @Override
    public final void setOption(DismissReason result)
    {
        if (result == null)
            throw new IllegalArgumentException();
        // After closeSheet, nothing more is reported.
        if (finished)
            return;
        if (result == DismissReason.COMMIT)
        {
            cancelPending = false;
            lastResult = result;
        }
        // A detached sheet closes at once without animating and without removing itself from its
        // parent.
        if (detached)
        {
            closeSheet(result, false);
            return;
        } else
        {
            dismiss(result);
            return;
        }
    }

    @Override
    public final void dismiss(DismissReason result)
    {
        // The base drops a cancel while cancelling is disabled; this remembers it instead.
        if (result == DismissReason.CANCEL && !cancelEnabled2)
        {
            cancelPending = true;
            return;
        } else
        {
            super.dismiss(result);
            return;
        }
    }

    public final void closeSheet(DismissReason result, boolean removeFromParent)
    {
        // Runs once; the listener field is cleared before the call, so the listener fires at most
        // one time.
        if (!finished)
        {
            finished = true;
            detached = false;
            cancelPending = false;
            if (pendingTask != null)
            {
                pendingTask.stop();
                pendingTask = null;
            }
            if (frame != null)
                frame.reset();
            frame = null;
            ViewParent p = getParent();
            // Removes itself only when asked and only when the parent is a ViewGroup.
            if (removeFromParent && (p instanceof ViewGroup))
                ((ViewGroup)p).removeView(this);
            DismissListener dl = dismissListener2;
            dismissListener2 = null;
            if (dl != null)
                dl.onDismissed(result);
        }
    }

    /**
     * Handles back. Returns false when there is no frame or the sheet is gone, so the caller can
     * act; otherwise runs the frame's backAction, or cancels when it has none, and returns true.
     */
    public final boolean runFrameAction()
    {
        if (frame == null || getVisibility() == View.GONE)
        {
            return false;
        } else
        {
            Runnable runnable = frame.backAction;
            if (runnable == null)
                dismiss(DismissReason.CANCEL);
            else
                runnable.run();
            return true;
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        if (pendingTask != null)
        {
            pendingTask.stop();
            pendingTask = null;
        }
        cancelPending = false;
        // With cancel enabled, detaching changes nothing more. With it disabled, a recorded commit
        // closes the sheet now; otherwise the sheet is hidden until cancelling is enabled.
        if (!finished && !cancelEnabled2)
        {
            if (lastResult == DismissReason.COMMIT)
            {
                closeSheet(DismissReason.COMMIT, false);
            } else
            {
                detached = true;
                setVisibility(View.GONE);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setCancelEnabled(boolean flag)
    {
        cancelEnabled2 = flag;
        super.setCancelEnabled(flag);
        // Enabling cancel first closes a sheet hidden by a detach; otherwise it replays a held
        // cancel.
        if (flag && detached)
        {
            closeSheet(DismissReason.CANCEL, false);
            return;
        }
        if (flag && cancelPending)
        {
            cancelPending = false;
            dismiss(DismissReason.CANCEL);
        }
    }

    public void setFrame(BottomSheetView bottomsheetview)
    {
        if (bottomsheetview == null)
            throw new IllegalArgumentException();
        // Swapping in a different frame resets the old one; setting the same frame again doesn't.
        if (frame != null && frame != bottomsheetview)
            frame.reset();
        frame = bottomsheetview;
        // The close button cancels, as back does when the frame has no back action.
        bottomsheetview.setOnCloseListener(() -> dismiss(DismissReason.CANCEL));
        setPanelFrame(bottomsheetview);
        shadowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.chrome_bg_sheet_shadow);
        // The frame's handle area becomes the drag handle for the base touch logic.
        setPanelHandle(bottomsheetview.handleArea);
    }

    public void setOnDismissListener(DismissListener dl)
    {
        dismissListener2 = dl;
    }
}
