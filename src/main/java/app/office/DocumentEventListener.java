/*
 * Connects the office document view back to the viewer activity. When a file finishes opening, it
 * attaches scrolling or page-change tracking for Word and Presentation views, starts the delayed
 * thumbnail check and counts draws. Page changes and scroll movement keep the thumbnail adapter's
 * selected row in step with the current page. Touch events show or hide the bottom navigation and
 * app bar.
 */
package app.office;

import android.os.Handler;
import android.view.View;

import com.briteto.lib.officeviewer.OfficeViewerActivity;
import com.evtavo.office.macro.OpenFileFinishListener;
import com.evtavo.office.macro.TouchEventListener;
import com.evtavo.office.pg.control.Presentation;
import com.evtavo.office.scroll.DefaultScrollHandle;
import com.evtavo.office.wp.control.Word;

public final class DocumentEventListener implements OpenFileFinishListener, Word.IUpdateScrollY, Presentation.PageChangeListener, TouchEventListener {

    public final OfficeViewerActivity activity;

    public DocumentEventListener(final OfficeViewerActivity activity) {

        super();

        this.activity = activity;

    }

    @Override
    public boolean onEventMethod(View view, android.view.MotionEvent motionEvent, android.view.MotionEvent motionEvent2, float f, float f2, byte b) {

        final OfficeViewerActivity activity = this.activity;

        // Event code 3 toggles the bars: if they are hidden, it slides the bottom navigation back
        // and expands the app bar; if not, it hides them. Codes 4 and 6 only hide, and every other
        // code does nothing.
        if (b != 3) {

            if (b == 4 || b == 6) {

                activity.hideBottomNavigationView();

            }

        } else if (activity.barsHidden) {

            activity.barsHidden = false;

            activity.binding.bottomNavigation.animate().translationY(0).setDuration(100);

            activity.binding.appBarLayout.setExpanded(true, true);

        } else {

            activity.hideBottomNavigationView();

        }

        // Returning false is constant, so the event is never reported as consumed here.
        return false;

    }

    @Override
    public void onPageChange(int n) {

        final OfficeViewerActivity activity = this.activity;

        try {

            final PagePreviewAdapter a = activity.pagePreviewAdapter;

            if (a != null) {

                // The old index is captured before it is overwritten so that both the old row and
                // the new row get redrawn.
                final int p = a.selectedPage;

                a.selectedPage = n;

                a.notifyItemChanged(p);

                a.notifyItemChanged(a.selectedPage);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    @Override
    public void onScrollChanged(float sY) {

        final OfficeViewerActivity activity = this.activity;

        try {

            // The view's page number is 1-based and the adapter index is 0-based, so page 3
            // selects row 2. A view that is not a Word fails the cast, and the catch below absorbs
            // it.
            final int cP = ((Word) activity.officeApplication.getView()).getCurrentPageNumber() - 1;

            // Scroll changes of 0.02 or less are ignored. For example, 0.50 to 0.51 does nothing,
            // while 0.50 to 0.53 updates lastScrollY.
            if (Math.abs(activity.lastScrollY - sY) > 0.02) {

                activity.lastScrollY = sY;

                // The adapter is touched only when the page actually changes, not on every scroll
                // within a page.
                if (cP != activity.lastPageIndex) {

                    activity.lastPageIndex = cP;

                    final PagePreviewAdapter a = activity.pagePreviewAdapter;

                    if (a != null) {

                        final int p = a.selectedPage;

                        a.selectedPage = cP;

                        a.notifyItemChanged(p);

                        a.notifyItemChanged(a.selectedPage);

                    }

                }

            }

        } catch (Exception e2) {

            e2.printStackTrace();

        }

    }

    @Override
    public void openFileFinish() {

        final OfficeViewerActivity activity = this.activity;

        // The scroll handle is created on every call but is set up only in the Word branch.
        final DefaultScrollHandle defaultScrollHandle = new DefaultScrollHandle(activity, false);

        if (activity.officeApplication.getView() != null && activity.officeApplication.getView() instanceof Word) {

            defaultScrollHandle.setupLayout((Word) activity.officeApplication.getView(), activity.binding.scrollHandleContainer, new DocumentEventListener(activity), activity.officeApplication);

            // The handler must exist before DelayedAction runs, because DelayedAction reposts
            // itself through activity.handler.
            activity.handler = new Handler();

            activity.handler.postDelayed(new DelayedAction(activity, 1), 100);

            // The draw listener feeds drawCount, which DelayedAction polls to decide when
            // rendering has settled.
            activity.officeApplication.getView().getViewTreeObserver().addOnDrawListener(new DrawCounterListener(activity, 0));

            return;
        }

        if (activity.officeApplication.getView() != null && activity.officeApplication.getView() instanceof Presentation) {

            ((Presentation) activity.officeApplication.getView()).addOnPageChangeListener(activity, new DocumentEventListener(activity));

            activity.handler = new Handler();

            activity.handler.postDelayed(new DelayedAction(activity, 1), 100);

            activity.officeApplication.getView().getViewTreeObserver().addOnDrawListener(new DrawCounterListener(activity, 1));

            return;

        }

        // Views that are neither Word nor Presentation, including a null view, get no thumbnails,
        // so the list is hidden.
        activity.thumbnailListView.setVisibility(View.GONE);

    }

}
