package clock;

/** The one system clock that RetryBackoff creates and shares. */
public final class WallClock {
    public static WallClock instance;
}
