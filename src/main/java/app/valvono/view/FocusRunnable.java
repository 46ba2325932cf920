/*
 * Applies an autofocus outcome on the main thread. Type 0 means focus locked and any other type
 * means focus failed. Both paths do nothing if a newer request has replaced focusId. Otherwise
 * they dismiss the focus ring, cancel the pending dc.focusRunnable and call dc.triggerAutoFocus.
 */
package app.valvono.view;

import com.ixronia.doc.scanner.view.DocumentCameraView;

public final class FocusRunnable implements Runnable
{
    public final int type;
    public final FocusCaptureCallback cb;
    public final int focusId;

    public FocusRunnable(FocusCaptureCallback cb, int focusId, int type)
    {
        this.type = type;

        this.cb = cb;
        this.focusId = focusId;
    }

    @Override
    public void run()
    {
        DocumentCameraView dc = cb.dc;

        switch (type)
        {
            case 0:
            {
                // The id is checked again here because dc.focusRequestId may change between
                // posting and running.
                if (dc.focusRequestId == focusId)
                {
                    // Focus locked: hold the ring briefly, then fade it out.
                    FocusRingView ring = dc.focusOverlay;

                    // The setup matches fadeOutAndHide, but the ring keeps full scale, waits 800
                    // ms and then fades over 200 ms. End action type 3 hides it.
                    if (!ring.dismissed)
                    {
                        ring.dismissed = true;
                        ring.shown = false;
                        ring.animate().setStartDelay(0).cancel();
                        ring.setAlpha(1f);
                        ring.setScaleX(1f);
                        ring.setScaleY(1f);
                        ring.animate().setStartDelay(800).alpha(0f).setDuration(200)
                                .withEndAction(new ViewActionRunnable(ring, 3))
                                .start();
                    }

                    // Removing the pending runnable and nulling the field keeps it from firing
                    // after this outcome has already been handled.
                    if (dc.focusRunnable != null)
                    {
                        dc.mainHandler.removeCallbacks(dc.focusRunnable);
                        dc.focusRunnable = null;
                    }

                    dc.triggerAutoFocus();
                }
                break;
            }

            default:
            {
                if (dc.focusRequestId == focusId)
                {
                    // Focus failed: dismiss the ring right away.
                    dc.focusOverlay.fadeOutAndHide();

                    if (dc.focusRunnable != null)
                    {
                        dc.mainHandler.removeCallbacks(dc.focusRunnable);
                        dc.focusRunnable = null;
                    }

                    dc.triggerAutoFocus();
                }
                break;
            }
        }
    }
}
