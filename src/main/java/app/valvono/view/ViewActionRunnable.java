package app.valvono.view;

import android.view.View;

/**
 * End actions for the focus ring's animations.
 */
public final class ViewActionRunnable implements Runnable
{
    /**
     * Action codes: 0 follows the pre-hold, 1 and 3 follow fade-outs, 2 follows dimming, and any
     * other value follows brightening.
     */
    public final int type;
    public final FocusRingView ring;

    public ViewActionRunnable(FocusRingView view, int action)
    {
        this.type = action;
        this.ring = view;
    }

    @Override
    public void run()
    {
        switch (this.type)
        {
            case 0:
            {
                // Pre-hold finished: animate to dim alpha
                if (!this.ring.dismissed)
                {
                    // Setting shown only when not dismissed stops a late pre-hold from reviving a
                    // dismissed ring.
                    this.ring.shown = true;
                    this.ring.fadeToDim();
                }

                break;
            }

            case 1:
            {
                // Fade-out completed: hide view
                this.ring.setVisibility(View.INVISIBLE);
                break;
            }

            case 2:
            {
                // Dim step done: brighten again, then dim once more (pulse)
                if (this.ring.shown)
                {
                    // Together with fadeToDim this loops at 120 ms per step until shown is
                    // cleared.
                    this.ring.animate().alpha(1f).setDuration(120)
                            .withEndAction(
                                    new ViewActionRunnable(this.ring, 4)).start();
                }

                break;
            }

            case 3:
            {
                // Long-hold fade-out completed: hide view
                this.ring.setVisibility(View.INVISIBLE);
                break;
            }

            // fadeToDim checks shown itself, so the pulse stops after dismissal or detach.
            default:
            {
                // Action 4: bright step done — animate back to 0.5 dim alpha
                this.ring.fadeToDim();
                break;
            }
        }
    }
}
