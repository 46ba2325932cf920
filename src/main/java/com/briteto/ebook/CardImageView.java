package com.briteto.ebook;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view built in code; kind tells its users apart (1 page layers of the PDF page view,
 * 2 the scanner's capture preview).
 */
public final class CardImageView extends ImageView {
    public final int kind;

    public CardImageView(Context context, int kind) {
        super(context);
        this.kind = kind;
    }
}
