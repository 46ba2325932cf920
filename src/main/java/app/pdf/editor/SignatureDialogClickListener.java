/*
 * Handles clicks in three dialogs, picked by kind. Kind 0 answers the signature-source choice:
 * extra lists the string resource ids of the shown items, so the clicked index chooses between a
 * drawing dialog, a list of saved signatures or, for any other id, an image picker. Kind 1 answers
 * that saved list, built by kind 0 with the files array as extra, and stamps the chosen file onto
 * the page as a signature image annotation. Any other kind renames a file using typed text. The
 * three Object fields are cast per kind, so the constructor arguments must match the kind.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;

import java.io.File;
import java.util.ArrayList;

import app.actions.BaseFileFragment;
import annotation.AnnotationCategory;
import app.signature.InkView;
import base.BaseActivity;

public final class SignatureDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * target is the RectF of the signature area for kinds 0 and 1 and the File to rename
     * otherwise. owner is the PdfPageView or the BaseFileFragment, and extra is the id list, the
     * File array or the EditText. Note that the constructor takes them in the order owner, extra,
     * target.
     */
    public final Object target;
    public final Object owner;
    public final Object extra;

    public SignatureDialogClickListener(int kind, Object owner, Object extra, Object target) {
        this.kind = kind;
        this.target = target;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface di, int i) {
        switch (this.kind) {
            case 0:
                RectF rect = (RectF) this.target;
                PdfPageView view = (PdfPageView) this.owner;
                SignatureFileStore signatureStore = view.signatureStore;
                Context context = view.context;
                // i is the clicked item index, so the Integer ids in extra must sit at the same
                // positions as the dialog items, or get throws or the unboxing fails.
                int intValue = ((Integer) ((ArrayList) this.extra).get(i)).intValue();
                int i2 = 0;
                if (intValue == R.string.chrome_virtual_signature_draw) {
                    float density = view.getResources().getDisplayMetrics().density;
                    // Padding is 16dp in pixels. At density 2.0 that is 32px at the sides and 16px
                    // at the top, and the ink area below is 180dp, which is 360px.
                    int i3 = (int) (16.0f * density);
                    LinearLayout layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(i3, i3 / 2, i3, 0);
                    InkView inkView = new InkView(context, signatureStore.context.getSharedPreferences("mupdf_signature_prefs", Context.MODE_PRIVATE).getInt("signatureColor", -65536));
                    layout.addView(inkView, new LinearLayout.LayoutParams(-1, (int) (density * 180.0f)));
                    layout.addView(view.buildSignatureButtons(inkView, context.getString(R.string.chrome_sign_builder_clear)));
                    // Both buttons are built with null listeners. The real OK handler is attached
                    // by SignatureDialogShowListener once the dialog is shown.
                    AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.chrome_virtual_signature_draw).setView(layout).setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null).setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null).create();
                    dialog.setOnShowListener(new SignatureDialogShowListener(view, dialog, inkView, rect));
                    dialog.show();
                    return;
                } else if (intValue == R.string.chrome_virtual_signature_saved) {
                    File[] files = signatureStore.listSavedSignatures();
                    // With no saved files only a toast is shown and no list dialog opens.
                    if (files.length == 0) {
                        Toast.makeText(context, R.string.chrome_virtual_signature_none_saved, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] ss = new String[files.length];
                    while (i2 < files.length) {
                        // Items are labelled by 1-based position, so files[0] shows as item 1, and
                        // the clicked index maps straight back to files[i] in kind 1.
                        ss[i2] = context.getString(R.string.chrome_virtual_signature_saved_item, new Object[]{Integer.valueOf(i2 + 1)});
                        i2++;
                    }
                    // Arguments are kind 1, owner view, extra files and target rect, matching the
                    // casts in case 1.
                    new AlertDialog.Builder(context).setTitle(R.string.chrome_virtual_signature_saved).setItems(ss, new SignatureDialogClickListener(1, view, files, rect)).show();
                    return;
                } else {
                    // A copy of the rect and the current page are stored on the view, and the view
                    // on the activity, before the picker starts. The result arrives with request
                    // code 3. Without a BaseActivity context these view fields are still set, but
                    // only a toast follows.
                    view.imageTargetRect = new RectF(rect);
                    view.imageTargetPage = view.page;
                    if (context instanceof BaseActivity) {
                        // Any BaseActivity context reaching this line must be a
                        // DocumentActivity, or the cast throws.
                        DocumentActivity documentActivity = (DocumentActivity) (BaseActivity) context;
                        documentActivity.virtualSignaturePageView = view;
                        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent.addCategory("android.intent.category.OPENABLE");
                        intent.setType("image/*");
                        intent.addFlags(1);
                        ExternalOpenAdsBridge.pendingOpenAds();
                        documentActivity.startActivityForResult(intent, 3);
                        return;
                    }
                    Toast.makeText(context, R.string.chrome_image_picker_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                // An index below zero or at or past the end of the array returns without doing
                // anything.
                if (i >= 0) {
                    File[] files2 = (File[]) this.extra;
                    if (i < files2.length) {
                        PdfPageView view2 = (PdfPageView) this.owner;
                        Context context2 = view2.context;
                        File file = files2[i];
                        RectF rect2 = (RectF) this.target;
                        try {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                DocumentEngine engine = view2.pdfEngine;
                                int h = view2.page;
                                // The decoded bitmap is scaled to a size derived from the rect,
                                // then added on the view's current page as a SIGN image
                                // annotation.
                                Bitmap bitmap2 = SignatureFileStore.scaleBitmap(bitmap, SignatureFileStore.sizeFor(rect2));
                                PdfEditorSession session = (PdfEditorSession) engine;
                                AnnotationHit _added = session.addImageAnnotation(h, rect2, bitmap2, AnnotationCategory.SIGN);
                                // A null result means the add failed. On success signatureAdded is
                                // set on a DocumentActivity, and that sends a later save without a
                                // URI, or with save-as required, through the signed_export gate in
                                // DocumentActionRunnable.
                                if (_added == null) {
                                    Toast.makeText(context2, R.string.chrome_virtual_signature_saved_add_failed, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (context2 instanceof DocumentActivity) {
                                        ((DocumentActivity) context2).signatureAdded = true;
                                    }
                                    Toast.makeText(context2, R.string.chrome_virtual_signature_saved_added, Toast.LENGTH_SHORT).show();
                                    view2.selectAfterEdit(_added);
                                    view2.reloadForms();
                                }
                            } else {
                                // A file that does not decode throws here, so the catch below
                                // shows the detailed failure toast with this message. Exceptions
                                // from scaling or adding land in that catch too.
                                throw new IllegalArgumentException("Could not load saved signature");
                            }
                        } catch (Exception e) {
                            Toast.makeText(context2, context2.getString(R.string.chrome_virtual_signature_saved_add_failed_detail, e.getMessage()), Toast.LENGTH_LONG).show();
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
            default:
                BaseFileFragment baseFileFragment = (BaseFileFragment) this.owner;
                // The new name is the EditText text, inside ImageToPDF under the app's files
                // directory. The dialog is dismissed whatever renameTo returns.
                File renamed = new File(baseFileFragment.requireContext().getFilesDir() + "/ImageToPDF", ((EditText) this.extra).getText().toString());
                ((File) this.target).renameTo(renamed);
                di.dismiss();
                return;
        }
    }
}
