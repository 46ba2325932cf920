package core;

/** A component that the container hands to CoreService (FacadeDispatcher.create); it carries no state of its own. */
public final class CoreReporter {
}
