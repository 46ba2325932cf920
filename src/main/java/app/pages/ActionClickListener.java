/*
 * Rotates one page on click by calling PageManager.rotatePage with the PageManager held in the
 * wrapper's data and the wrapper's index; the constructor's kind only chooses the boolean flag,
 * false for 0 and true for anything else.
 */
package app.pages;

import android.view.View;

import app.model.ObjectWrapper;

/**
 * Rotates the wrapped page on click; kind 0 passes false to the rotation,
 * any other kind passes true.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Holds the constructor's rotateDirection and is read on every click, so the flag is fixed for
     * the listener's lifetime.
     */
    public final int index;
    public final ObjectWrapper wrapper;

    public ActionClickListener(ObjectWrapper wrapper, int rotateDirection) {
        this.index = rotateDirection;
        this.wrapper = wrapper;
    }

    @Override
            public final void onClick(View view) {
                switch (index) {
                    case 0: {
                        ObjectWrapper localWrapper = this.wrapper;
                        // With a null wrapper a click does nothing; a non-null wrapper's data must
                        // be a PageManager or the cast fails.
                        if (localWrapper != null) {
                            PageManager.rotatePage((PageManager) localWrapper.data, localWrapper.index, false);
                        }
                        return;
                    }
                    default: {
                        ObjectWrapper localWrapper = this.wrapper;
                        if (localWrapper != null) {
                            PageManager.rotatePage((PageManager) localWrapper.data, localWrapper.index, true);
                        }
                    }
                }
            }
}
