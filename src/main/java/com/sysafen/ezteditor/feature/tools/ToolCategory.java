package com.sysafen.ezteditor.feature.tools;

/**
 * The categories the tools can be filtered by.
 */
public enum ToolCategory
{
	ALL,
	PDF,
	OFFICE,
	HANCOM,
	ODF;


    // -------------- dynamic-fields ------------------
	private final static kotlin.enums.EnumEntries<ToolCategory> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

	/**
	 * Every call returns the same instance built from values().
	 */
	public static kotlin.enums.EnumEntries<ToolCategory> getEntries()
	{	return ENTRIES;
	}
}
