/*
 * Click listener for a file's bottom sheet actions. Mode 0 emails the file, mode 1 shares it as a
 * PDF, and any other mode opens a rename dialog. Each branch first dismisses the fragment's bottom
 * sheet, then builds its intent or dialog from a FileProvider content URI or from the file name.
 */
package app.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.SignatureDialogClickListener;

import share.UriGrantHelper;

import java.io.File;
import java.util.ArrayList;

public final class FileActionClick implements View.OnClickListener {
    public final int mode;
    public final BaseFileFragment fragment;
    public final File file;

    public FileActionClick(BaseFileFragment fragment, File file, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        // Mode values: 0 sends by email, 1 shares as a PDF, and anything else, for example 2,
        // renames.
        switch (this.mode) {
            case 0:
                BaseFileFragment emailFragment = this.fragment;
                emailFragment.getBottomSheet().dismiss();
                // The authority is the package name plus ".provider". It has to match the
                // FileProvider declared for the app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(emailFragment.requireContext(), emailFragment.requireContext().getPackageName() + ".provider", this.file);
                Intent email = new Intent(Intent.ACTION_SEND);
                // The type is text/plain even though the file is attached as a stream, so the
                // chooser lists apps that accept plain text.
                email.setType("text/plain");
                email.putExtra(Intent.EXTRA_STREAM, uri);
                email.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                emailFragment.startActivity(Intent.createChooser(email, "Send via Email..."));
                return;

            case 1:
                BaseFileFragment shareFragment = this.fragment;
                shareFragment.getBottomSheet().dismiss();
                Uri uri_ = FileProvider.getUriForFile(shareFragment.requireContext(), shareFragment.requireContext().getPackageName() + ".provider", this.file);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The calling package is put under both the androidx and the support library key
                // names, as ShareCompat does, so a target reading either key can identify the
                // sender.
                sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", shareFragment.requireActivity().getPackageName());
                sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", shareFragment.requireActivity().getPackageName());
                // The share target opens as its own document task.
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // Walk the context wrappers to find the hosting activity
                Activity activity = null;
                // The loop unwraps ContextWrappers until it reaches an Activity or a context that
                // is not a wrapper. Since requireActivity already returns an Activity, the loop
                // stops on its first step.
                for (Context context = shareFragment.requireActivity(); activity == null && context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                }
                if (activity != null) {
                    ComponentName componentName = activity.getComponentName();
                    sendIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    sendIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }
                // The list holds the one URI, or stays null when there is none. The branches below
                // choose the intent shape from its size.
                ArrayList<Uri> list = null;
                if (uri_ != null) {
                    list = new ArrayList<>();
                    list.add(uri_);
                }
                if (list == null || list.size() <= 1) {
                    sendIntent.setAction("android.intent.action.SEND");
                    // With no URI, any stale stream extra and clip data are removed so no
                    // attachment is offered.
                    if (list == null || list.isEmpty()) {
                        sendIntent.removeExtra("android.intent.extra.STREAM");
                        sendIntent.setClipData(null);
                        // The mask -2 clears bit 1, which is FLAG_GRANT_READ_URI_PERMISSION, and
                        // keeps all other flags.
                        sendIntent.setFlags(sendIntent.getFlags() & -2);
                    } else {
                        sendIntent.putExtra("android.intent.extra.STREAM", (Parcelable) list.get(0));
                        // Putting the URI in ClipData as well as EXTRA_STREAM lets the read grant
                        // apply to it when the target starts.
                        UriGrantHelper.addStreamClipData(sendIntent, list);
                    }
                } else {
                    sendIntent.setAction("android.intent.action.SEND_MULTIPLE");
                    sendIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                    UriGrantHelper.addStreamClipData(sendIntent, list);
                }
                // The data URI is set before the type because setData clears any type already set.
                // Calling setType afterwards keeps both.
                sendIntent.setData(uri_);
                sendIntent.setType("application/pdf");
                // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the target read the content
                // URI.
                sendIntent.addFlags(1);
                // If no installed app resolves the intent, nothing starts and the user gets no
                // message.
                if (sendIntent.resolveActivity(shareFragment.requireContext().getPackageManager()) != null) {
                    shareFragment.startActivity(sendIntent);
                    return;
                }
                return;

            default:
                BaseFileFragment renameFragment = this.fragment;
                renameFragment.getBottomSheet().dismiss();
                AlertDialog.Builder dialog = new AlertDialog.Builder(renameFragment.requireContext());
                View dialogView = renameFragment.getLayoutInflater().inflate(R.layout.rename_layout, null);
                dialog.setView(dialogView);
                EditText editText = dialogView.findViewById(R.id.renameEditText2);
                File file = this.file;
                // The field starts with the full current name, extension included.
                editText.setText(file.getName()); // Set edittext to file name
                dialog.setTitle(renameFragment.getResources().getString(R.string.rename));
                // Mode 2 of SignatureDialogClickListener gets the fragment, the EditText and the
                // file the rename applies to.
                dialog.setPositiveButton(renameFragment.getResources().getString(R.string.rename), new SignatureDialogClickListener(2, renameFragment, editText, file));
                dialog.setNegativeButton(renameFragment.getResources().getString(mu.bruno.lib.R.string.cancel), new DialogClickListener(0));
                dialog.create().show();
                return;
        }
    }
}
