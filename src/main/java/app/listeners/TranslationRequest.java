package app.listeners;

import app.annotation.MarkupController;
import app.annotation.PendingAction;
import pdf.editor.ui.ResultCallback;
import pdf.editor.ui.TaskSubmitter;
import poifs.DataBlock;
import poifs.RawDataBlock;

/**
 * One class for several kinds: 13 hands a submitted task's result on unless its submitter was
 * cancelled, 17 finishes a markup create, 22 is a shape's outline properties, and a wrapped
 * RawDataBlock is one big block of an archive's stream.
 */
public final class TranslationRequest implements ResultCallback, DataBlock {
    public final int kind;
    public final Object owner;
    public final Object target;
    public byte[] data;

    public TranslationRequest(int kind) {
        this(null, null, kind);
    }

    public TranslationRequest(RawDataBlock block) {
        this(null, block, 0);
        this.data = block.getData();
    }

    public TranslationRequest(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    /** Takes a copy of the source's properties. */
    public void copyFrom(TranslationRequest src) {
        this.data = src.data == null ? null : src.data.clone();
    }

    @Override
    public byte[] getData() {
        return this.data;
    }

    @Override
    public void onResult(Object result) {
        switch (this.kind) {
            case 13:
                // A cancelled submitter never calls its callback.
                if (!((TaskSubmitter) this.owner).cancelled.get()) {
                    ((ResultCallback) this.target).onResult(result);
                }
                break;
            case 17: {
                PendingAction action = (PendingAction) this.target;
                action.result = result;
                action.ready = true;
                ((MarkupController) this.owner).finishCreate(action);
                break;
            }
            default:
                break;
        }
    }
}
