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
	private final static a00.a_2 ENTRIES = a.a_2.h(values());

	/**
	 * Every call returns the same instance built from values().
	 */
	public static a00.a_2 getEntries()
	{	return ENTRIES;
	}
}
