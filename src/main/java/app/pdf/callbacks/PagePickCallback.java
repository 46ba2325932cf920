/*
 * Receives results for PagePickActivity. Kind 0 passes an Integer to updateSelectionTitle. Any
 * other kind takes the opened PdfCore, and finishes the activity with an error toast when it is
 * null.
 */
package app.pdf.callbacks;

import android.widget.Toast;

import app.adapter.PageGridAdapter;

import app.callback.ValueListener;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity;

import filebrowser.ArrayFactory;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class PagePickCallback implements ValueListener
{
	public final int kind;
	public final PagePickActivity activity;

	public PagePickCallback(PagePickActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void accept(Object obj)
	{
		final int i = kind;
		PagePickActivity activity = this.activity;
		switch (i)
		{
			case 0:
				activity.updateSelectionTitle((Integer)obj);
				return;
			default:
			{
				PdfCore core = (PdfCore)obj;
				if (core == null)
				{
					Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT)
							.show();
					activity.finish();
				}
				else
				{
					// The core and file are set on the adapter before submitList. The list holds
					// one entry per page index from 0 to getPageCount() minus 1, so a 4-page file
					// yields indices 0 to 3, with no filtering, unlike ManagePageCallback.
					activity.pdfCore = core;
					PageGridAdapter adapter = activity.pageAdapter;
					adapter.document = activity.fileSpec;
					adapter.pdfCore = core;
					adapter.submitList((List)IntStream.range(0, core.getPageCount())
											   .mapToObj(new ArrayFactory(21))
											   .collect(Collectors.toList()));
				}
			}
		}
	}
}
