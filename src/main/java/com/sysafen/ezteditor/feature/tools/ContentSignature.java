package com.sysafen.ezteditor.feature.tools;

/**
 * The kind of content recognized from the first bytes of a candidate file.
 */
public enum ContentSignature
{
	PDF,
	ZIP,
	OLE_COMPOUND,
	TEXT,
	/** None of the above. */
	UNKNOWN;


	// ------------------------------------------------------
	// dynamic-fields
	// ------------------------------------------------------
	private final static kotlin.enums.EnumEntries<ContentSignature> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

	/**
	 * Returns the one instance built from values() when the class initializes; every call shares
	 * it.
	 */
	public static kotlin.enums.EnumEntries<ContentSignature> getEntries()
	{	return ENTRIES;
	};


}
