package parts;

import app.pdf.MultiPurposeHolder;

/** The shadow effect of an HWP picture: its colour bytes and colour effects (data). */
public final class ReviewListener {
    public final int kind;
    public final MultiPurposeHolder data = new MultiPurposeHolder(20);

    public ReviewListener(int kind) {
        this.kind = kind;
    }
}
