package app.core;

/** The component that the ML component factory builds for kinds without a cleaner: it holds nothing to clean. */
public final class NoOpCore {
}
