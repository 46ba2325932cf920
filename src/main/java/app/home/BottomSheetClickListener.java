/*
 * Handles the two buttons of a TemplateDialog bottom sheet: action 0 dismisses it, and any other
 * action expands it.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import mu.bruno.lib.R;

public final class BottomSheetClickListener implements View.OnClickListener
{
	public final int action;
	public final TemplateDialog dialogFragment;

	public BottomSheetClickListener(TemplateDialog templateDialog,
									int action)
	{
		this.action = action;
		this.dialogFragment = templateDialog;
	}

	@Override
	public final void onClick(View v)
	{
		View findViewById;
		switch (this.action)
		{
			case 0:
				this.dialogFragment.dismiss();
				return;
			default:
				final TemplateDialog templateDialog = this.dialogFragment;
				Dialog dialog = templateDialog.getDialog();
				if (dialog != null)
				{
					findViewById = dialog.findViewById(R.id.design_bottom_sheet);
				}
				else
				{
					findViewById = null;
				}

				// If the dialog has not been created or has no view with the design_bottom_sheet
				// id, nothing happens. State 3 is BottomSheetBehavior.STATE_EXPANDED.
				if (findViewById != null)
				{
					BottomSheetBehavior.from(findViewById).setState(3);
				}
		}
	}
}
