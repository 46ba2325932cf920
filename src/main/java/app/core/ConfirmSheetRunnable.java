package app.core;

/** A component that the container hands to ConfirmBinding (TaskDispatcher.create); it carries no state of its own. */
public final class ConfirmSheetRunnable {
}
