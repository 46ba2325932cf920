/*
 * Connects the soft keyboard to the editor's draft text. The draft's buffer is exposed as the
 * Editable, and the whole text is reported on extraction. Batch edits are mirrored into the span
 * watcher, and key events reach the controller before the base handling. Cursor update requests go
 * to the caret controller. Committed image content is copied to a temporary file whose path is
 * handed to the page edit controller as a pending image.
 */
package pdf.editor.ui;

import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import app.state.CollectionUtils;
import app.delegate.MultiHandler;
import app.pdf.MultiPurposeHolder;

import java.io.File;

public final class EditorInputConnection extends BaseInputConnection {

    public final EditorController host;

    @Override
    public final boolean requestCursorUpdates(int i) {
        return host.caretController.updateCursorIfNeeded(i);
    }

    @Override
    public final boolean requestCursorUpdates(int i, int i2) {
        return host.caretController.updateCursorIfNeeded(i);
    }

    public EditorInputConnection(EditorController readingLayoutHost) {
        // Passing true declares a full editor, so the base class edits the Editable returned by
        // getEditable.
        super(readingLayoutHost.view, true);
        this.host = readingLayoutHost;
    }

    @Override
    public final boolean beginBatchEdit() {
        // The base batch opens before the watcher's batch, and endBatchEdit closes them in reverse
        // order, so the watcher batch nests inside.
        super.beginBatchEdit();
        host.textSpanWatcher.beginBatch();
        return true;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        EditState state = host.draft;
        com.facebook.appevents.ViewerHelpers.log(CollectionUtils.startBuilder(i, "IC.commitContent flags=", " editing=")
                .append(state.textEditing).append(" caret=").append(state.caret).toString());
        MultiPurposeHolder measurer = host.textMeasurer;
        // The context is read up front because both the success and failure toasts need it.
        Context context = (Context) measurer.primary;
        if (inputContentInfo == null) {
            return false;
        }
        ClipDescription description = inputContentInfo.getDescription();
        if (description != null) {
            for (int i2 = 0; i2 < description.getMimeTypeCount(); i2++) {
                String mimeType = description.getMimeType(i2);
                if (mimeType != null && mimeType.startsWith("image/")) {
                    File tempFile = null;
                    boolean requestPermission = false;
                    boolean success = false;
                    try {
                        com.facebook.appevents.ViewerHelpers.log("IME commitContent accepted mime=" + MultiPurposeHolder.mimeTypesToString(description));
                        // Flag bit 1 asks for read permission on the content URI.
                        if ((i & 1) != 0) {
                            inputContentInfo.requestPermission();
                            requestPermission = true;
                        }
                        // Copying to a local file lets the image outlive the content URI grant
                        // that is released below.
                        tempFile = measurer.copyUriToTempFile(inputContentInfo.getContentUri());
                        String absolutePath = tempFile.getAbsolutePath();
                        if (absolutePath == null || absolutePath.length() == 0) {
                            tempFile.delete();
                            return false;
                        }
                        MultiHandler handler = (MultiHandler) measurer.secondary;
                        if (absolutePath.length() != 0) {
                            ((PageEditController) handler.target).setPendingImage(absolutePath);
                            success = true;
                        }
                        if (!success) {
                            tempFile.delete();
                            return false;
                        }
                        Toast.makeText(context, R.string.chrome_image_place_hint, Toast.LENGTH_SHORT).show();
                        return true;
                    } catch (Exception exc) {
                        // The temp file is deleted on failure only if it was not already handed
                        // over as the pending image.
                        if (tempFile != null && !success) {
                            tempFile.delete();
                        }
                        com.facebook.appevents.ViewerHelpers.log("IME commitContent image failed: " + exc);
                        Toast.makeText(context, context.getString(R.string.chrome_image_load_failed, exc.getMessage()), Toast.LENGTH_LONG).show();
                        return false;
                    } finally {
                        if (requestPermission) {
                            try {
                                inputContentInfo.releasePermission();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }
            }
        }
        com.facebook.appevents.ViewerHelpers.log("IME commitContent rejected mime=" + MultiPurposeHolder.mimeTypesToString(description));
        return false;
    }

    @Override
    public final boolean endBatchEdit() {
        host.textSpanWatcher.endBatch();
        super.endBatchEdit();
        return true;
    }

    @Override
    public final Editable getEditable() {
        return host.draft.textBuffer;
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest extractedTextRequest, int i) {
        ExtractedText extractedText = new ExtractedText();
        // The whole buffer is sent with startOffset 0 and partial offsets -1, which tells the
        // keyboard this is full text rather than a partial change.
        extractedText.text = host.draft.textBuffer.toString();
        extractedText.startOffset = 0;
        // Selection getters return -1 when no selection exists; clamping reports caret position 0
        // instead.
        extractedText.selectionStart = Math.max(0, Selection.getSelectionStart(host.draft.textBuffer));
        extractedText.selectionEnd = Math.max(0, Selection.getSelectionEnd(host.draft.textBuffer));
        extractedText.partialStartOffset = -1;
        extractedText.partialEndOffset = -1;
        return extractedText;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent event) {
        // The controller gets first chance; unhandled keys fall through to the base class, which
        // applies them to the Editable.
        if (host.handleKeyEvent(event, "IC.sendKeyEvent")) {
            return true;
        }
        return super.sendKeyEvent(event);
    }
}
