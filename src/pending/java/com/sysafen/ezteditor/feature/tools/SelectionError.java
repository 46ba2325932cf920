package com.sysafen.ezteditor.feature.tools;

/**
 * Typed rejection reasons for a file selection.
 */
public enum SelectionError
{
	EMPTY,
	TOO_MANY,
	SINGLE_ONLY,
	UNSUPPORTED_EXTENSION,
	MIME_MISMATCH,
	UNREADABLE;


    // -------------- dynamic-fields ------------------
	private final static a00.a_2 ENTRIES = a.a_2.h(values());

	/**
	 * Returns the one instance built from values() at class initialization.
	 */
	public static a00.a_2 getEntries()
	{	return ENTRIES;
	}
}
