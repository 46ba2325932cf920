package app.pdf.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.briteto.pdfreader.pdfviewer.R;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chat.adapter.ActionClickListener;
import app.revenue.NativeLookup;
import app.forms.FormField;
import app.privacy.ActivityUtils;
import app.sheet.DismissReason;
import app.sheet.SheetController;
import signing.SigningException;
import signing.SigningIdentity;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import app.task.Job;
import app.task.ResultListener;
import app.task.TaskKey;
import app.task.TaskResult;

public final class SignatureCertificateTask implements ResultListener, Job {
    public final int kind;
    public final Object activity;
    public final Object source;
    public final Object target;
    public final Serializable secret;
    public final Object recycled;
    public final Object owner;
    public final Object callback;

    public SignatureCertificateTask(ActionClickListener listener, TaskKey key, Uri uri, char[] secret, Bitmap bitmap, String owner, String callback) {
        this.kind = 3;
        this.activity = listener;
        this.source = key;
        this.target = uri;
        this.secret = secret;
        this.recycled = bitmap;
        this.owner = owner;
        this.callback = callback;
    }

    public SignatureCertificateTask(Activity activity, SheetController[] sheets, AtomicBoolean started, DialogSession session, AtomicBoolean finished, AtomicBoolean recycledFlag, TaggedDispatcher callbacks, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.source = sheets;
        this.target = started;
        this.owner = session;
        this.secret = finished;
        this.recycled = recycledFlag;
        this.callback = callbacks;
    }

    @Override // app.task.ResultListener
    public void onResult(TaskResult result) {
        switch (this.kind) {
            case 0:
                Activity activity = (Activity) this.activity;
                SheetController[] sheets = (SheetController[]) this.source;
                AtomicBoolean started = (AtomicBoolean) this.target;
                DialogSession session = (DialogSession) this.owner;
                AtomicBoolean finished = (AtomicBoolean) this.secret;
                AtomicBoolean recycledFlag = (AtomicBoolean) this.recycled;
                TaggedDispatcher callbacks = (TaggedDispatcher) this.callback;
                if (ActivityUtils.isSheetActive(activity, sheets[0], started)) {
                    FormField field = result.cached ? (FormField) result.value : null;
                    if (field == null) {
                        session.showError(activity.getString(R.string.chrome_form_action_failed));
                    } else if (finished.compareAndSet(false, true)) {
                        recycledFlag.set(true);
                        if (session.isActive()) {
                            // The sheet closes as committed, as it does for a value left as it was.
                            sheets[0].setOption(DismissReason.COMMIT);
                            callbacks.dispatch(result.key, true, field);
                        }
                    }
                }
                return;
            case 1:
                Activity activity2 = (Activity) this.activity;
                SheetController[] sheets2 = (SheetController[]) this.source;
                AtomicBoolean started2 = (AtomicBoolean) this.target;
                DialogSession session2 = (DialogSession) this.owner;
                AtomicBoolean finished2 = (AtomicBoolean) this.secret;
                AtomicBoolean recycledFlag2 = (AtomicBoolean) this.recycled;
                TaggedDispatcher callbacks2 = (TaggedDispatcher) this.callback;
                if (ActivityUtils.isSheetActive(activity2, sheets2[0], started2)) {
                    FormField field2 = result.cached ? (FormField) result.value : null;
                    if (field2 == null) {
                        session2.showError(activity2.getString(R.string.chrome_form_action_failed));
                    } else if (finished2.compareAndSet(false, true)) {
                        recycledFlag2.set(true);
                        if (session2.isActive()) {
                            sheets2[0].setOption(DismissReason.COMMIT);
                            callbacks2.dispatch(result.key, true, field2);
                        }
                    }
                }
                return;
            default:
                Activity activity3 = (Activity) this.activity;
                SheetController[] sheets3 = (SheetController[]) this.source;
                AtomicBoolean started3 = (AtomicBoolean) this.target;
                DialogSession session3 = (DialogSession) this.owner;
                AtomicBoolean finished3 = (AtomicBoolean) this.secret;
                AtomicBoolean recycledFlag3 = (AtomicBoolean) this.recycled;
                TaggedDispatcher callbacks3 = (TaggedDispatcher) this.callback;
                if (ActivityUtils.isSheetActive(activity3, sheets3[0], started3)) {
                    FormField field3 = result.cached ? (FormField) result.value : null;
                    if (field3 == null) {
                        session3.showError(activity3.getString(R.string.chrome_form_action_failed));
                    } else if (finished3.compareAndSet(false, true)) {
                        recycledFlag3.set(true);
                        if (session3.isActive()) {
                            sheets3[0].setOption(DismissReason.COMMIT);
                            callbacks3.dispatch(result.key, true, field3);
                        }
                    }
                }
                return;
        }
    }

    @Override // app.task.Job
    public Object run() throws SigningException, FileNotFoundException {
        ActionClickListener listener = (ActionClickListener) this.activity;
        TaskKey key = (TaskKey) this.source;
        Uri uri = (Uri) this.target;
        char[] secret = (char[]) this.secret;
        Bitmap bitmap = (Bitmap) this.recycled;
        String owner = (String) this.owner;
        String callback = (String) this.callback;
        PdfPageView view = ((SignatureInputShowListener) listener.target).view;
        DocumentEngine engine = view.pdfEngine;
        InputStream stream = null;
        Object mode = null;
        try {
            stream = view.context.getContentResolver().openInputStream(uri);
            if (stream == null) {
                throw new IllegalArgumentException("Could not open certificate file");
            }
            SigningIdentity identity = ((PdfEditorSession) engine).loadIdentity(stream, secret);
            int signPage = key.pageNumber;
            int signGeneration = key.generation;
            if (((PdfEditorSession) engine).signField(signPage, signGeneration, identity, bitmap, owner, callback)) {
                int page = key.pageNumber;
                int generation = key.generation;
                Object _signed_snapshot = NativeLookup.toFormField(page, ((PdfEditorSession) engine).getWidget(page, generation));
                if (_signed_snapshot != null && bitmap != null) {
                    view.signatureStore.saveSignature(bitmap);
                }
                mode = _signed_snapshot;
            }
            return mode;
        } finally {
            Arrays.fill(secret, '\u0000');
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
