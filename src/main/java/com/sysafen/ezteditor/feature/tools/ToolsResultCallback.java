package com.sysafen.ezteditor.feature.tools;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;

// Forwards a picker result to the fragment: a single Uri in mode 0, a list of Uris otherwise.
public final class ToolsResultCallback implements ActivityResultCallback
{
	public final ToolsFragment fragment;
	public final int mode;

	public ToolsResultCallback(ToolsFragment fragment, int mode)
	{	this.fragment = fragment; this.mode = mode;
	}

	/**
	 * The cast must match the mode: mode 0 expects a Uri, any other mode a List of Uris. A
	 * mismatched type throws ClassCastException.
	 */
	@Override
	public final void onActivityResult(final Object resultValue)
	{	switch(mode)
		{	case 0: ToolsFragment.onOpenSingleResult(fragment, (Uri)resultValue); break;
			default: ToolsFragment.onOpenMultipleResult(fragment, (List<Uri>)resultValue);
        }
    }
}
