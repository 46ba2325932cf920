/*
 * Lists the reasons a file selection can be rejected; getEntries returns the constants as a Kotlin
 * EnumEntries list built once from values().
 */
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
	private final static kotlin.enums.EnumEntries<SelectionError> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

	public static kotlin.enums.EnumEntries<SelectionError> getEntries()
	{	return ENTRIES;
	}
}
