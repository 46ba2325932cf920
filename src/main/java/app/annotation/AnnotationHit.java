package app.annotation;

import android.graphics.RectF;

import java.nio.ByteBuffer;

import annotation.AnnotationCategory;
import app.refs.PdfAnnotationRef;

/**
 * kind decides which fields hold what: for kind 0, rect is a RectF and source is a name; for kind
 * 1, both hold a PdfAnnotationRef.
 */
public final class AnnotationHit {
    /** 0 for an annotation hit, 1 for an instance built over a root reference. */
    public final int kind;
    public int objectId;
    public int type;
    public final Object source;
    public Object rect;
    public Object domain;
    public int role;

    // annotation
    public AnnotationHit(int objectId, String name, RectF rect, int type, AnnotationCategory domain, int role) {
        this.kind = 0;
        this.objectId = objectId;
        this.source = name;
        this.rect = rect;
        this.type = type;
        this.domain = domain == null ? AnnotationCategory.NONE : domain;
        this.role = role;
    }

    // starts in state 1 at the given root reference
    public AnnotationHit(PdfAnnotationRef fieldHit) {
        this.kind = 1;
        this.objectId = 1;
        this.source = fieldHit;
        this.rect = fieldHit;
    }

    /**
     * Returns a kind-1 hit to the state its constructor set, with rect back at the source
     * reference.
     */
    public void reset() {
        objectId = 1;
        rect = this.source;
        role = 0;
    }

    // True when the current reference's metadata has its default-emoji flag set, or when the type is U+FE0F.
    public boolean hasEmojiVariation() {
        // Throws ClassCastException unless rect holds a PdfAnnotationRef, as it does for kind 1.
        var annotRef = (PdfAnnotationRef) rect;
        var dirty = annotRef.root;
        // The metadata's default-emoji flag; false when the font data lacks it.
        var off = dirty.isDefaultEmoji();
        if (off)
            return true;
        return type == '\uFE0F';
    }

    @Override
    public String toString() {
        // Kind 1 falls back to Object.toString.
        switch (kind) {
            case 0:
                return "EzPdfAnnotationHit{objectId=" + objectId + ", nm='" + source + "', type=" + type
                        + ", domain=" + domain + ", role=" + role + ", " + rect + "}";
            default:
                return super.toString();
        }
    }
}
