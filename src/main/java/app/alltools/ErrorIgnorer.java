/*
 * A Consumer2 with four shared instances, keyed 0 to 3, that takes a throwable and drops it.
 */
package app.alltools;

import androidx.annotation.NonNull;

import functions.Consumer2;

public final class ErrorIgnorer implements Consumer2 {
    public static final ErrorIgnorer FIRST = new ErrorIgnorer(0);
    public static final ErrorIgnorer SECOND = new ErrorIgnorer(1);
    public static final ErrorIgnorer THIRD = new ErrorIgnorer(2);
    public static final ErrorIgnorer FOURTH = new ErrorIgnorer(3);

    public final int kind;

    public ErrorIgnorer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(@NonNull Object throwable) {
        // Every branch only casts the argument to Throwable. The one visible effect is a
        // ClassCastException when a non-Throwable is passed. Kind 3, and any other value, falls to
        // default.
        switch (kind) {
            case 0 -> {
                Throwable error = (Throwable) throwable;
            }
            case 1 -> {
                Throwable error = (Throwable) throwable;
            }
            case 2 -> {
                Throwable error = (Throwable) throwable;
            }
            default -> {
                Throwable error = (Throwable) throwable;
            }
        }
    }
}
