package util;

import clock.WallClock;

/** Time helper over the shared WallClock; RetryBackoff keeps the one instance as its limiter. */
public final class ClockUtils {
    public static ClockUtils instance;
    public final WallClock clock;

    public ClockUtils(WallClock clock) {
        this.clock = clock;
    }
}
