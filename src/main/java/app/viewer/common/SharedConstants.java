/*
 * Holds process-wide static instances built once at class initialization and shared by every
 * caller, plus one argument check. The class is abstract and has only static members, so callers
 * use the fields directly. checkPositive rejects zero and negative values with an
 * IllegalArgumentException.
 */
package app.viewer.common;

import util.MessageUtil;

import ui.popup.LockHolder;

import filters.BlockList;

import threads.ThreadPoolHolder;

import tabindicator.PreferenceHelper;

/**
 * Shared singleton instances and argument checks.
 */
public abstract class SharedConstants {

	public static final LockHolder lockHolder = new LockHolder(9);

	/**
	 * A single shared instance; because run does nothing, the same object can be passed wherever a
	 * no-op Action is needed.
	 */
	public static final EmptyAction emptyAction = new EmptyAction();

	public static final BlockList executorHolder = new BlockList(8);
	public static final ThreadPoolHolder threadPoolHolder = new ThreadPoolHolder();
	public static final PreferenceHelper registryHolder = new PreferenceHelper();

	/** Throws {@link IllegalArgumentException} unless {@code v} is greater than zero. */
	public static void checkPositive(int v, String name) {
		// For example, checkPositive(0, "count") and checkPositive(-3, "count") throw, while
		// checkPositive(1, "count") returns; the message is built from name, the fixed text and v.
		if (v <= 0) throw new IllegalArgumentException(MessageUtil.concat(name, " > 0 required but it was ", v));
	}
}
