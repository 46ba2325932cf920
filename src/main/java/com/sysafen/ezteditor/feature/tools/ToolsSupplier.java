/*
 * Lets one Function0 class stand for three fragment actions: mode 0 runs the scanner action, mode
 * 1 images-to-PDF, and any other mode the PDF-document action, returning its result.
 */
package com.sysafen.ezteditor.feature.tools;

import kotlin.jvm.functions.Function0;

/**
 * Invokes one of the fragment's tool actions, selected by mode.
 */
public final class ToolsSupplier implements Function0
{
	public final ToolsFragment fragment;
	public final int mode;

	public ToolsSupplier(ToolsFragment fragment, int mode)
	{	this.fragment = fragment; this.mode = mode;
	}

	@Override
	public final Object invoke()
	{	switch(mode)
		{	case 0: return ToolsFragment.onScannerClicked(fragment);
			case 1: return ToolsFragment.onImagesToPdfClicked(fragment);
			default: return ToolsFragment.onPdfDocumentClicked(fragment);
        }
    }
}
