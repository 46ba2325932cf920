/*
 * Receives asynchronous results for ManagePageActivity. Kind 0 takes the opened PdfCore and fills
 * the page adapter, or finishes the activity with an error toast when it is null. Any other kind
 * takes the saved file path, closes the loading dialog and continues through an interstitial.
 */
package app.pdf.callbacks;

import android.support.v4.media.session.LoadingDialogHelper;
import android.widget.Toast;

import app.adapter.PageThumbnailAdapter;
import app.ads.InterstitialManager;
import app.alltools.CallbackDispatcher;

import app.callback.ValueListener;

import com.briteto.pdf.PdfCore;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity;

import filebrowser.ArrayFactory;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class ManagePageCallback implements ValueListener
{
	public final int kind;
	public final ManagePageActivity activity;

	public ManagePageCallback(ManagePageActivity activity, int kind)
	{
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void accept(Object o)
	{
		final int i = kind;
		ManagePageActivity activity = this.activity;
		switch (i)
		{
			case 0:
			{
				PdfCore core = (PdfCore)o;
				if (core == null)
				{
					Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT)
							.show();
					activity.finish();
				}
				else
				{
					// The core and path are set on the adapter before submitList, so they are
					// already in place when the new list arrives.
					activity.pdfCore = core;
					PageThumbnailAdapter adapter = activity.pageAdapter;
					String path = activity.fileSpec.path;
					adapter.pdfCore = core;
					adapter.selected = path;
					if (activity.selectedPages != null)
					{
						// Keeps only page indices that are listed in selectedPages and exist in
						// the document. With 5 pages and selectedPages {1, 3, 7}, indices 1 and 3
						// are mapped and 7 is dropped.
						adapter.submitList((List)IntStream.range(0, core.getPageCount())
												   .filter(page -> activity.selectedPages.contains(page))
												   .mapToObj(new ArrayFactory(20))
												   .collect(Collectors.toList()));
					}
					else
					{
						adapter.submitList((List)IntStream
												   .range(0, core.getPageCount())
												   .mapToObj(new ArrayFactory(20))
												   .collect(Collectors.toList()));
					}
				}
				break;
			}
			default:
			{
				String fileUri = (String)o;
				// Dismissed first so the loading dialog closes on both success and failure.
				LoadingDialogHelper.dismissLoading();
				if (fileUri != null)
				{
					InterstitialManager.showInterstitial(
							activity, new CallbackDispatcher(activity, fileUri, 14));
				}
				else
				{
					Toast.makeText(
							activity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
}
