/*
 * Wraps a PdfCore and keeps one document session: it renders page regions into bitmaps, edits
 * annotations, saves and reloads the document, and signs signature fields. The constructor builds
 * a set of helpers that all share the same core and one PolyHolder registry: an annotation
 * manager, a form widget manager, a geometry presenter, an undo history and a task host.
 * Annotation edits go through the annotation manager or the core and then record an UndoEntry in
 * the history, so undo and redo can replay them. Signing takes a snapshot of the document bytes,
 * stamps an appearance, saves, signs the bytes with PdfSigner and reloads the result, restoring
 * the snapshot if any step fails. After the document reloads, the history and job queue are reset,
 * and notifyChanged tells the host screen, closes cached pages and bumps revision.
 */
package app.pdf.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.sign.PdfSigner;
import com.facebook.appevents.ViewerHelpers;

import annotation.AnnotationCategory;
import annotation.AnnotationKind;
import annotation.AnnotationRecord;
import annotation.Quad;

import app.annotation.FormWidgetManager;
import app.annotation.LayoutUtils;
import app.annotation.PendingJob;
import app.annotation.HistoryRecord;
import app.annotation.UndoEntry;
import app.annotation.AnnotationSlot;
import app.annotation.AnnotationHistory;
import app.dispatch.AppHelper;
import app.dispatch.EzTaskHost;
import app.dispatch.DispatchHolder;
import app.edit.AdResult;
import app.geometry.QuadBox;
import app.holder.PageOptions;
import app.holder.EditorAnnotation;
import app.holder.PolyHolder;
import app.markup.QuadMerger;
import app.model.DelegateHolder;
import app.editor.EditController;
import history.StackHolder;
import app.presenter.GeometryPresenter;
import pdf.editor.engine.PdfEditorEngine;
import signing.SignOptions;
import signing.SigningException;
import signing.SigningIdentity;
import app.state.AnnotationManager;
import app.state.TaskHolder;
import app.tasks4.TaskRunnable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Document engine over {@link PdfCore}: renders pages, edits annotations with an undo history,
 * and signs signature fields.
 */
public final class PdfEditorSession implements DocumentEngine {

    /**
     * Annotations are drawn on every drawPageRegion call unless this is set.
     */
    public volatile boolean hidden;
    /// Bumped on every change notification.
    public volatile long revision;
    public volatile boolean loaded;
    /**
     * While set, pageCount returns 0, prepareRender returns false and isOpen reports false.
     */
    public volatile boolean closed;
    /**
     * Stays null until signField succeeds, which sets it to TRUE; no method here sets it back.
     */
    public volatile Boolean lastSigned;
    /** Set by the document screen; page views render in dark mode while it is true. */
    public volatile boolean darkMode;
    /** Whether the outline last read by the document screen was read whole. */
    public volatile boolean outlineComplete;
    /** Whether any page has form widgets; null until the forms chrome has scanned the pages. */
    public Boolean hasFormFields;
    /**
     * May be null; notifyChanged then only bumps revision.
     */
    public DocumentAccess host;
    /**
     * addImageAnnotation stores each stamp bitmap here under its annotation id, and
     * deleteAnnotation removes that entry.
     */
    public final TaskHolder bitmaps = new TaskHolder(11);
    /**
     * deleteAnnotation drops the entry for the deleted id here as well as in bitmaps.
     */
    public final TaskHolder renderedBitmaps = new TaskHolder(11);
    /**
     * Every helper built in the constructor shares this core; a handle of 0 makes isOpen false.
     */
    public final PdfCore core;
    public final AppHelper services;
    /**
     * The same object as services.third, kept here with its own type so callers need no cast.
     */
    public final AnnotationHistory annotationHistory;
    /**
     * The same object as services.fourth; it is reset together with the history after each reload.
     */
    public final EzTaskHost jobs;
    public final DelegateHolder callback;

    /**
     * The AppHelper slots are filled in a fixed order: first is the annotation manager, second the
     * form widget manager, third the history and fourth the task host. The rest of the class casts
     * these slots back by position, so that order must not change.
     */
    public PdfEditorSession(PdfCore core) {
        this.core = core;
        AppHelper s = new AppHelper();
        PolyHolder registry = new PolyHolder(1, (byte) 0);
        // The core is passed twice, and the registry is the same one the form widget manager gets,
        // so both managers resolve names and ids against one table.
        AnnotationManager annots = new AnnotationManager(core, core, registry);
        s.first = annots;
        FormWidgetManager forms = new FormWidgetManager(core, core, registry);
        s.second = forms;
        GeometryPresenter settings = new GeometryPresenter();
        // The presenter's two queues and its dispatcher are set up before the history is given a
        // reference to the presenter.
        settings.queueA = new ArrayDeque<>();
        settings.queueB = new ArrayDeque<>();
        settings.annotations = annots;
        // The presenter and the history both take their PdfCore from the annotation manager's
        // primary field.
        settings.pdfCore = (PdfCore) annots.primary;
        settings.core = core;
        settings.dispatcher = new DispatchHolder(settings, settings, 18);
        AdResult editing = new AdResult(forms, core);
        AnnotationHistory edits = new AnnotationHistory();
        // The undo and redo stacks and the applied-annotation map start out empty; undoCount,
        // redoCount and deleteAnnotation reach into them under historyLock.
        edits.undoStack = new ArrayDeque<>();
        edits.redoStack = new ArrayDeque<>();
        edits.appliedAnnotations = new HashMap<>();
        edits.annoManager = annots;
        edits.geometryPresenter = settings;
        edits.pdfCore = (PdfCore) annots.primary;
        // The core object itself is the history lock, so every synchronized block on historyLock
        // locks on the core.
        edits.historyLock = core;
        s.third = edits;
        s.fourth = new EzTaskHost(forms, editing, core);
        services = s;
        // Cast back from the slots just filled, so the fields match what services holds.
        annotationHistory = (AnnotationHistory) services.third;
        jobs = (EzTaskHost) services.fourth;
        callback = new DelegateHolder(this);
    }

    /**
     * Reads in 64 KiB chunks until read returns -1. It returns null when reading fails, when the
     * heap runs out, or when the stream is empty, so callers cannot tell an empty file from an
     * error. It does not close the stream; loadFromFile closes it in its own finally block.
     */
    public static byte[] readAll(FileInputStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        try {
            while (true) {
                int read = stream.read(buffer);
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException | OutOfMemoryError e) {
            ViewerHelpers.log("ezpdf could not read the document: " + e);
            return null;
        }
        // An empty stream is treated as a failure, so a caller never receives a zero-length array.
        if (out.size() == 0) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Accepts null and already recycled bitmaps, so it can be called more than once on the same
     * reference.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Copies the four corner points of each Quad into a QuadBox, in the order they are stored. An
     * empty array gives a new empty array, and a null array throws NullPointerException when its
     * length is read.
     */
    public static QuadBox[] toQuadBoxes(Quad[] quads) {
        if (quads.length == 0) {
            return new QuadBox[0];
        }
        QuadBox[] boxes = new QuadBox[quads.length];
        for (int index = 0; index < quads.length; index++) {
            Quad quad = quads[index];
            boxes[index] = new QuadBox(quad.x1, quad.y1, quad.x2, quad.y2, quad.x3, quad.y3, quad.x4, quad.y4);
        }
        return boxes;
    }

    /**
     * A null or empty path returns false before any file is touched. Otherwise the file is created
     * or overwritten; an IOException is logged and gives false, and the stream is closed in every
     * case.
     */
    public static boolean writeBytes(String path, byte[] data) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            stream.write(data);
            stream.flush();
            return true;
        } catch (IOException e) {
            ViewerHelpers.log("ezpdf could not write " + path + ": " + e);
            return false;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Maps red, green and blue in the range 0 to 1 onto an opaque ARGB int, ignoring any elements
     * after the third. Example: {1, 0.5, 0} gives channels 255, round(127.5) = 128 and 0, so the
     * result is 0xFFFF8000.
     */
    public static int rgbToColor(float[] rgb) {
        if (rgb != null && rgb.length >= 3) {
            int color = 0xff000000 | toColorChannel(rgb[0]) << 16 | toColorChannel(rgb[1]) << 8;
            return toColorChannel(rgb[2]) | color;
        }
        // Null or short input gives opaque black.
        return Color.BLACK;
    }

    /**
     * Scales to 0..255, rounds, then clamps: -0.2 gives 0, 0.5 gives 128, and 1.3 gives
     * round(331.5) = 332, which is clamped to 255.
     */
    public static int toColorChannel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255.0F)));
    }

    /**
     * Accepts null and swallows IOException from close, so it can sit in a finally block without
     * hiding the result already computed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    /**
     * A null token counts as not cancelled.
     */
    public static boolean isCancelled(CancelSignal token) {
        return token != null && token.cancelled;
    }

    /**
     * Returns a new rectangle with left <= right and top <= bottom, leaving the input unchanged.
     * Example: (10, 50, 2, 20) becomes (2, 20, 10, 50).
     */
    public static RectF normalize(RectF rect) {
        return new RectF(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
    }

    /**
     * Records that an annotation's bitmap was replaced, as an update from previous to a new entry.
     * With no previous entry, or when the bitmap copy fails, there is nothing undo could restore,
     * so the whole history is cleared with the given reason. The new entry keeps every field of
     * previous except the rotation and the bitmap, which come from the arguments.
     */
    public final void recordBitmapChange(int page, int id, UndoEntry previous, Bitmap bitmap, Integer rotation,
            String reason) {
        AnnotationHistory history = this.annotationHistory;
        if (previous == null) {
            history.clearHistory(reason);
            return;
        }
        Bitmap copy = UndoEntry.copyBitmap(bitmap);
        UndoEntry updated;
        if (copy == null) {
            updated = null;
        } else {
            updated = new UndoEntry(previous.kind, previous.objectId, previous.annotation, previous.bounds,
                    previous.point, previous.coordinates, previous.text, previous.replyText, previous.title,
                    previous.fontSize, previous.flags, rotation, copy, previous.replies);
        }
        // The copy == null branch above makes updated null, so this single check covers a failed
        // copy.
        if (updated == null) {
            history.clearHistory(reason);
            return;
        }
        this.annotationHistory.recordUpdate(page, id, previous, updated, false);
    }

    /**
     * Only records a history entry and does not touch the document; the caller applies the colour
     * change itself. A null name is the only case that returns false. The entry has kind 7, holds
     * the colours in its coordinates slot and is added with recordAdd. When bounds is null, the
     * bounds the history reads for the annotation are used instead.
     */
    public final boolean recordColorChange(int page, String name, RectF bounds, float[] colors) {
        if (name == null) {
            return false;
        }
        int id = ((AnnotationManager) services.first).getAnnotationId(name);
        AnnotationHistory history = this.annotationHistory;
        RectF recorded = bounds != null ? bounds : history.getAnnotationBounds(page, id);
        history.recordAdd(page, id,
                new UndoEntry(7, page, null, recorded, null, colors, null, null, null, 0.0F, 0, null, null, null));
        return true;
    }

    /**
     * Saves in the core's automatic mode and turns a false result into IllegalStateException; it
     * does not notify anyone itself.
     */
    public final void saveOrThrow(String path) {
        if (!saveToFile(path, null)) {
            throw new IllegalStateException("Could not write " + path);
        }
    }

    /**
     * Ends a save made through saveOrThrow: the history's listeners are told, as after any other
     * change that reaches the file.
     */
    public final void finishSave() {
        this.annotationHistory.notifyListeners();
    }

    /**
     * Opens the path write-only, creating the file or truncating an existing one, and hands the
     * raw fd to the core. A null mode uses saveAutoToFd, and any other mode uses saveToFd. A
     * negative byte count or a thrown error counts as failure. Because the file was already
     * truncated when it was opened, a failed save leaves no file at that path, even if one existed
     * before.
     */
    public final boolean saveToFile(String path, PdfCore.SaveMode mode) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        ParcelFileDescriptor descriptor = null;
        long written;
        try {
            descriptor = ParcelFileDescriptor.open(file,
                    ParcelFileDescriptor.MODE_WRITE_ONLY
                            | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE);
            PdfCore core = this.core;
            written = mode == null ? core.saveAutoToFd(descriptor.getFd()) : core.saveToFd(mode, descriptor.getFd());
        } catch (IOException | RuntimeException e) {
            ViewerHelpers.log("ezpdf could not write " + path + ": " + e);
            written = -1L;
        } finally {
            // The descriptor is closed before any delete below, so the file is no longer held open
            // when it is removed.
            closeQuietly(descriptor);
        }
        if (written < 0L) {
            // A failed save deletes the partial file.
            file.delete();
            return false;
        }
        return true;
    }

    /**
     * Acts only for a nonzero id, text that is not blank, and a listed annotation with role 2;
     * every other case returns null and records nothing. The font size, held in the annotation's
     * opacity field, is chosen like this: a positive fontSize is clamped to 8..96, otherwise the
     * current size is kept if positive, otherwise 28. For example, fontSize 120 gives 96, and
     * fontSize 0 with a current size of 14 gives 14. If updateEditText fails, null is returned and
     * nothing is recorded.
     */
    public final AnnotationHit updateFreeText(int page, int id, String text, float[] colors, float fontSize,
            RectF newBounds) {
        if (id != 0 && text != null && !text.trim().isEmpty()) {
            EditorAnnotation annotation = findAnnotation(page, id);
            if (annotation != null) {
                String name = annotation.name;
                PageOptions style = annotation.extras;
                RectF bounds = annotation.bounds;
                float currentSize = annotation.opacity;
                if (annotation.role == 2) {
                    float size = fontSize > 0.0F ? fontSize <= 0.0F ? 28.0F : Math.max(8.0F, Math.min(96.0F, fontSize))
                            : currentSize > 0.0F ? currentSize : 28.0F;
                    // When newBounds is null the current bounds are kept; a new rectangle is
                    // normalized first.
                    RectF target = newBounds != null ? normalize(newBounds) : bounds;
                    int black = Color.BLACK;
                    // Explicit colours win. Otherwise style.rotation is used as the colour when
                    // style.antialias is set, and black when it is not.
                    int color = colors != null ? rgbToColor(colors) : style.antialias ? style.rotation : Color.BLACK;
                    // An applied entry from the history, if there is one, becomes the undo target.
                    // Only without one is the previous state rebuilt from the listed text, size
                    // and colour.
                    UndoEntry previous = annotationHistory.getAppliedAnnotation(id);
                    if (previous == null) {
                        String oldText = annotation.domain;
                        float oldSize = currentSize > 0.0F ? currentSize : 28.0F;
                        int oldColor = style.antialias ? style.rotation : black;
                        previous = new UndoEntry(5, page, null, bounds, null, null, oldText, null, null, oldSize,
                                oldColor, null, null, null);
                    }
                    if (core.updateEditText(page, name, target, text, size, color)) {
                        UndoEntry updated = new UndoEntry(5, page, null, target, null, null, text, null, null,
                                size, color, null, null, null);
                        annotationHistory.recordUpdate(page, id, previous, updated, false);
                        // Role 2 and fallback kind 2 are used only if the edited annotation no
                        // longer shows up in the listing.
                        return selectionFor(page, name, 2, 2, AnnotationCategory.NONE);
                    }
                }
            }
        }
        return null;
    }

    /**
     * The annotation manager turns the touched points into quads, QuadMerger merges them, and the
     * result is converted back to Quad objects. It then goes through addAnnotation as a
     * MARKUP_QUADS record, so the history records the add. It returns false when no quads are
     * found, when the merge leaves none, or when addAnnotation gives null.
     */
    public final boolean addMarkup(int page, PointF[] points, int subtype, float[] colors, float opacity) {
        Quad[] quads = ((AnnotationManager) services.first).getMarkerQuads(points, page);
        if (quads.length != 0) {
            QuadBox[] merged = QuadMerger.merge(toQuadBoxes(quads));
            Quad[] mergedQuads;
            // A null result from the merge is treated the same as an empty one.
            if (merged != null && merged.length != 0) {
                mergedQuads = new Quad[merged.length];
                for (int index = 0; index < merged.length; index++) {
                    QuadBox box = merged[index];
                    mergedQuads[index] = new Quad(box.ulX, box.ulY, box.urX, box.urY, box.llX, box.llY, box.lrX, box.lrY);
                }
            } else {
                mergedQuads = new Quad[0];
            }
            if (mergedQuads.length != 0) {
                AnnotationCategory category = AnnotationCategory.MARKUP;
                return addAnnotation(new AnnotationRecord(page, category, AnnotationKind.MARKUP_QUADS, subtype, null,
                        null, null, null, mergedQuads, colors, 0.0F, opacity, null, null)) != null;
            }
        }
        return false;
    }

    /**
     * Accepts only a bitmap that is not recycled, together with the SIGN or COMMENT category. The
     * rectangle is normalized here, and a side shorter than 4 is rejected, so a 3 x 100 rectangle
     * returns null. On success the bitmap is kept in bitmaps under the new id, a kind 4 undo entry
     * with a bitmap copy is added, and the selection is built with role 1 and fallback kind 13.
     */
    public final AnnotationHit addImageAnnotation(int page, RectF rect, Bitmap bitmap,
            AnnotationCategory category) {
        if (bitmap != null && !bitmap.isRecycled()
                && (category == AnnotationCategory.SIGN || category == AnnotationCategory.COMMENT)) {
            RectF bounds = new RectF(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom),
                    Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
            if (!(bounds.width() < 4.0F) && !(bounds.height() < 4.0F)) {
                String name = core.addVisualStamp(page, bounds, bitmap, category.pdfName());
                if (name != null) {
                    int id = ((AnnotationManager) services.first).getAnnotationId(name);
                    bitmaps.putBitmap(bitmap, id);
                    AnnotationHistory history = this.annotationHistory;
                    // Bounds are read back from the history after the stamp is placed, not taken
                    // from the requested rectangle.
                    RectF stored = history.getAnnotationBounds(page, id);
                    String categoryName = category.pdfName();
                    Bitmap copy = UndoEntry.copyBitmap(bitmap);
                    UndoEntry action;
                    if (copy == null) {
                        action = null;
                    } else {
                        action = new UndoEntry(4, page, null, stored, null, null, null, null, categoryName, 0.0F, 0,
                                null, copy, null);
                    }
                    history.recordAdd(page, id, action);
                    return selectionFor(page, name, 1, 13, category);
                }
            }
        }
        return null;
    }

    /**
     * The stack is read under historyLock, which is the core object.
     */
    public final int undoCount() {
        AnnotationHistory history = this.annotationHistory;
        synchronized (history.historyLock) {
            return ((ArrayDeque) history.undoStack).size();
        }
    }

    public final int redoCount() {
        AnnotationHistory history = this.annotationHistory;
        synchronized (history.historyLock) {
            return ((ArrayDeque) history.redoStack).size();
        }
    }

    /**
     * The path must name a regular, non-empty file no longer than 2147483647 bytes
     * (Integer.MAX_VALUE, the largest length a byte array can have). Its bytes are read and handed
     * to core.reload. Only after a successful reload are the history and job queue reset. Unlike
     * restoreDocument, this method does not call notifyChanged.
     */
    public final boolean loadFromFile(String path) {
        byte[] data = null;
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.isFile() && file.length() > 0L && file.length() <= 2147483647L) {
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(file);
                    data = readAll(stream);
                } catch (IOException | OutOfMemoryError e) {
                    ViewerHelpers.log("ezpdf could not read " + path + ": " + e);
                } finally {
                    closeQuietly(stream);
                }
            }
        }
        if (data == null || !core.reload(data)) {
            return false;
        }
        this.annotationHistory.resetHistory();
        this.jobs.reset();
        return true;
    }

    /**
     * Puts back the bytes saved before a signing attempt. A null snapshot, left when saveAuto
     * failed, or a failed reload leaves the document as it is and sends no notification.
     */
    private void restoreDocument(byte[] snapshot) {
        if (snapshot != null && this.core.reload(snapshot)) {
            this.annotationHistory.resetHistory();
            this.jobs.reset();
            notifyChanged();
        }
    }

    public final boolean isOpen() {
        // Both conditions must hold: the session is not closed and the core still has a nonzero
        // handle.
        return !closed && core.handle != 0L;
    }

    /**
     * Whether a page render of width x height pixels (ARGB) can be prepared now: the page must exist
     * and the bitmap must fit the heap that is left; a full-size render may take half of it, a
     * reduced one all of it. False tells the page view to fall back to a reduced render.
     */
    public final boolean prepareRender(int page, int width, int height, boolean dark, boolean reduced) {
        if (closed || page < 0 || page >= core.getPageCount()) {
            return false;
        }
        Runtime runtime = Runtime.getRuntime();
        // Free heap is the maximum heap minus what is in use now. Example: with a 256 MiB maximum
        // and 100 MiB in use, 156 MiB is free; a full-size 1000 x 1500 render needs 6,000,000
        // bytes, which is under half of that.
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        // Multiplying as long keeps large page sizes from overflowing int.
        return (long) width * height * 4L <= (reduced ? free : free / 2);
    }

    /**
     * Returns 0 after close instead of asking the core.
     */
    public final int pageCount() {
        if (closed) {
            return 0;
        }
        return core.getPageCount();
    }

    /**
     * The annotation manager creates the annotation and returns its name. A null name returns null
     * and records nothing. Otherwise a kind 1 entry that carries the whole record is added, with
     * bounds read back after creation, so undo and redo can create the annotation again.
     */
    public final String addAnnotation(AnnotationRecord record) {
        AppHelper services = this.services;
        String name = ((AnnotationManager) services.first).createInkAnnotationDispatch(record);
        if (name == null) {
            return null;
        }
        int id = ((AnnotationManager) services.first).getAnnotationId(name);
        int page = record.page;
        AnnotationHistory history = this.annotationHistory;
        RectF bounds = history.getAnnotationBounds(page, id);
        history.recordAdd(page, id,
                new UndoEntry(1, record.page, record, bounds, null, null, null, null, null, 0.0F, 0, null, null, null));
        return name;
    }

    /**
     * Builds the undo entry before deleting: the history's applied entry if there is one,
     * otherwise one rebuilt from the listed annotation. Returns false only if the core fails to
     * delete the annotation itself; otherwise it returns true, whether or not the delete could be
     * recorded.
     */
    public final boolean deleteAnnotation(int page, int id) {
        EditorAnnotation annotation = findAnnotation(page, id);
        UndoEntry action = this.annotationHistory.getAppliedAnnotation(id);
        if (action == null) {
            AnnotationRecord record = AnnotationManager.createAnnotation(page, annotation);
            // If the annotation is not in the listing, the rebuilt entry has null bounds.
            RectF bounds = annotation == null ? null : annotation.bounds;
            if (record != null) {
                action = new UndoEntry(1, record.page, record, bounds, null, null, null, null, null, 0.0F, 0, null,
                        null, null);
            }
        }
        boolean restorable = action != null;
        // A top-level annotation takes its replies with it.
        if (annotation != null && annotation.description.isEmpty() && LayoutUtils.mapBreakClass(annotation.type) == 0) {
            ArrayList<UndoEntry> replies = new ArrayList<>();
            for (EditorAnnotation reply : listAnnotations(page)) {
                if (reply != null && annotation.name.equals(reply.description)) {
                    int replyId = ((AnnotationManager) services.first).getAnnotationId(reply.name);
                    UndoEntry replyAction = this.annotationHistory.getAppliedAnnotation(replyId);
                    if (replyAction == null) {
                        // One reply with no applied entry makes the whole delete impossible to
                        // undo, since that reply could not be brought back with its parent.
                        restorable = false;
                    } else {
                        replies.add(replyAction);
                    }
                    // The reply's applied entry is dropped and the reply deleted even when it
                    // could not be collected.
                    this.annotationHistory.removeAppliedAnnotation(replyId);
                    ((AnnotationManager) services.first).deleteAnnotationByName(page, reply.name);
                }
            }
            // The collected replies are attached to the parent's entry, so one undo restores them
            // all. With no replies, the entry stays as it was.
            if (restorable && !replies.isEmpty()) {
                action = new UndoEntry(action.kind, action.objectId, action.annotation, action.bounds, action.point,
                        action.coordinates, action.text, action.replyText, action.title, action.fontSize, action.flags,
                        action.color, action.bitmap, replies);
            }
        }
        // Cached bitmaps for the id are dropped before the delete is attempted.
        bitmaps.removeBitmap(id);
        renderedBitmaps.removeBitmap(id);
        if (!((AnnotationManager) services.first).deleteAnnotationById(page, id)) {
            return false;
        }
        if (restorable) {
            AnnotationHistory history = this.annotationHistory;
            // Clearing redo and pushing the delete record happen under one lock, so no other
            // history change can come between them.
            synchronized (history.historyLock) {
                // The applied entry is removed from the map in either case; when action is set, it
                // takes the place of the removed entry.
                UndoEntry applied = (UndoEntry) ((HashMap) history.appliedAnnotations).remove(Integer.valueOf(id));
                if (action != null) {
                    applied = action;
                }
                if (applied != null) {
                    HistoryRecord entry = new HistoryRecord(2, page, id, applied, null, false);
                    history.clearRedoStack();
                    ((ArrayDeque) history.undoStack).push(entry);
                    return true;
                }
                history.clearHistory("a delete of an annotation this session did not author");
            }
            return true;
        }
        // When no entry can bring the annotation back, its applied entry is dropped and the whole
        // history is cleared with this reason instead of recording anything.
        this.annotationHistory.removeAppliedAnnotation(id);
        this.annotationHistory.clearHistory("a delete this session cannot re-author");
        return true;
    }

    /**
     * Signs an existing signature widget, which must have a non-empty rectangle, type 6, and must
     * be neither read-only nor already signed. The order of steps is: snapshot the bytes, stamp an
     * appearance, try to remove the placeholder field, save, sign, reload. A failure from the save
     * onward restores the snapshot and returns false. On success the field is bound back to
     * fieldId where possible, lastSigned is set, the history and jobs are reset, and listeners are
     * notified.
     */
    public final boolean signField(int page, int fieldId, SigningIdentity identity, Bitmap appearance, String reason,
            String location) {
        SheetOpener widget = ((FormWidgetManager) services.second).getWidget(page, fieldId);
        if (widget != null) {
            RectF widgetBounds = widget.rect;
            if (widgetBounds != null && !widgetBounds.isEmpty()) {
                if (widget.type != 6) {
                    ViewerHelpers.log("ezpdf sign: field " + fieldId + " is not a signature field");
                    return false;
                }
                if (!widget.readOnly && !widget.signed) {
                    RectF bounds = normalize(widget.rect);
                    String fieldName = widget.name;
                    PdfCore core = this.core;
                    // Taken before the stamp or any field change. If it is null, a later failure
                    // cannot restore anything.
                    byte[] snapshot = core.saveAuto();
                    String stampName;
                    // A rectangle with a side shorter than 4 gets no stamp, and signing still goes
                    // on without a visible appearance.
                    if (!(bounds.width() < 4.0F) && !(bounds.height() < 4.0F)) {
                        if (appearance != null && !appearance.isRecycled()) {
                            stampName = core.addVisualStamp(page, bounds, appearance,
                                    AnnotationCategory.SIGN.pdfName());
                        } else {
                            // No appearance image given: draw the signer, date, reason and location as text.
                            String signer = identity.getSignerName();
                            // Formatted with the device's default locale and time zone.
                            String date = DateFormat.getDateTimeInstance().format(new Date());
                            float width = Math.abs(bounds.width());
                            float height = Math.abs(bounds.height());
                            Bitmap generated = null;
                            // A generated appearance needs at least 8 units on each side. The
                            // field is drawn at 4 pixels per unit, clamped to 8..2048 pixels.
                            // Example: 100 x 30 gives a 400 x 120 bitmap, and 600 x 10 gives 2048
                            // x 40.
                            if (!(width < 8.0F) && !(height < 8.0F)) {
                                int pixelWidth = Math.min(2048, Math.max(8, Math.round(width * 4.0F)));
                                int pixelHeight = Math.min(2048, Math.max(8, Math.round(height * 4.0F)));
                                ArrayList<String> lines = new ArrayList<>();
                                if (!signer.isEmpty()) {
                                    lines.add("Signed by: ".concat(signer));
                                } else {
                                    lines.add("Digitally signed");
                                }
                                if (date != null && !date.isEmpty()) {
                                    lines.add(date);
                                }
                                if (reason != null && !reason.isEmpty()) {
                                    lines.add("Reason: ".concat(reason));
                                }
                                if (location != null && !location.isEmpty()) {
                                    lines.add("Location: ".concat(location));
                                }
                                // If the bitmap cannot be allocated, generated stays null and no
                                // stamp is made.
                                try {
                                    generated = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                                } catch (OutOfMemoryError | RuntimeException e) {
                                    generated = null;
                                }
                                if (generated != null) {
                                    // The bitmap starts fully transparent, so only the border and
                                    // the text cover the page.
                                    generated.eraseColor(0);
                                    Canvas canvas = new Canvas(generated);
                                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                                    float canvasHeight = pixelHeight;
                                    // The stroke is 1.5% of the height and at least 1 pixel: a
                                    // height of 120 gives 1.8. The rectangle is inset by half the
                                    // stroke so the whole border lies inside the bitmap.
                                    float strokeWidth = Math.max(1.0F, canvasHeight * 0.015F);
                                    paint.setStyle(Paint.Style.STROKE);
                                    paint.setStrokeWidth(strokeWidth);
                                    paint.setColor(SignatureColors.borderColor);
                                    float inset = strokeWidth * 0.5F;
                                    float canvasWidth = pixelWidth;
                                    canvas.drawRect(inset, inset, canvasWidth - inset, canvasHeight - inset, paint);
                                    // Padding is 6% of the shorter side and at least 2 pixels: 120
                                    // pixels gives 7.2.
                                    float padding = Math.max(2.0F, Math.min(pixelWidth, pixelHeight) * 0.06F);
                                    float textWidth = canvasWidth - 2.0F * padding;
                                    float textHeight = canvasHeight - 2.0F * padding;
                                    if (!(textWidth <= 0.0F) && !(textHeight <= 0.0F)) {
                                        paint.setStyle(Paint.Style.FILL);
                                        paint.setColor(SignatureColors.textColor);
                                        // Shrink the text until the widest line fits.
                                        float textSize = Math.min(textHeight / (lines.size() * 1.35F),
                                                0.4F * canvasHeight);
                                        // Each pass shrinks the size by 15%, for at most 24
                                        // passes, stopping once the size is no longer above 1.
                                        // After 24 passes the size is about 2% of where it
                                        // started.
                                        for (int attempt = 0; attempt < 24 && textSize > 1.0F;
                                                textSize *= 0.85F, attempt++) {
                                            paint.setTextSize(textSize);
                                            float widest = 0.0F;
                                            for (String line : lines) {
                                                widest = Math.max(widest, paint.measureText(line));
                                            }
                                            if (widest <= textWidth) {
                                                break;
                                            }
                                        }
                                        // The last shrink can leave the size below 1, so it is
                                        // raised back to 1.
                                        paint.setTextSize(Math.max(1.0F, textSize));
                                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                                        float descent = fontMetrics.descent;
                                        float ascent = fontMetrics.ascent;
                                        float lineHeight = (descent - ascent) * 1.15F;
                                        // The ascent is negative, so this baseline puts the top of
                                        // the first line at the padding.
                                        float baseline = padding - ascent;
                                        for (String line : lines) {
                                            // As soon as a line would reach into the bottom
                                            // half-padding, that line and all lines after it are
                                            // left out.
                                            if (fontMetrics.descent + baseline > canvasHeight - padding * 0.5F) {
                                                break;
                                            }
                                            canvas.drawText(line, padding, baseline, paint);
                                            baseline += lineHeight;
                                        }
                                    }
                                }
                            }
                            if (generated != null) {
                                try {
                                    stampName = core.addVisualStamp(page, bounds, generated,
                                            AnnotationCategory.SIGN.pdfName());
                                } finally {
                                    // Recycled in finally, so the bitmap is freed even if
                                    // addVisualStamp throws.
                                    generated.recycle();
                                }
                            } else {
                                stampName = null;
                            }
                        }
                    } else {
                        stampName = null;
                    }
                    String objectName = ((AnnotationManager) services.first).getAnnotationName(fieldId);
                    // If the manager has no object name for fieldId, an empty string is passed.
                    String placeholderName = objectName == null ? "" : objectName;
                    // Removal is attempted only when PdfCore.isCosAvailable() is true; otherwise
                    // removed stays false.
                    boolean removed = PdfCore.isCosAvailable()
                            && this.core.removeWidgetField(page, fieldName, placeholderName);
                    if (!removed) {
                        ViewerHelpers.log("ezpdf sign: the placeholder field could not be removed; the signature takes an engine-picked name");
                    }
                    // These are the bytes that get signed, including the stamp and the removed
                    // placeholder; a null result restores the snapshot.
                    byte[] bytes = this.core.saveAuto();
                    if (bytes == null) {
                        restoreDocument(snapshot);
                        return false;
                    }
                    SignOptions options = new SignOptions();
                    options.reason = "";
                    options.location = "";
                    options.signerName = "";
                    options.fieldName = "";
                    options.signingTime = "";
                    options.pageIndex = page;
                    options.left = bounds.left;
                    options.top = bounds.top;
                    options.right = bounds.right;
                    options.bottom = bounds.bottom;
                    options.signingTime = SignOptions.currentTime();
                    options.maxSigBytes = 16384;
                    options.reason = reason == null ? "" : reason;
                    options.location = location == null ? "" : location;
                    options.signerName = identity.getSignerName();
                    // The field name is passed only when the placeholder was removed, so the new
                    // signature field takes that name. Otherwise it is left empty for the signer
                    // to choose.
                    options.fieldName = removed ? fieldName : "";
                    byte[] signed;
                    try {
                        // A SigningException and a runtime failure are handled the same way: the
                        // failure is logged and the snapshot restored.
                        signed = PdfSigner.sign(bytes, options, identity);
                    } catch (SigningException e) {
                        ViewerHelpers.log("ezpdf sign failed: " + e);
                        restoreDocument(snapshot);
                        return false;
                    } catch (RuntimeException e) {
                        ViewerHelpers.log("ezpdf sign failed: " + e);
                        restoreDocument(snapshot);
                        return false;
                    }
                    // If the signed bytes do not reload, the pre-sign snapshot is loaded again.
                    if (!this.core.reload(signed)) {
                        ViewerHelpers.log("ezpdf sign: the signed bytes would not reload");
                        restoreDocument(snapshot);
                        return false;
                    }
                    if (removed) {
                        // Bind the signed field back to the object id the caller knows it by.
                        FormWidgetManager forms = (FormWidgetManager) services.second;
                        boolean rebound = false;
                        // The widget scan and the id renaming run under forms.lock.
                        synchronized (forms.lock) {
                            if (!fieldName.isEmpty()) {
                                try {
                                    ArrayList<?> entries = forms.collectWidgets(page);
                                    AnnotationSlot match = null;
                                    for (Object item : entries) {
                                        AnnotationSlot entry = (AnnotationSlot) item;
                                        // A match needs the same name and join type 6, the same
                                        // type value the widget check above requires.
                                        if (fieldName.equals(entry.pageAnnotations.name)
                                                && LayoutUtils.mapJoinType(entry.pageAnnotations.type) == 6) {
                                            match = entry;
                                            break;
                                        }
                                    }
                                    if (match != null) {
                                        forms.recordSignedField(fieldName, stampName);
                                        // If fieldId is nonzero and the new widget's name maps to
                                        // a different id, any existing mapping for that name is
                                        // removed and fieldId is renamed onto it. A fieldId of 0,
                                        // or a name already mapped to fieldId, counts as rebound.
                                        if (fieldId != 0 && forms.cosWriter.lookupId(match.pageName) != fieldId) {
                                            if (forms.cosWriter.lookupId(match.pageName) != 0) {
                                                forms.cosWriter.removeName(match.pageName);
                                            }
                                            rebound = forms.cosWriter.rename(fieldId, match.pageName);
                                        } else {
                                            rebound = true;
                                        }
                                    }
                                } catch (RuntimeException e) {
                                    ViewerHelpers.log("ezpdf adopt signed field failed: " + e.getMessage());
                                }
                            }
                        }
                        // A failed rebind is only logged; the signing itself is still reported as
                        // a success.
                        if (!rebound) {
                            ViewerHelpers.log("ezpdf sign: signed, but " + fieldName + " could not be re-bound to object "
                                    + fieldId);
                        }
                    }
                    lastSigned = Boolean.TRUE;
                    // Undo entries and queued jobs are dropped after the signed bytes load, as
                    // after every other reload in this class.
                    this.annotationHistory.resetHistory();
                    this.jobs.reset();
                    notifyChanged();
                    return true;
                }
                ViewerHelpers.log("ezpdf sign: field " + fieldId + " is read-only or already signed");
                return false;
            }
        }
        ViewerHelpers.log("ezpdf sign: no widget " + fieldId + " on page " + page);
        return false;
    }

    /**
     * The clip rectangle is limited to the target's bounds. That region of the page, rendered at
     * renderWidth x renderHeight and shifted by the offsets, is drawn into a temporary bitmap and
     * then copied into the target. Example: a 500 x 500 target with clip (-10, 20, 600, 300) gives
     * region (0, 20, 500, 300), a 500 x 280 bitmap, taken from the page at offsetX, offsetY + 20.
     * The token is checked only once, before any work.
     */
    public final boolean drawPageRegion(Bitmap target, int page, int renderWidth, int renderHeight, int offsetX,
            int offsetY, int clipLeft, int clipTop, int clipRight, int clipBottom, CancelSignal token) {
        if (target != null && !isCancelled(token)) {
            int left = Math.max(0, clipLeft);
            int top = Math.max(0, clipTop);
            int right = Math.min(target.getWidth(), clipRight);
            int bottom = Math.min(target.getHeight(), clipBottom);
            if (right > left && bottom > top) {
                int width = right - left;
                int height = bottom - top;
                Bitmap region = null;
                try {
                    region = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // Annotations are drawn only while hidden is false.
                    if (!core.drawPageRect(page, region, renderWidth, renderHeight, offsetX + left, offsetY + top, !hidden,
                            0L)) {
                        return false;
                    }
                    Paint paint = new Paint();
                    // SRC mode replaces the target's pixels, alpha included, instead of blending
                    // over them.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    new Canvas(target).drawBitmap(region, new Rect(0, 0, width, height),
                            new Rect(left, top, right, bottom), paint);
                    return true;
                } catch (RuntimeException | OutOfMemoryError e) {
                    ViewerHelpers.log("ezpdf drawPageRegion failed: " + e);
                    return false;
                } finally {
                    // The temporary bitmap is recycled on every path, including an early false and
                    // a caught error.
                    if (region != null) {
                        region.recycle();
                    }
                }
            }
        }
        return false;
    }

    /**
     * An id of 0, or an id with no name or an empty name, gives null. Otherwise the id is turned
     * into a name and the page listing is searched for that name, so the lookup follows the
     * listing order.
     */
    public final EditorAnnotation findAnnotation(int page, int id) {
        String name;
        if (id == 0) {
            name = null;
        } else {
            name = ((AnnotationManager) services.first).getAnnotationName(id);
        }
        if (name != null && !name.isEmpty()) {
            for (EditorAnnotation annotation : listAnnotations(page)) {
                if (annotation != null && name.equals(annotation.name)) {
                    return annotation;
                }
            }
        }
        return null;
    }

    /**
     * If the core throws, the error is logged and an empty array returned, so callers can loop
     * without a try block. Callers still check each entry for null.
     */
    public final EditorAnnotation[] listAnnotations(int page) {
        try {
            return core.getEditors(page);
        } catch (RuntimeException e) {
            ViewerHelpers.log("ezpdf list editor annots failed: " + e);
            return new EditorAnnotation[0];
        }
    }

    public final int pendingJobCount() {
        EzTaskHost jobs = this.jobs;
        // The queue is read under the task host's tertiary lock.
        synchronized (jobs.tertiary) {
            return jobs.queue.size();
        }
    }

    public final long firstPendingJobId() {
        EzTaskHost jobs = this.jobs;
        synchronized (jobs.tertiary) {
            PendingJob job = (PendingJob) (jobs.queue).peek();
            // An empty queue reports 0 instead of an id.
            return job == null ? 0L : job.id;
        }
    }

    /**
     * The annotation's opacity field holds its font size for role 2 annotations. Any other
     * annotation, or a size that is not positive, gives 28, the same default updateFreeText uses.
     */
    public final float fontSizeOf(int page, int id) {
        EditorAnnotation annotation = findAnnotation(page, id);
        if (annotation != null && annotation.role == 2) {
            float size = annotation.opacity;
            if (!(size <= 0.0F)) {
                return size;
            }
        }
        return 28.0F;
    }

    public final SheetOpener getWidget(int page, int id) {
        // May return null; signField checks for that before using the widget.
        return ((FormWidgetManager) services.second).getWidget(page, id);
    }

    /**
     * Searches from the end of the listing and skips entries that are unnamed, have role 0, or are
     * locked. Bounds are widened by 4 units on each side: with bounds (10, 10, 20, 20), the point
     * (23, 15) hits and (25, 15) misses. The result holds a copy of the bounds, so callers can
     * change it freely.
     */
    public final AnnotationHit hitTest(int page, PointF point) {
        if (point != null) {
            EditorAnnotation[] annotations = listAnnotations(page);
            // Topmost first.
            for (int index = annotations.length - 1; index >= 0; index--) {
                EditorAnnotation annotation = annotations[index];
                if (annotation != null) {
                    RectF bounds = annotation.bounds;
                    String name = annotation.name;
                    if (!name.isEmpty() && annotation.role != 0 && !annotation.locked) {
                        float x = point.x;
                        if (x >= bounds.left - 4.0F && x <= bounds.right + 4.0F) {
                            float y = point.y;
                            if (y >= bounds.top - 4.0F && y <= bounds.bottom + 4.0F) {
                                return new AnnotationHit(
                                        ((AnnotationManager) services.first).getAnnotationId(name),
                                        new RectF(bounds), LayoutUtils.mapBreakClass(annotation.type),
                                        annotation.role, AnnotationCategory.fromPdfName(annotation.label));
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * If the name is listed, the selection uses the listed bounds and type, and the category from
     * the listing's label, which overrides the category argument. If it is not listed, it gets an
     * empty rectangle, fallbackKind and the category passed in. The role is always the one passed
     * in.
     */
    public final AnnotationHit selectionFor(int page, String name, int role, int fallbackKind,
            AnnotationCategory category) {
        int id = ((AnnotationManager) services.first).getAnnotationId(name);
        for (EditorAnnotation annotation : listAnnotations(page)) {
            if (annotation != null && name.equals(annotation.name)) {
                return new AnnotationHit(id, new RectF(annotation.bounds),
                        LayoutUtils.mapBreakClass(annotation.type), role,
                        AnnotationCategory.fromPdfName(annotation.label));
            }
        }
        return new AnnotationHit(id, new RectF(), fallbackKind, role, category);
    }

    /**
     * With a host, this clears the activity's page-edit undo and redo stacks, closes every cached
     * page in the renderer, and refreshes the direct-edit overlay. revision is bumped either way.
     */
    public final void notifyChanged() {
        DocumentAccess access = this.host;
        if (access != null) {
            StackHolder pickHandle = (StackHolder) access.activity.pageEditHistory.stacks;
            pickHandle.clear(pickHandle.undoStack);
            pickHandle.clear(pickHandle.redoStack);
            PdfPagerView view = access.activity.pagerView;
            if (view != null) {
                PdfEditorEngine renderer;
                EditController overlay;
                // The view's lock is held only while reading its two fields; the cache is closed
                // afterwards, under the renderer's own lock.
                synchronized (view) {
                    renderer = view.editorEngine;
                    overlay = view.directEditor;
                }
                if (renderer != null) {
                    synchronized (renderer.lock) {
                        renderer.pageCache.closeAll();
                    }
                }
                if (overlay != null) {
                    TaskRunnable task = new TaskRunnable(12, view, overlay, false);
                    // The overlay task runs right away on the main thread, and from any other
                    // thread it is posted to the view.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        task.run();
                    } else {
                        view.post(task);
                    }
                }
            }
        }
        revision += 1L;
    }

    /**
     * An id of 0, a rectangle that normalizeRect rejects, or an annotation that is not found or
     * cannot be moved gives null. A named annotation is moved by name, and its entry in the
     * manager's quaternary map is dropped afterwards; an unnamed one is moved by its page index,
     * which must be 0 or more.
     */
    public final AnnotationHit moveAnnotation(int page, int id, RectF target) {
        if (id != 0) {
            RectF before = this.annotationHistory.getAnnotationBounds(page, id);
            AnnotationManager annotations = (AnnotationManager) services.first;
            RectF normalized = LayoutUtils.normalizeRect(target);
            boolean moved = false;
            if (normalized != null) {
                // The lookup and the rectangle change happen under the manager's secondary lock.
                synchronized (annotations.secondary) {
                    EditorAnnotation annotation = annotations.findAnnotationById(page, id);
                    if (annotation != null) {
                        if (!annotation.name.isEmpty()) {
                            String name = annotation.name;
                            if (((PdfCore) annotations.primary).setAnnotRect(page,
                                    LayoutUtils.normalizeRect(normalized), name)) {
                                ((HashMap) annotations.quaternary).remove(name);
                                moved = true;
                            }
                        } else {
                            int index = annotation.pageIndex;
                            if (index >= 0 && ((PdfCore) annotations.primary).setAnnotRectAt(page, index,
                                    normalized)) {
                                moved = true;
                            }
                        }
                    }
                }
            }
            if (moved) {
                RectF after = this.annotationHistory.getAnnotationBounds(page, id);
                // If the old bounds could not be read, there is no valid undo target, so the
                // history is cleared instead of recording a kind 0 update.
                if (before != null) {
                    AnnotationHistory history = this.annotationHistory;
                    UndoEntry previous = new UndoEntry(0, page, null, before, null, null, null, null, null, 0.0F, 0,
                            null, null, null);
                    // When the new bounds cannot be read back, the target rectangle is recorded
                    // exactly as passed in.
                    RectF afterBounds = after == null ? target : after;
                    history.recordUpdate(page, id, previous,
                            new UndoEntry(0, page, null, afterBounds, null, null, null, null, null, 0.0F, 0, null,
                                    null, null), true);
                } else {
                    this.annotationHistory.clearHistory("a move of an annotation whose rectangle could not be read");
                }
                AnnotationManager manager = (AnnotationManager) services.first;
                // A hit test at the target's centre gives the fresh selection. If a different
                // annotation lies on top at that point, the listing is searched instead.
                PointF centre = new PointF(target.centerX(), target.centerY());
                AnnotationCategory category = AnnotationCategory.NONE;
                app.annotation.AnnotationHit hit = manager.findAnnotationAt(page, centre, category);
                if (hit != null) {
                    int hitId = hit.objectId;
                    if (hitId == id) {
                        return new AnnotationHit(hitId, (RectF) hit.rect, hit.type, hit.role,
                                (AnnotationCategory) hit.domain);
                    }
                }
                EditorAnnotation reread = findAnnotation(page, id);
                if (reread != null) {
                    return new AnnotationHit(id, new RectF(reread.bounds),
                            LayoutUtils.mapBreakClass(reread.type), reread.role,
                            AnnotationCategory.fromPdfName(reread.label));
                }
                ViewerHelpers.log("ezpdf move: annotation " + id + " on page " + page
                        + " moved, but could not be re-read afterwards (no centre hit, no listing entry); its selection falls back to generic");
                // The last fallback has kind -1, role 0, no category, and the requested rectangle.
                return new AnnotationHit(id, new RectF(target), -1, 0, category);
            }
        }
        return null;
    }

    /**
     * Loads a PKCS#12 store, using the same password for the store and the keys. The first alias
     * that is a key entry with a PrivateKey and an X.509 certificate is used. Links of the chain
     * that are not X.509 are dropped, and an empty chain falls back to the certificate alone. The
     * stream is not closed here.
     */
    public final SigningIdentity loadIdentity(InputStream stream, char[] password) throws SigningException {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(stream, password);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (!keyStore.isKeyEntry(alias)) {
                    continue;
                }
                Key key = keyStore.getKey(alias, password);
                if (!(key instanceof PrivateKey)) {
                    continue;
                }
                Certificate certificate = keyStore.getCertificate(alias);
                if (!(certificate instanceof X509Certificate)) {
                    continue;
                }
                ArrayList<X509Certificate> chain = new ArrayList<>();
                Certificate[] certificateChain = keyStore.getCertificateChain(alias);
                if (certificateChain != null) {
                    for (Certificate link : certificateChain) {
                        if (link instanceof X509Certificate) {
                            chain.add((X509Certificate) link);
                        }
                    }
                }
                if (chain.isEmpty()) {
                    chain.add((X509Certificate) certificate);
                }
                return new SigningIdentity((PrivateKey) key, (X509Certificate) certificate, chain);
            }
        } catch (Exception e) {
            throw new SigningException("could not read the PKCS#12 file: " + e.getMessage(), e);
        }
        // Reached when the store loads but no alias meets all three conditions.
        throw new SigningException("the PKCS#12 file holds no entry with both a private key and an X.509 certificate");
    }
}
