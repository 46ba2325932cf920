/*
 * Handles PagePickActivity buttons: action 0 goes back, and any other action reports the adapter's
 * selected positions.
 */
package app.pdf.callbacks;

import android.view.View;

import app.adapter.PageGridAdapter;

import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity;

import java.util.ArrayList;

public final class PagePickClickListener implements View.OnClickListener
{
	public final int action;
	public final PagePickActivity activity;

	public PagePickClickListener(PagePickActivity activity,
								 int action)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		int i = action;
		PagePickActivity activity = this.activity;
		switch (i)
		{
			case 0:
			{
				activity.onBackPressed();
				break;
			}
			default:
				PageGridAdapter adapter = activity.pageAdapter;
				// getClass() throws NullPointerException if the adapter is null. The selection is
				// copied into a new list, so later changes to the adapter do not alter what
				// onPagesPicked receives.
				adapter.getClass();
				activity.onPagesPicked(
						new ArrayList<>(adapter.selectedPositions));
				break;
		}
	}
}
