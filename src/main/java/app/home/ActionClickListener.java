/*
 * Handles clicks for several unrelated screens through one listener: the action code picks the
 * behavior and the untyped target is cast to whatever that behavior needs. Action 0 walks the
 * storage-permission flow for an AllFilesFragment, 1 dismisses a Dialog, 2 shares a FileSpec
 * through a chooser, 3 opens a reply composer sheet for the comment tied to a CommentSheet, and
 * any other code hands the click to a CropFragment. The target must match the type its action
 * casts to, or the click fails with ClassCastException.
 */
package app.home;

import ads.fallback.AdTaskRunner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.FileListUtils;
import androidx.fragment.app.FragmentActivity;

import app.comment.CommentController;
import app.comment.CommentSheet;
import app.databinding.AllFilesFragmentBinding;
import app.dispatch.TaskHost;
import app.filelist.SharedState;
import app.model.CommentItem;
import app.pdf.home.CropFragment;
import app.sheet.SheetDialogLayout;
import app.state.TaggedHandler;

import com.applovin.impl.b9_2;
import com.briteto.lib.officeviewer.OfficeViewerActivity;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

import filebrowser.FileSpec;

public final class ActionClickListener implements View.OnClickListener
{
	/**
	 * Set at construction and never changed; every value outside 0 to 3 reaches the default
	 * branch.
	 */
	public final int action;
	public final Object target;

	public ActionClickListener(Object target2,
							   int action)
	{
		this.action = action;
		this.target = target2;
	}

	@Override
	public final void onClick(View view)
	{
		final int i = action;
		Object target = this.target;
		switch (i)
		{
			case 0:
			{
				AllFilesFragment fragment = (AllFilesFragment)target;
				FragmentActivity activity = fragment.getActivity();
				// With the legacy write permission denied, the user is sent to this app's details
				// screen to grant it by hand. A null activity skips this and goes to the all-files
				// check instead.
				if (activity != null &&
					androidx.core.content.ContextCompat.checkSelfPermission(activity,
							"android.permission.WRITE_EXTERNAL_STORAGE") != android.content.pm.PackageManager.PERMISSION_GRANTED)
				{
					Context context = fragment.getContext();
					if (context != null)
					{
						Intent intent
								= new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						intent.setData(
								Uri.fromParts("package", context.getPackageName(), null));
						FragmentActivity hostActivity = fragment.getActivity();
						if (hostActivity != null)
						{
							hostActivity.startActivityForResult(intent, 1212);
						}
					}
				}
				else
				{
					Context context2 = fragment.getContext();
					if (context2 != null)
					{
						boolean sortedFlag
								= SharedState.sortedFlag;
						// If storage access is already held, the permission prompt is simply
						// hidden. Without it, Android 11 and later open the all-files-access
						// settings, while older versions do nothing.
						if (FileListUtils.hasStorageAccess(fragment.requireActivity()))
						{
							AllFilesFragmentBinding binding
									= fragment.binding;
							binding.permissionView.setVisibility(View.GONE);
						}
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
						{
							Intent intent2 = new Intent(
									"android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
							intent2.setData(Uri.fromParts("package",
														  context2.getPackageName(),
														  null));
							// Started from the fragment rather than the activity as above, so the
							// result comes back to the fragment.
							fragment.startActivityForResult(
									intent2, 2453);
						}
					}
				}
				break;
			}
			case 1:
			{
				android.app.Dialog dialog = (android.app.Dialog)target;
				int i5
						= OfficeViewerActivity.INITIAL_VALUE;
				dialog.dismiss();
				break;
			}
			case 2:
			{
				FileSpec fileSpec = (FileSpec)target;
				try
				{
					Context context = view.getContext();
					App.logEvent("SHARE");
					Intent intent = new Intent("android.intent.action.SEND");
					// Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen app
					// read the stream URI.
					intent.addFlags(1);
					intent.putExtra(
							"android.intent.extra.STREAM",
							fileSpec.getUri(context));
					intent.setType(
							fileSpec.mimeType);

					context.startActivity(
							Intent.createChooser(intent,
												 context.getString(
														 R.string.mix_txt_share_via)));
				}
				catch (Exception e)
				{
					// Any failure while resolving the URI or launching the chooser ends here, with
					// a generic message shown on the application context.
					Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			case 3:
			{
				// The sheet's owner holds the comment item as primary and its controller as
				// secondary. With no owner, or with no host, gesture layout or container on the
				// controller, the click does nothing.
				TaggedHandler taggedHandler
						= (TaggedHandler)((CommentSheet)target)
								  .owner;
				if (taggedHandler != null)
				{
					CommentController commentController
							= (CommentController)
									  taggedHandler.secondary;
					CommentItem commentItem
							= (CommentItem)taggedHandler.primary;
					if (commentController.host != null)
					{
						SheetDialogLayout sheetDialogLayout
								= commentController.primaryGesture;
						if (sheetDialogLayout != null)
						{
							View view2
									= commentController.container;
							if (view2 != null)
							{
								// One-element arrays let TaskHost and the close action share the
								// sheet and the frame id, which are filled in only after those
								// objects are built.
								CommentSheet[] commentSheets
										= new CommentSheet[1];
								long[] frameIds = new long[1];
								commentSheets[0]
										= new CommentSheet(view2.getContext(),
															 view2.getContext()
																	 .getString(
																			 R.string.chrome_comment_reply_composer_title),
															 view2.getContext()
																	 .getString(
																			 R.string.chrome_comment_reply_composer_subtitle),
															 new TaskHost(commentController, sheetDialogLayout, commentSheets, frameIds, commentItem, 19));

								CommentSheet commentSheet
										= commentSheets[0];
								b9_2 closeAction
										= new b9_2(8, commentController, sheetDialogLayout, commentSheet, frameIds, commentItem);
								// The same action serves both back and close, so both exits go
								// through one path.
								commentSheet.setBackAction(closeAction);
								commentSheet.setCloseAction(closeAction);

								// Assigned last, once the handlers exist; they read it through the
								// shared array.
								frameIds[0] = commentController.updateFrame(commentSheet);
								commentSheet.post(new AdTaskRunner(commentSheet, 27));
							}
						}
					}
				}
				break;
			}
			default:
			{
				CropFragment cropFragment = (CropFragment)target;
				cropFragment.handleClick();
			}
		}
	}
}
