/*
 * Handles MergePdfActivity buttons: action 0 goes back, action 1 merges only for premium users and
 * otherwise opens the purchase screen, and any other action merges without the check.
 */
package app.pdf.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import app.util.FieldMath;

import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity;

import mu.bruno.lib.R;

public final class MergePdfClickListener implements View.OnClickListener
{
	public final int action;
	public final MergePdfActivity activity;

	public MergePdfClickListener(MergePdfActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		MergePdfActivity activity = this.activity;
		switch (this.action)
		{
			case 0:
			{
				activity.onBackPressed();
				break;
			}
			case 1:
			{
				// The preferences file is named by the app_name string and opened in private mode
				// 0. Premium must be exactly 1; a missing key reads as 0 and so leads to the
				// purchase screen.
				SharedPreferences sharedPreferences
						= activity.getSharedPreferences(
								activity.getString(R.string.app_name), 0);
				sharedPreferences.edit();
				if (sharedPreferences.getInt("Premium", 0) == 1)
				{
					activity.startMerge();
				}
				else
				{
					FieldMath.openPurchaseScreen(
							activity);
				}
				break;
			}
			default:
			{
				activity.startMerge();
			}
		}
	}
}
