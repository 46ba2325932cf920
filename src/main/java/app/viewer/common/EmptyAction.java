/*
 * Provides an RxJava Action whose run does nothing and whose toString names it.
 */
package app.viewer.common;

import io.reactivex.rxjava3.functions.Action;

/**
 * Action that does nothing.
 */
public final class EmptyAction implements Action {
	@Override public final void run() {}
	@Override public final String toString() { return "EmptyAction"; }
}
