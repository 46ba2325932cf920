package app.refs;

import androidx.emoji2.text.EmojiMetadata;

/**
 * The root reference that a kind-1 AnnotationHit starts at and returns to on reset: the metadata
 * of the matched emoji node.
 */
public final class PdfAnnotationRef {
    public final EmojiMetadata root;

    public PdfAnnotationRef(EmojiMetadata root) {
        this.root = root;
    }
}
