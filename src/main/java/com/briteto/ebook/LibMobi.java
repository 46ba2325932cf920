/*
 * Exposes the native mobi library's EPUB conversion, loading the library on first use.
 */
package com.briteto.ebook;

public abstract class LibMobi {
	static {
		System.loadLibrary("mobi");
	}

	public static native int convertToEpub(String mobiPath, String epubOut);
}
