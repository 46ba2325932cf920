/*
 * Contract for a settable int value with a count, a reset, an active check and a DotsState
 * callback.
 */
package app.drawable;

import app.dots.DotsState;

public interface Selectable {

    int getValue();

    void setValue(int value);

    int getCount();

    void reset();

    boolean isActive();

    void setCallback(DotsState callback);
}
