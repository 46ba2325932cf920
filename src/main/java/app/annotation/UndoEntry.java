package app.annotation;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.briteto.pdf.PdfCore;
import com.facebook.appevents.ViewerHelpers;

import annotation.AnnotationRecord;
import app.state.AnnotationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A snapshot of one annotation, kept so that it can be created again on its page.
 */
public final class UndoEntry {
    public final int kind;
    public final int objectId;
    public final AnnotationRecord annotation;
    public final RectF bounds;
    public final PointF point;
    public final float[] coordinates;
    public final String text;
    public final String replyText;
    public final String title;
    public final float fontSize;
    public final int flags;
    public final Integer color;
    public final Bitmap bitmap;
    public final List<UndoEntry> replies;

    public UndoEntry(int kind, int objectId, AnnotationRecord annotation, RectF bounds, PointF point,
              float[] coordinates, String text, String replyText, String title, float fontSize,
              int flags, Integer color, Bitmap bitmap, List<UndoEntry> replies) {
        this.kind = kind;
        this.objectId = objectId;
        this.annotation = annotation;
        // Bounds, point and coordinates are copied, so later changes by the caller do not alter
        // the snapshot.
        this.bounds = bounds == null ? null : new RectF(bounds);
        this.point = point == null ? null : new PointF(point.x, point.y);
        this.coordinates = coordinates != null ? coordinates.clone() : null;
        // Null strings become "", so recreate can test isEmpty without null checks.
        this.text = text == null ? "" : text;
        this.replyText = replyText == null ? "" : replyText;
        this.title = title == null ? "" : title;
        this.fontSize = fontSize;
        this.flags = flags;
        this.color = color;
        this.bitmap = bitmap;
        // An unmodifiable copy, or the shared empty list when there are no replies, so the
        // caller's list cannot change this entry.
        this.replies = replies == null || replies.isEmpty()
                ? Collections.<UndoEntry>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(replies));
    }

    /** Returns an immutable ARGB_8888 copy of the bitmap, or null if it is missing, recycled or cannot be copied. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } catch (RuntimeException | OutOfMemoryError e) {
                ViewerHelpers.log("ezpdf history: could not copy a bitmap for undo: " + e);
                return null;
            }
        }
        return null;
    }

    /** Applies the recorded bounds to the annotation; true when there are none to apply. */
    public final boolean applyBounds(PdfCore pdf, String annotRef) {
        // With no bounds there is nothing to apply, and that counts as success.
        return bounds == null || pdf.setAnnotRect(objectId, bounds, annotRef);
    }

    /**
     * Creates the annotation this entry describes and returns its new reference, or {@code null}
     * when the kind is unknown, data is missing or creation fails.
     */
    public final String recreate(PdfCore pdf, AnnotationManager sync) {
        try {
            String result;
            switch (kind) {
                case 1:
                    // Replies are re-created with a null sync, so a kind-1 reply yields null.
                    result = sync == null ? null : sync.createInkAnnotationDispatch(annotation);
                    break;

                case 2:
                    result = recreateNote(pdf);
                    break;

                case 3: {
                    // replyText holds the parent note's reference; recreateNote sets it to the new
                    // note's reference.
                    String replyTo = replyText;
                    if (replyTo.isEmpty()) return null;
                    String replyRef = pdf.addCommentReply(objectId, replyTo, text);
                    if (replyRef == null) return null;
                    // The /IRT link is only written when COS access is available. If it fails,
                    // this is logged and the reply is still returned.
                    if (PdfCore.isCosAvailable() && !pdf.setIrtReply(objectId, replyRef, replyTo))
                        ViewerHelpers.log("ezpdf history: restored reply has no /IRT");
                    return replyRef;
                }
                case 4: {
                    if (bounds == null || bitmap == null) return null;
                    String stampRef = pdf.addVisualStamp(objectId, bounds, bitmap, title);
                    // The bitmap is replaced with the colour only when a colour was recorded.
                    if (stampRef != null && color != null)
                        pdf.replaceStampBitmap(objectId, stampRef, bitmap, color);
                    return stampRef;
                }
                case 5:
                    if (bounds == null) return null;
                    return pdf.addEditText(objectId, bounds, text, fontSize, flags);

                case 6:
                    if (bounds == null || bitmap == null) return null;
                    return pdf.addEditImage(objectId, bounds, bitmap);

                case 7:
                    // Quads when there are any, otherwise the bounds.
                    if (coordinates != null && coordinates.length > 0)
                        result = pdf.addRedactAnnotQuads(objectId, coordinates);
                    else if (bounds != null)
                        result = pdf.addRedactAnnot(objectId, bounds);
                    else
                        result = null;
                    break;

                default:
                    return null;
            }
            return result;
        } catch (RuntimeException e) {
            ViewerHelpers.log("ezpdf history: could not re-create annotation: " + e);
            return null;
        }
    }

    /**
     * Creates a sticky note with its text at the recorded point, applies the recorded bounds and
     * re-creates the replies onto the new note.
     */
    public final String recreateNote(PdfCore pdf) {
        // A note cannot be placed without its point.
        if (point == null) return null;
        String annotRef = pdf.addStickyNote(objectId, text, point.x, point.y);
        if (annotRef == null) return null;
        // The result is ignored, so the note is kept even when the bounds cannot be set.
        applyBounds(pdf, annotRef);
        // Each reply is rebuilt with replyText set to the new note's reference, so it attaches to
        // the re-created note. Failed replies are skipped silently.
        for (UndoEntry reply : replies)
            new UndoEntry(reply.kind, reply.objectId, reply.annotation, reply.bounds, reply.point,
                    reply.coordinates, reply.text, annotRef, reply.title, reply.fontSize,
                    reply.flags, reply.color, reply.bitmap, reply.replies).recreate(pdf, null);
        return annotRef;
    }

    /** Folds a later entry about the same object into this one. */
    public final UndoEntry merge(UndoEntry given) {
        // A null entry changes nothing.
        if (given == null) return this;
        // A kind-0 entry only contributes its bounds.
        if (given.kind == 0
                && kind != 0)
            return new UndoEntry(kind, objectId, annotation, given.bounds, point, coordinates,
                    text, replyText, title, fontSize, flags, color, bitmap, replies);
        // A kind-8 entry only contributes its text.
        if (given.kind == 8
                && kind != 8)
            return new UndoEntry(kind, objectId, annotation, bounds, point, coordinates,
                    given.text, replyText, title, fontSize, flags, color, bitmap, replies);
        // Any other combination is fully replaced by the later entry.
        return given;
    }

}
