package app.signature;

import android.content.Context;

/**
 * What a signature picker was opened with, so that it can be opened again the same way (after a
 * saved image is deleted): the folder, the title, the placed size and the placing hint.
 */
public final class SignPickerRequest {
    public final SignTool tool;
    public final Context context;
    /** "signatures" or "initials". */
    public final String folderName;
    /** The picker's title. */
    public final String anchor;
    /** Width and height that a picked image is placed at, in points; 0 for the default size. */
    public final float onPicked;
    public final float onCancelled;
    /** The hint shown while the picked image is placed. */
    public final int options;

    public SignPickerRequest(SignTool tool, Context context, String folderName, String anchor, float onPicked,
            float onCancelled, int options) {
        this.tool = tool;
        this.context = context;
        this.folderName = folderName;
        this.anchor = anchor;
        this.onPicked = onPicked;
        this.onCancelled = onCancelled;
        this.options = options;
    }
}
