package com.sysafen.ezteditor.feature.tools;

import android.view.View;

/**
 * Routes a tool card button tap to the matching holder handler, selected by mode.
 */
public final class ToolCardClickListener implements View.OnClickListener
{
	public final ToolCardAdapter adapter;
	public final int mode;

	public ToolCardClickListener(ToolCardAdapter adapter, int mode)
	{	this.adapter = adapter; this.mode = mode;
	}

	/**
	 * Mode 0 goes to the featured card and 1 to scan. Any other value falls through to images, so
	 * an unknown mode never throws.
	 */
	@Override
	public final void onClick(final View path)
	{	switch(mode)
		{	case 0: ToolCardAdapter.onFeaturedClicked(adapter, path); break;
			case 1: ToolCardAdapter.onScanClicked(adapter, path); break;
			default: ToolCardAdapter.onImagesClicked(adapter, path);
        }
    }
}
