/*
 * Shows one document page as a bitmap in an image view and routes editing gestures into a
 * PdfEditorSession. The gestures are area highlights, redaction boxes, text markup along a path,
 * ink and shapes, and selecting, moving and resizing annotations. loadPage is the centre of
 * rendering: it bumps renderSequence, records the requested page in renderStamp, fits the page
 * into viewSize, then starts a full-size or half-size render task and a BackgroundWorkTask. reload
 * and reloadRegion lead back to loadPage or re-render only a clipped pixel rectangle, and
 * updatePatch renders a separate high-resolution patch while zoomed. The selection fields are
 * shared by the gesture handlers, the overlay's action buttons and the stamp colour sheet, and
 * clearSelection resets them together. Counters such as renderSequence, reloadGeneration,
 * stampGeneration and formState.generation let a late asynchronous result be compared against the
 * current state and dropped.
 */
package app.pdf.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.briteto.ebook.BackgroundWorkTask;
import com.briteto.ebook.CardImageView;
import com.briteto.ebook.OverlayView;
import com.briteto.ebook.TextDialogClickListener;
import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import annotation.DrawingAnnotation;
import annotation.AnnotationCategory;
import annotation.AnnotationKind;
import annotation.AnnotationRecord;
import annotation.InkContext;
import annotation.RenderStamp;
import annotation.ToolType;
import async.CallbackTask;
import app.dispatch.DelegateHandler;
import callbacks.ViewBitmapSource;
import capture.BitmapSupplier;
import app.comment.CommentController;
import app.model.CommentItem;
import app.model.DocumentModeController;
import app.model.FormHost;
import app.model.ToolMode;
import material.shape.CompositeHandler;
import app.annotation.LayoutUtils;
import app.task.TaskKey;
import app.task.TaskRunner;
import formchrome.ChromeLayout;
import app.touch.TouchHandler;
import app.forms.WidgetBounds;
import formchrome.ExclusionCalculator;
import app.forms.EditAction;
import app.forms.DragState;
import app.forms.FormField;
import app.forms.FieldType;
import forms.FormHandle;
import forms.PageRequest;
import app.forms.FormFieldEditor;
import app.geometry.PageGeometry;
import app.annotation.InkController;
import inkdata.InkSource;
import inkdraw.InkRenderer;
import inkload.InkLoadCallback;
import inkload.InkLoader;
import inkload.StrokeRecorder;
import layout.TextLayout;
import app.markup.QuadMerger;
import listeners.PadActionListener;
import app.signature.InkView;
import mathutil.Arith;
import app.dalmedor.DalmeDor;
import pdf.editor.ui.TaskSubmitter;
import pdf.editor.ui.TaskResult;
import pagehost.HostedPage;
import app.panel.PropertyPanel;
import app.geometry.QuadBox;
import ui.popup.PopupManager;
import dismiss.SheetDismissCallback;
import sheets.ColorPickedListener;
import sheets.ColorSheetPresenter;
import snapshot.ScaledSnapshot;
import stamp.StampColorTarget;
import stamp.VisualStampHost;
import util.MessageUtil;
import app.sheet.ChromeStyles;
import app.holder.EditorAnnotation;
import blockmodel.TextBlock;
import util.Lists;
import app.state.AnnotationManager;

/**
 * Page view that renders a document page into bitmaps shown through image views
 * and handles annotation, markup, ink and form interactions on top of it.
 */
public final class PdfPageView extends ViewGroup implements HostedPage, app.magnifier.MagnifierScene {
    public static final int DEFAULT_STATE;
    /**
     * While true, reloadRegion skips its partial re-render and falls back to a full reload;
     * loadPage and clearPage set it back to false.
     */
    public boolean reloadBlocked;
    /**
     * Incremented by every loadPage and showPageLoading; the new value goes into renderStamp, is
     * bound to the ink controller and is carried by each InkContext so ink loads can tell which
     * render they belong to.
     */
    public long renderSequence;
    /**
     * Child image view that holds the high-resolution patch from updatePatch; onLayout places it
     * at patchRect only while cachedSize equals the laid-out size.
     */
    public CardImageView patchView;
    public RectF auxiliaryRect;
    /**
     * Target of an image insertion started by pickImage, with imageTargetPage and
     * imageTargetAnnotation, kept so the activity can place the picked image once the picker
     * returns.
     */
    public RectF imageTargetRect;
    /**
     * The view size the current patch was rendered for; onLayout discards the patch when the view
     * is laid out at any other size, and every cancel path resets it to null.
     */
    public Point cachedSize;
    public int imageTargetAnnotation;
    /**
     * Visible part of the zoomed view, in the view's own coordinates, that the patch covers;
     * compared in updatePatch to skip re-rendering an unchanged area.
     */
    public Rect patchRect;
    /**
     * Patch and detail render tasks are cancelled together by releasePatch, clearPage and
     * updateViewport, and scheduleRender will not post a render while either is set.
     */
    public CallbackTask patchTask;
    public CallbackTask detailTask;
    public Bitmap detailBitmap;
    public OverlayView overlayView;
    /** Touch routing of the quick shape and loupe tools, whose selection and loupe the overlay draws; null while unused. */
    public TouchHandler quickShapeController;
    public ChromeLayout exclusionLayout;
    /**
     * Search hit quads per result as set by setSearchBoxes, which also resets searchHitIndex to
     * -1.
     */
    public QuadBox[][] searchBoxes;
    public FormFieldEditor formController;
    public TaskRunner formActionDispatcher;
    public TextBlock[] textBlocks;
    /** The page's annotations as BackgroundWorkTask kind 2 last loaded them; null until then. */
    public EditorAnnotation[] annotations;
    /**
     * Gates requestFormSync and the form branch of loadPage; toggled through
     * setFormInteractionEnabled, which resets the form state when it is turned off.
     */
    public boolean formInteractionEnabled;
    public FormChangeListener formChangeListener;
    public boolean linkHighlighting;
    public TaskSubmitter documentMutationDispatcher;
    public BackgroundWorkTask backgroundWork;
    public VisualStampHost visualStampHost;
    public ProgressBar progressBar;
    /**
     * Request counter for the stamp colour sheet, bumped on every recolour request, by
     * dismissStampColorSheet and on a host change; onStampColorsLoaded and isStampRequestCurrent
     * accept a result only while the counter still holds the value captured when the request
     * began.
     */
    public long stampGeneration;
    public CardImageView errorView;
    public boolean stampSheetVisible;
    public CommentDetailHost commentDetailHost;
    /**
     * True while a partial re-render started by reloadRegion is in flight; later region requests
     * are then merged into queuedRegion instead of starting a second task.
     */
    public boolean regionReloadActive;
    /**
     * Bumped by every reload, region reload, page load and clear, so a render callback holding an
     * older number can tell it has been overtaken.
     */
    public int reloadGeneration;
    /**
     * Rendered page size in pixels, the page's point size fitted into viewSize by fitSize;
     * pageScale is the pixels per point at that size.
     */
    public Point pageSize;
    public RectF selectedRect;
    public float pageScale;
    public int selectedAnnotationId;
    public int page;
    /**
     * Set by clearPage and cleared by loadPage; while set, drawOverlay skips the page bitmap and
     * form results do not trigger a reload.
     */
    public boolean pageCleared;
    /**
     * Annotation type of the selection; with selectedEditKind 0 and type 0 the selection can still
     * be dragged and offers the comment button.
     */
    public int selectedType;
    public boolean darkMode;
    public CardImageView pageImageView;
    public boolean selectedRecolorable;
    /**
     * Hit areas of the selection's action buttons in view coordinates, indexed 0 size, 1 edit, 2
     * comment and 3 delete; null while no buttons are laid out, and handleActionButtonTap then
     * ignores taps.
     */
    public RectF[] actionButtonRects;
    /**
     * At most one spare page-sized bitmap, filled by storeSpareBitmap and handed out by
     * obtainBitmap so re-renders can draw into a second bitmap without allocating.
     */
    public Bitmap spareBitmap;
    /**
     * Resize handle hit areas in view coordinates, parallel to handleIds, which holds the
     * dragHandle number of each area.
     */
    public RectF[] handleRects;
    public int[] handleIds;
    public CallbackTask renderTask;
    public RectF handleFrame;
    /**
     * While rendering is suspended, render requests only set pendingRender or pendingPatch;
     * scheduleRender replays them once suspension ends.
     */
    public boolean renderingSuspended;
    public boolean pendingRender;
    public PointF dragStart;
    public boolean pendingPatch;
    public RectF dragBaseRect;
    public boolean renderQueued;
    /**
     * Becomes true once a drag has moved more than 3 points on either axis and stays true until
     * resetDrag, so small jitter never moves or resizes the annotation.
     */
    public boolean moved;
    /**
     * Snapshot taken when a drag starts; recycled by resetDrag and before each new snapshot.
     */
    public Bitmap dragBitmap;
    public boolean contextMenuSuppressed;
    public InkController inkController;
    /**
     * Half-resolution render target reused across loads of the same reduced size.
     */
    public Bitmap sampledBitmap;
    public Runnable inkCommitCallback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Matrix imageMatrix = new Matrix();
    /**
     * Source bitmap size and the view size last used for the image matrix; onLayout compares them
     * with the applied values below to skip recomputing an unchanged matrix.
     */
    public int bitmapWidth = -1;
    public int bitmapHeight = -1;
    public int appliedWidth = -1;
    public int appliedHeight = -1;
    public int appliedSourceWidth = -1;
    public int appliedSourceHeight = -1;
    public int searchHitIndex = -1;
    /**
     * Callbacks waiting for the next finished render; flushPendingRunnables runs and empties them.
     */
    public final ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * Number of the region reload in flight, taken from reloadGeneration, or -1 when none runs.
     */
    public int regionReloadId = -1;
    /**
     * Region being re-rendered now, regions merged while it runs, and a pending region that full
     * reloads empty; all in page points.
     */
    public final RectF activeRegion = new RectF();
    public final RectF queuedRegion = new RectF();
    public final RectF pendingRegion = new RectF();
    public final DalmeDor annotationTypeMatcher = new DalmeDor(19);
    public final CompositeHandler compositeHandler = new CompositeHandler(19, (byte) 0);
    public final DalmeDor interactionMatcher = new DalmeDor(26);
    /**
     * Kind of editor box the selection belongs to: 0 none, 1 stamp, 2 text, 3 image; kinds 1 to 3
     * get resize handles and the edit button.
     */
    public int selectedEditKind = 0;
    public AnnotationCategory selectedCategory = AnnotationCategory.NONE;
    /**
     * Handle being dragged: 0 none, 1 move, 2 to 5 the top-left, top-right, bottom-left and
     * bottom-right corners, 6 left, 7 top, 8 right and 9 bottom edge, as handleEditGesture applies
     * them.
     */
    public int dragHandle = 0;
    public final MarkupGestureState markupGesture = new MarkupGestureState();
    /**
     * renderedPage and renderedSequence describe the bitmap now shown, requestedPage and
     * requestedSequence the render last asked for; -1 and Long.MIN_VALUE mean none.
     */
    public final RenderStamp renderStamp;
    /**
     * Shared drawing objects reused by drawOverlay on every frame: primary is the bitmap paint,
     * secondary the shape paint, tertiary the source Rect and quaternary the destination RectF.
     */
    public final AnnotationManager paintHolder;
    public int imageTargetPage;
    /**
     * Form sync state: the page the forms belong to, the loaded field payload and a generation
     * that every reset bumps so older sync results can be told apart.
     */
    public final PageRequest formState;
    public final PageGeometry pageGeometry;
    public final ExclusionCalculator exclusionCalculator;
    public final DalmeDor pathHelper;
    public int shapeStrokeColor;
    public int textMarkupColor;
    public int areaHighlightColor;
    public int secondaryMarkupColor;
    public int penColor;
    public int stampColor;
    public int editTextColor;
    public int activeAreaColor;
    public int activeMarkupColor;
    /**
     * Alpha of the text markup preview, 102 unless a highlight colour with a lower alpha lowers
     * it.
     */
    public int activeMarkupAlpha;
    /**
     * Stroke width in page points for shapes; setAnnotationStrokeWidth keeps it at 0.5 or more.
     */
    public float strokeWidth;
    public final Context context;
    public final DocumentEngine pdfEngine;
    public Point viewSize;
    public final SignatureFileStore signatureStore;
    /**
     * Main render target, created at the full viewSize; pageSize fits inside it, so drawOverlay
     * copies only its top-left pageSize part.
     */
    public Bitmap pageBitmap;
    /**
     * Two bitmaps that updatePatch swaps, so a new patch renders into the one not shown.
     */
    public Bitmap frontBitmap;
    public Bitmap backBitmap;

    static {
        DEFAULT_STATE = 0;
    }

    public PdfPageView(DocumentActivity context, DocumentEngine pdfEngine, Point viewSize, Bitmap frontBitmap,
            Bitmap backBitmap) {
        super(context);
        // The render stamp starts with page -1 and Long.MIN_VALUE, the markers drawOverlay and
        // loadPage read as nothing rendered yet.
        RenderStamp stamp = new RenderStamp();
        stamp.renderedPage = -1;
        stamp.renderedSequence = Long.MIN_VALUE;
        stamp.requestedPage = -1;
        stamp.requestedSequence = Long.MIN_VALUE;
        renderStamp = stamp;
        paintHolder = new AnnotationManager(13);
        imageTargetPage = -1;
        // Form state starts on page -1 with an empty payload, so the first loadPage counts as a
        // page change and starts a form sync.
        PageRequest request = new PageRequest();
        request.page = -1;
        request.payload = Collections.EMPTY_LIST;
        formState = request;
        pageGeometry = new PageGeometry(4);
        exclusionCalculator = new ExclusionCalculator();
        pathHelper = new DalmeDor(7);
        shapeStrokeColor = Color.RED;
        textMarkupColor = Color.YELLOW;
        areaHighlightColor = Color.YELLOW;
        secondaryMarkupColor = Color.YELLOW;
        penColor = Color.RED;
        stampColor = Color.RED;
        editTextColor = Color.BLACK;
        activeAreaColor = Color.YELLOW;
        activeMarkupColor = Color.YELLOW;
        activeMarkupAlpha = 102;
        strokeWidth = 4.0F;
        this.context = context;
        this.pdfEngine = pdfEngine;
        this.viewSize = viewSize;
        signatureStore = new SignatureFileStore(context);
        // The engine is used as a PdfEditorSession throughout; its dark mode sets the starting
        // background.
        setDarkMode(((PdfEditorSession) pdfEngine).darkMode);
        // The page bitmap is as large as the whole viewport, so any fitted page size fits inside
        // it.
        pageBitmap = Bitmap.createBitmap(viewSize.x, viewSize.y, Bitmap.Config.ARGB_8888);
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
    }

    /**
     * Traces the quad outline from upper-left through lower-left, lower-right and upper-right and
     * back, scaling each corner from page points to the canvas.
     */
    public static void drawQuad(Canvas canvas, Paint paint, QuadBox quad, float scale) {
        Path path = new Path();
        path.moveTo(quad.ulX * scale, quad.ulY * scale);
        path.lineTo(quad.llX * scale, quad.llY * scale);
        path.lineTo(quad.lrX * scale, quad.lrY * scale);
        path.lineTo(quad.urX * scale, quad.urY * scale);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * Scales the size uniformly until one side meets the bounds: 612 by 792 points in 1080 by 1920
     * gives min(1.7647, 2.4242) = 1.7647 and so 1080 by 1397 pixels, the fraction dropped.
     */
    public static Point fitSize(PointF size, Point bounds) {
        float scale = Math.min(bounds.x / size.x, bounds.y / size.y);
        return new Point((int) (size.x * scale), (int) (size.y * scale));
    }

    /**
     * Splits the colour into red, green and blue from 0 to 1 and drops alpha; Color.YELLOW gives
     * {1, 1, 0}.
     */
    public static float[] colorToRgb(int color) {
        return new float[]{Color.red(color) / 255.0F, Color.green(color) / 255.0F, Color.blue(color) / 255.0F};
    }

    /**
     * Callback of the stamp colour request started from the edit button, carrying the values
     * captured at submit time.
     */
    public static void onStampColorsLoaded(PdfPageView view, long generation, int page, int annotationId,
            AnnotationCategory category, TaskResult result) {
        // A result that arrives after the selection, page or request counter changed is dropped
        // with no message; only a current request can open the sheet or report failure.
        if (generation == view.stampGeneration && view.page == page && view.selectedAnnotationId == annotationId
                && view.selectedCategory == category && view.selectedRecolorable) {
            if (result != null && result.isSuccess()) {
                Object value = result.value;
                if (value != null) {
                    int color = (Integer) value;
                    StampColorTarget target = new StampColorTarget(page, annotationId, category, color, generation);
                    VisualStampHost host = view.visualStampHost;
                    PageRunnable onClosed = new PageRunnable(view, 9);
                    ColorSheetPresenter presenter = ((ChromeLayoutManager) host).controller.sheetPresenter;
                    View container = presenter.container;
                    // Any sheet already open is dismissed before the presenter is retargeted, so
                    // its close callback belongs to the old target.
                    presenter.dismiss();
                    presenter.target = target;
                    presenter.callback = onClosed;
                    // Comment stamps and signature stamps get different titles; any category other
                    // than COMMENT takes the signature title.
                    int titleRes = target.category == AnnotationCategory.COMMENT
                            ? com.briteto.pdfreader.pdfviewer.R.string.chrome_visual_stamp_comment_color_title
                            : com.briteto.pdfreader.pdfviewer.R.string.chrome_visual_stamp_signature_color_title;
                    Object presets = PropertyPanel.SCALE_PRESETS;
                    Context context = container.getContext();
                    String title = container.getContext().getString(titleRes);
                    String subtitle = container.getContext()
                            .getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_visual_stamp_color_subtitle);
                    ColorPickedListener listener = new ColorPickedListener(presenter, target, onClosed);
                    // Null strings fall back to the generic colour property title and subtitle.
                    String sheetTitle = title == null
                            ? context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_property_color_title)
                            : title;
                    String sheetSubtitle = subtitle == null
                            ? context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_property_color_subtitle)
                            : subtitle;
                    int initialColor = target.color;
                    PropertyPanel picker = new PropertyPanel(context, 0, initialColor, 4.0F, 100, listener, sheetTitle,
                            sheetSubtitle, null);
                    presenter.picker = picker;
                    presenter.handle = presenter.sheetHost.showPopup(picker,
                            new SheetDismissCallback(10, presenter, picker, onClosed, target));
                    // Marking the sheet visible clears the action button rects, so the buttons
                    // cannot be tapped while it is open.
                    view.setStampColorSheetVisible(true);
                    return;
                }
            }
            // Reached when the request is current but the task failed or returned no colour.
            view.showStampColorFailure();
        }
    }

    /**
     * Completes a form action: a result for the page still shown reloads the page and its forms,
     * otherwise a state change reported by the editor only redraws the overlay.
     */
    public static void onFormActionResult(PdfPageView view, TaskKey action, FormField result) {
        boolean hasResult;
        if (result != null) {
            hasResult = true;
        } else {
            hasResult = false;
        }
        // The same flag is passed twice to completeRequest, and its return tells whether the
        // editor's state changed.
        boolean changed = view.formController.completeRequest(action, hasResult, hasResult, result);
        if (hasResult && !view.pageCleared && action.pageNumber == view.page) {
            view.reloadForms();
            return;
        }
        if (changed) {
            view.refreshFormOverlay();
        }
    }

    /**
     * Shows a finished render and records its pixel size so updateImageMatrix can stretch it to
     * the view; does nothing before loadPage has created the image view.
     */
    public static void applyPageBitmap(PdfPageView view, Bitmap bitmap, int width, int height) {
        ImageView imageView = view.pageImageView;
        if (imageView == null) {
            return;
        }
        view.bitmapWidth = width;
        view.bitmapHeight = height;
        imageView.setImageBitmap(bitmap);
        view.updateImageMatrix(view.getWidth(), view.getHeight());
        view.pageImageView.invalidate();
    }

    /**
     * Keeps a bitmap returned by a render task as the spare for obtainBitmap. If the page bitmap
     * is gone it is recycled at once, and a previous spare that is a different object is recycled
     * before being replaced.
     */
    public static void storeSpareBitmap(PdfPageView view, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (view.pageBitmap == null) {
                bitmap.recycle();
                return;
            }
            Bitmap spare = view.spareBitmap;
            if (spare != null && spare != bitmap && !spare.isRecycled()) {
                view.spareBitmap.recycle();
            }
            view.spareBitmap = bitmap;
        }
    }

    public static void hideStampColorSheet(PdfPageView view) {
        view.setStampColorSheetVisible(false);
    }

    /**
     * Adds an indeterminate spinner invisible and posts a page runnable 200 ms later; a second
     * call while a bar exists does nothing.
     */
    public static void showProgressBar(PdfPageView view) {
        if (view.progressBar != null) {
            return;
        }
        (view.progressBar = new ProgressBar(view.context)).setIndeterminate(true);
        view.addView(view.progressBar);
        view.progressBar.setVisibility(View.INVISIBLE);
        view.mainHandler.postDelayed(new PageRunnable(view, 1), 200L);
    }

    /**
     * Clamps into 0..max inclusive: clampToRange(-3, 1080) is 0 and clampToRange(1200, 1080) is
     * 1080.
     */
    public static int clampToRange(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    /**
     * Accepts a probe and keeps nothing.
     */
    public static void setContentLatencyProbe(LatencyProbe probe) {}

    /**
     * Acts only on a real change; showing the sheet clears the action button rects, and both cases
     * redraw the overlay.
     */
    private void setStampColorSheetVisible(boolean visible) {
        if (stampSheetVisible == visible) {
            return;
        }
        stampSheetVisible = visible;
        if (visible) {
            actionButtonRects = null;
        }
        invalidateOverlay();
    }

    /** Handles a redaction box (redact) or an area highlight drag. */
    public final void handleAreaGesture(MotionEvent event, boolean redact) {
        // The touch point in page points, null when the finger is outside the page.
        PointF point = viewToPage(event.getX(), event.getY());
        int actionMasked = event.getActionMasked();
        MarkupGestureState gesture = markupGesture;
        // A move outside the page keeps the last end point.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            boolean changed = false;
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    if (point != null) {
                        if (redact) {
                            gesture.shapeEnd = point;
                        } else {
                            gesture.areaEnd = point;
                        }
                    }
                    // Moves only update the end point and redraw the preview; nothing is committed
                    // until the finger lifts.
                    invalidateOverlay();
                    return;
                }
                // Cancel drops the preview and commits nothing.
                if (actionMasked == MotionEvent.ACTION_CANCEL) {
                    if (redact) {
                        gesture.shapeStart = null;
                        gesture.shapeEnd = null;
                        gesture.shapeKind = 0;
                    } else {
                        gesture.areaStart = null;
                        gesture.areaEnd = null;
                    }
                    invalidateOverlay();
                    return;
                }
            } else {
                // On lift a redaction box spans the start and the lift point; it needs a start and
                // an inside lift point, so a lift outside the page commits nothing.
                if (redact) {
                    PointF start = gesture.shapeStart;
                    RectF box = null;
                    if (start != null && point != null) {
                        box = new RectF(Math.min(start.x, point.x), Math.min(start.y, point.y),
                                Math.max(start.x, point.x), Math.max(start.y, point.y));
                    }
                    // Boxes smaller than 2 points on either side are discarded as accidental taps.
                    if (box != null && box.width() >= 2.0F && box.height() >= 2.0F) {
                        int currentPage = page;
                        PdfEditorSession session = (PdfEditorSession) pdfEngine;
                        AnnotationManager core = (AnnotationManager) session.services.first;
                        // The box goes through LayoutUtils.normalizeRect first; a null result
                        // skips the core call and leaves the redaction null.
                        RectF pdfRect = LayoutUtils.normalizeRect(box);
                        String redaction = null;
                        if (pdfRect != null) {
                            // Core calls are serialised on core.secondary. An exception there is
                            // logged and treated as no redaction.
                            synchronized (core.secondary) {
                                try {
                                    redaction = ((PdfCore) core.primary).addRedactAnnot(currentPage, pdfRect);
                                } catch (RuntimeException e) {
                                    com.facebook.appevents.ViewerHelpers.log("ezpdf add redaction box failed: " + e.getMessage());
                                    redaction = null;
                                }
                            }
                        }
                        // recordColorChange gets the redaction result and the box, and its return
                        // value decides whether the page reloads.
                        changed = session.recordColorChange(currentPage, redaction, box, null);
                    } else {
                        changed = false;
                    }
                    // Start, end and kind are reset whether or not a redaction was made.
                    gesture.shapeStart = null;
                    gesture.shapeEnd = null;
                    gesture.shapeKind = 0;
                } else {
                    PointF start = gesture.areaStart;
                    if (start != null && point != null) {
                        int currentPage = page;
                        float[] rgb = colorToRgb(areaHighlightColor);
                        int alpha = Color.alpha(areaHighlightColor);
                        // A colour with zero alpha gets opacity 0.35, any other takes its own
                        // alpha: alpha 255 gives 1.0, alpha 128 gives about 0.5.
                        float opacity = alpha > 0 ? alpha / 255.0F : 0.35F;
                        PdfEditorSession session = (PdfEditorSession) pdfEngine;
                        RectF rect = new RectF(Math.min(start.x, point.x), Math.min(start.y, point.y),
                                Math.max(start.x, point.x), Math.max(start.y, point.y));
                        // The highlight spans the start and lift points as a rectangle; a non-null
                        // result from addAnnotation counts as a change.
                        if (session.addAnnotation(new AnnotationRecord(currentPage, AnnotationCategory.MARKUP,
                                AnnotationKind.AREA_HIGHLIGHT, 4, null, rect, null, null, null, rgb, 0.0F, opacity,
                                null, null)) != null) {
                            changed = true;
                        }
                    }
                    gesture.areaStart = null;
                    gesture.areaEnd = null;
                }
                // The overlay is redrawn before the reload so the finished preview disappears at
                // once.
                invalidateOverlay();
                if (changed) {
                    reload(null);
                }
            }
            return;
        }
        // A new box starts with start and end at the same point, after any selection is cleared.
        clearSelection();
        if (redact) {
            gesture.shapeStart = point;
            gesture.shapeEnd = point;
            // Kind 12 has no branch of its own in drawMarkupPreview, so the redaction preview
            // draws as a rectangle.
            gesture.shapeKind = 12;
        } else {
            gesture.areaStart = point;
            gesture.areaEnd = point;
            // The preview takes the highlight colour at gesture start, so a colour change mid-drag
            // does not alter it.
            activeAreaColor = areaHighlightColor;
        }
        invalidateOverlay();
    }

    /**
     * Draws the page in page points: the rendered bitmap scaled down by pageScale, then the markup
     * preview, then ink. The magnifier draws the same content through drawPageContent.
     */
    public final void drawOverlay(Canvas canvas) {
        AnnotationManager holder = paintHolder;
        Paint bitmapPaint = (Paint) holder.primary;
        // The paints are shared across frames, so they are reset and reconfigured on every call.
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        Paint.Style style = Paint.Style.FILL;
        bitmapPaint.setStyle(style);
        bitmapPaint.setAlpha(255);
        Paint shapePaint = (Paint) holder.secondary;
        shapePaint.reset();
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(style);
        shapePaint.setAlpha(255);
        if (!pageCleared) {
            Point size = pageSize;
            if (size != null) {
                int currentPage = page;
                RenderStamp stamp = renderStamp;
                // The bitmap is drawn only when the stamp says the current page has finished
                // rendering; otherwise it may still hold another page.
                if (stamp.renderedPage == currentPage && stamp.renderedSequence != Long.MIN_VALUE) {
                    Bitmap bitmap = pageBitmap;
                    int width = size.x;
                    int height = size.y;
                    float scale = pageScale;
                    RectF destination = (RectF) holder.quaternary;
                    Rect source = (Rect) holder.tertiary;
                    if (canvas != null && bitmap != null && !bitmap.isRecycled() && !(scale <= 0.0F)
                            && !Float.isNaN(scale) && !Float.isInfinite(scale)) {
                        // The page occupies only the top-left pageSize part of the viewport-sized
                        // bitmap, so the source is clamped to both sizes.
                        int clampedWidth = Math.min(Math.max(0, width), bitmap.getWidth());
                        int clampedHeight = Math.min(Math.max(0, height), bitmap.getHeight());
                        if (clampedWidth != 0 && clampedHeight != 0) {
                            source.set(0, 0, clampedWidth, clampedHeight);
                            // Dividing by pageScale maps pixels back to points: a 1080 by 1397
                            // region at scale 1.7647 lands on about 612 by 792 points.
                            destination.set(0.0F, 0.0F, clampedWidth / scale, clampedHeight / scale);
                            canvas.drawBitmap(bitmap, source, destination, (Paint) holder.primary);
                        }
                    }
                }
            }
        }
        drawMarkupPreview(canvas, 1.0F, shapePaint);
        InkController ink = inkController;
        if (ink != null) {
            InkContext session = ink.session;
            if (session != null) {
                // Loaded ink strokes are drawn 2 density-scaled pixels wide, given in points:
                // density 3 at scale 2 gives 3 points.
                float width = session.density * 2.0F / session.scale;
                InkRenderer renderer = ink.renderer;
                InkLoader loader = ink.loader;
                // The hidden stroke ids are copied into an unmodifiable set, so the renderer sees
                // a fixed view of them.
                renderer.draw(canvas, loader.loaded, Collections.unmodifiableSet(new LinkedHashSet<>(loader.hiddenIds)),
                        width);
            }
            // Pending strokes and the live preview path are drawn after the loaded ink, so they
            // appear on top.
            ink.strokePainter.draw(canvas, ink.pendingStrokes.items, ink.paint);
            ink.previewPainter.draw(canvas, ink.previewPath.points());
        }
    }

    /**
     * Draws the quick-shape drawings that are in progress or wait for the rendered page to show
     * them, in page points: ink as a polyline, a line between its ends, an oval or a rectangle in
     * its bounds. Each drawing carries its ARGB colour in page and its stroke width.
     */
    public final void drawHandles(Canvas canvas, List<DrawingAnnotation> drawings) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (DrawingAnnotation drawing : drawings) {
            // Drawings with no points are skipped, as pointAt(0) and lastPoint need at least one.
            if (drawing.isEmpty()) {
                continue;
            }
            paint.setColor(drawing.page);
            paint.setStrokeWidth(drawing.width);
            PointF first = drawing.pointAt(0);
            PointF last = drawing.lastPoint();
            if (drawing.tool == ToolType.INK) {
                Path path = new Path();
                path.moveTo(first.x, first.y);
                // A lone point is drawn as a dot.
                if (drawing.points.length == 1) {
                    path.lineTo(first.x + 0.01F, first.y);
                }
                for (int i = 1; i < drawing.points.length; i++) {
                    path.lineTo(drawing.points[i].x, drawing.points[i].y);
                }
                canvas.drawPath(path, paint);
            } else if (drawing.tool == ToolType.SHAPE_LINE) {
                canvas.drawLine(first.x, first.y, last.x, last.y, paint);
            } else if (drawing.bounds != null) {
                if (drawing.tool == ToolType.SHAPE_OVAL) {
                    canvas.drawOval(drawing.bounds, paint);
                } else {
                    canvas.drawRect(drawing.bounds, paint);
                }
            }
        }
    }

    /**
     * Draws the live gesture previews at the given scale in three layers: the area highlight fill,
     * the shape or redaction outline, then the text markup quads.
     */
    public final void drawMarkupPreview(Canvas canvas, float scale, Paint paint) {
        MarkupGestureState gesture = markupGesture;
        if (gesture.areaStart != null && gesture.areaEnd != null) {
            paint.setStyle(Paint.Style.FILL);
            int color = activeAreaColor;
            int alpha = Color.alpha(color);
            // Uses the same opacity rule as the committed highlight, so a zero-alpha colour
            // previews at 0.35 (alpha 89 after rounding).
            paint.setColor(Color.argb(Math.round((alpha > 0 ? alpha / 255.0F : 0.35F) * 255.0F), Color.red(color),
                    Color.green(color), Color.blue(color)));
            PointF start = gesture.areaStart;
            PointF end = gesture.areaEnd;
            canvas.drawRect(Math.min(start.x, end.x) * scale, Math.min(start.y, end.y) * scale,
                    Math.max(start.x, end.x) * scale, Math.max(start.y, end.y) * scale, paint);
        }
        PointF shapeStart = gesture.shapeStart;
        if (shapeStart != null) {
            PointF shapeEnd = gesture.shapeEnd;
            if (shapeEnd != null) {
                float left = Math.min(shapeStart.x, shapeEnd.x) * scale;
                float top = Math.min(shapeStart.y, shapeEnd.y) * scale;
                float right = Math.max(shapeStart.x, shapeEnd.x) * scale;
                float bottom = Math.max(shapeStart.y, shapeEnd.y) * scale;
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.BUTT);
                paint.setStrokeJoin(Paint.Join.ROUND);
                // The stroke is scaled with the drawing, so strokeWidth stays in page points.
                paint.setStrokeWidth(strokeWidth * scale);
                paint.setColor(shapeStrokeColor);
                // Kind 5 is an oval and kind 3 a line; every other kind, including the redaction
                // kind 12, draws a rectangle.
                int kind = gesture.shapeKind;
                if (kind == 5) {
                    canvas.drawOval(left, top, right, bottom, paint);
                } else if (kind == 3) {
                    canvas.drawLine(shapeStart.x * scale, shapeStart.y * scale, shapeEnd.x * scale,
                            shapeEnd.y * scale, paint);
                } else {
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
        QuadBox[] quads = (QuadBox[]) gesture.previewQuads;
        if (quads != null && quads.length > 0) {
            paint.setStyle(Paint.Style.FILL);
            int color = activeMarkupColor;
            // Text markup quads use activeMarkupAlpha, not the colour's own alpha.
            paint.setColor(Color.argb(activeMarkupAlpha, Color.red(color), Color.green(color), Color.blue(color)));
            for (QuadBox quad : (QuadBox[]) gesture.previewQuads) {
                drawQuad(canvas, paint, quad, scale);
            }
        }
    }

    /**
     * Ends any drag and recycles its snapshot bitmap.
     */
    public final void resetDrag() {
        dragHandle = 0;
        dragStart = null;
        dragBaseRect = null;
        moved = false;
        Bitmap bitmap = dragBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * The commit callback is replaced on every call, but the controller is created only once, and
     * only when a source is given.
     */
    public final void ensureInkController(InkSource source, Runnable onCommit) {
        inkCommitCallback = onCommit;
        if (inkController == null && source != null) {
            inkController = new InkController(this, ((PdfEditorSession) pdfEngine).callback, source, this);
        }
    }

    /**
     * Hit-tests every category at the point and deletes the annotation only when its type is 12;
     * true only when the session reports the delete done.
     */
    public final boolean eraseAnnotationAt(PointF point) {
        if (point != null) {
            int currentPage = page;
            AnnotationCategory category = AnnotationCategory.NONE;
            PdfEditorSession session = (PdfEditorSession) pdfEngine;
            app.annotation.AnnotationHit match = ((AnnotationManager) session.services.first).findAnnotationAt(currentPage, point,
                    category);
            AnnotationHit hit;
            if (match == null) {
                hit = null;
            } else {
                hit = new AnnotationHit(match.objectId, (RectF) match.rect, match.type, match.role,
                        (AnnotationCategory) match.domain);
            }
            if (hit != null && hit.type == 12 && session.deleteAnnotation(page, hit.id)) {
                return true;
            }
        }
        return false;
    }

    public final void exitToViewMode() {
        Context context = this.context;
        if (context instanceof DocumentHost) {
            // The host context is used as the DocumentActivity.
            DocumentActivity activity = (DocumentActivity) (DocumentHost) context;
            // The mode switches only once the activity has its editor chrome.
            if (activity.chrome != null) {
                activity.setToolMode(EditorTool.View);
            }
        }
    }

    /** The page's annotations changed (ink erased): the activity refreshes its chrome (undo, redo, save). */
    public final void notifyAnnotationsChanged() {
        Context context = this.context;
        if (context instanceof DocumentHost) {
            ((DocumentActivity) (DocumentHost) context).refreshChrome();
        }
    }

    /** A text markup was committed to the page: its annotations changed. */
    public final void notifyMarkupCommitted() {
        notifyAnnotationsChanged();
    }

    public final InkContext newInkContext(AnnotationCategory category) {
        // Ties the ink session to the page, the current renderSequence, the view scale and the
        // screen density, so the loader can tell a session made for an older render.
        return new InkContext(page, renderSequence, viewScale(), getResources().getDisplayMetrics().density, category);
    }

    /**
     * Gathers the event's historical samples and then its current point, in page points; samples
     * outside the page are dropped, so the list can be shorter than the sample count.
     */
    public final ArrayList collectPoints(MotionEvent event) {
        ArrayList<PointF> points = new ArrayList<>(event.getHistorySize() + 1);
        for (int index = 0; index < event.getHistorySize(); index++) {
            PointF point = viewToPage(event.getHistoricalX(index), event.getHistoricalY(index));
            if (point != null) {
                points.add(point);
            }
        }
        PointF point = viewToPage(event.getX(), event.getY());
        if (point != null) {
            points.add(point);
        }
        return points;
    }

    /** Selects, moves and resizes annotations and their editor boxes. */
    public final boolean handleEditGesture(MotionEvent event, AnnotationCategory category, boolean editableOnly) {
        // x and y are in this view's own coordinates for the button and handle hit tests, while
        // point is in page points for moving and resizing.
        float x = event.getX() - getLeft();
        float y = event.getY() - getTop();
        PointF point = viewToPage(event.getX(), event.getY());
        // Touching while a different category is active drops a selection from that category;
        // editable-only callers keep theirs.
        if (!editableOnly) {
            clearSelectionIfOtherCategory(category);
        }
        int actionMasked = event.getActionMasked();
        DocumentEngine engine = pdfEngine;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        resetDrag();
                        invalidateOverlay();
                        return true;
                    }
                } else {
                    // Moves change the selection only while a drag is in progress and the finger
                    // stays on the page.
                    if (dragHandle != 0 && dragStart != null && dragBaseRect != null && point != null) {
                        PointF start = dragStart;
                        PointF delta = new PointF(point.x - start.x, point.y - start.y);
                        if (Math.abs(delta.x) > 3.0F || Math.abs(delta.y) > 3.0F) {
                            moved = true;
                        }
                        if (moved) {
                            RectF base = dragBaseRect;
                            int handle = dragHandle;
                            RectF rect = new RectF(base);
                            // Handle 1 moves the whole rectangle; the others move only their
                            // edges, so 2 moves left and top and 9 moves only the bottom.
                            if (handle == 1) {
                                rect.offset(delta.x, delta.y);
                            } else {
                                if (handle == 2 || handle == 4 || handle == 6) {
                                    rect.left += delta.x;
                                }
                                if (handle == 3 || handle == 5 || handle == 8) {
                                    rect.right += delta.x;
                                }
                                if (handle == 2 || handle == 3 || handle == 7) {
                                    rect.top += delta.y;
                                }
                                if (handle == 4 || handle == 5 || handle == 9) {
                                    rect.bottom += delta.y;
                                }
                            }
                            boolean isText = selectedEditKind == 2 && selectedAnnotationId != 0;
                            float textSize;
                            String text;
                            float minHeight;
                            float minWidth;
                            if (isText) {
                                PdfEditorSession session = (PdfEditorSession) engine;
                                textSize = session.fontSizeOf(page, selectedAnnotationId);
                                EditorAnnotation annotation = session.findAnnotation(page, selectedAnnotationId);
                                text = annotation == null ? "" : annotation.domain;
                                float scaledSize;
                                // Corner handles scale the font by the smaller of the two size
                                // ratios, clamped to 8..96: base 100 by 50 dragged to 150 by 60
                                // gives min(1.5, 1.2) = 1.2, so size 20 becomes 24.
                                if (handle != 2 && handle != 3 && handle != 4 && handle != 5) {
                                    scaledSize = textSize;
                                } else {
                                    scaledSize = Math.max(8.0F, Math.min(96.0F,
                                            (base.width() > 0.0F && base.height() > 0.0F
                                                    ? Math.min(Math.abs(rect.width() / base.width()),
                                                    Math.abs(rect.height() / base.height())) : 1.0F) * textSize));
                                }
                                // The minimum box follows the font: size 24 gives padding 25.2, a
                                // minimum width of max(36, 57.6 + 50.4) = 108 and a minimum height
                                // of max(28, 30 + 50.4) = 80.4.
                                float padding = scaledSize * 1.05F;
                                minWidth = Math.max(12.0F,
                                        Math.max(36.0F, scaledSize * 2.4F + Math.max(16.0F, padding) * 2.0F));
                                minHeight = Math.max(12.0F,
                                        Math.max(28.0F, scaledSize * 1.25F + Math.max(16.0F, padding) * 2.0F));
                            } else {
                                minHeight = 12.0F;
                                textSize = -1.0F;
                                minWidth = 12.0F;
                                text = null;
                            }
                            PointF pageBounds = pageSizeInPoints();
                            int editKind = selectedEditKind;
                            // Edge drags, moves and boxes of other kinds keep the minimum by
                            // pushing the edge that moved, so the opposite edge stays put.
                            if (editKind != 2 && editKind != 3 && editKind != 1
                                    || handle != 2 && handle != 3 && handle != 4 && handle != 5) {
                                if (rect.width() < minWidth) {
                                    if (handle != 2 && handle != 4 && handle != 6) {
                                        rect.right = rect.left + minWidth;
                                    } else {
                                        rect.left = rect.right - minWidth;
                                    }
                                }
                                if (rect.height() < minHeight) {
                                    if (handle != 2 && handle != 3 && handle != 7) {
                                        rect.bottom = rect.top + minHeight;
                                    } else {
                                        rect.top = rect.bottom - minHeight;
                                    }
                                }
                            } else {
                                // Corner drags of boxed editors keep the original aspect ratio.
                                float baseWidth = Math.max(1.0F, base.width());
                                float baseHeight = Math.max(1.0F, base.height());
                                float aspect = baseWidth / baseHeight;
                                // Corner drags of box editors scale around the opposite corner,
                                // which stays fixed.
                                if (!(aspect <= 0.0F) && !Float.isNaN(aspect) && !Float.isInfinite(aspect)) {
                                    float anchorX;
                                    float anchorY;
                                    float dragX;
                                    float dragY;
                                    if (handle == 2) {
                                        anchorX = base.right;
                                        anchorY = base.bottom;
                                        dragX = rect.left;
                                        dragY = rect.top;
                                    } else if (handle == 3) {
                                        anchorX = base.left;
                                        anchorY = base.bottom;
                                        dragX = rect.right;
                                        dragY = rect.top;
                                    } else if (handle == 4) {
                                        anchorX = base.right;
                                        anchorY = base.top;
                                        dragX = rect.left;
                                        dragY = rect.bottom;
                                    } else {
                                        anchorX = base.left;
                                        anchorY = base.top;
                                        dragX = rect.right;
                                        dragY = rect.bottom;
                                    }
                                    // The axis that changed more decides the scale: base 100 by 50
                                    // dragged with handle 5 to 180 by 60 gives 1.8 and 1.2, so 1.8
                                    // wins and the box becomes 180 by 90.
                                    float factor = Math.max(0.01F, Math.abs(dragX - anchorX) / baseWidth);
                                    float factorY = Math.max(0.01F, Math.abs(dragY - anchorY) / baseHeight);
                                    if (!(Math.abs(factor - 1.0F) >= Math.abs(factorY - 1.0F))) {
                                        factor = factorY;
                                    }
                                    float newWidth = baseWidth * factor;
                                    float newHeight = factor * baseHeight;
                                    // A box below the minimum grows by whichever factor meets both
                                    // minimums, keeping the aspect ratio.
                                    if (newWidth < minWidth || newHeight < minHeight) {
                                        float minFactor = Math.max(minWidth / baseWidth, minHeight / baseHeight);
                                        newWidth = baseWidth * minFactor;
                                        newHeight = minFactor * baseHeight;
                                    }
                                    float maxWidth = pageBounds.x;
                                    // A box larger than the page shrinks uniformly until it fits.
                                    if (newWidth > maxWidth || newHeight > pageBounds.y) {
                                        float shrink = Math.min(maxWidth / newWidth, pageBounds.y / newHeight);
                                        newWidth *= shrink;
                                        newHeight *= shrink;
                                    }
                                    // The box is rebuilt from the fixed corner outwards in the
                                    // direction of the dragged corner.
                                    if (handle == 2) {
                                        rect = new RectF(anchorX - newWidth, anchorY - newHeight, anchorX, anchorY);
                                    } else if (handle == 3) {
                                        rect = new RectF(anchorX, anchorY - newHeight, newWidth + anchorX, anchorY);
                                    } else if (handle == 4) {
                                        rect = new RectF(anchorX - newWidth, anchorY, anchorX, newHeight + anchorY);
                                    } else {
                                        rect = new RectF(anchorX, anchorY, newWidth + anchorX, newHeight + anchorY);
                                    }
                                }
                            }
                            if (isText && textSize > 0.0F && (handle == 6 || handle == 8)) {
                                // Side drags of a text box re-flow the text and grow the height to fit it.
                                float padding = textSize * 1.05F;
                                float inset = Math.max(16.0F, padding);
                                float width = Math.max(Math.max(36.0F, textSize * 2.4F + Math.max(16.0F, padding) * 2.0F),
                                        rect.width());
                                float insets = inset * 2.0F;
                                // Lines are counted at the new width minus both insets, but never
                                // narrower than two font sizes.
                                int lines = TextLayout.lineCount(text, textSize, Math.max(textSize * 2.0F, width - insets));
                                float height = Math.max(rect.height(),
                                        Math.max(Math.max(28.0F, textSize * 1.25F + Math.max(16.0F, padding) * 2.0F),
                                                lines * textSize * 1.25F + insets));
                                // The new rectangle starts at the leftmost edge, keeps the
                                // vertical centre and takes the computed width and height.
                                float left = rect.right;
                                float rectLeft = rect.left;
                                if (!(left < rectLeft)) {
                                    left = rectLeft;
                                }
                                float centerY = rect.centerY();
                                float halfHeight = height / 2.0F;
                                rect = new RectF(left, centerY - halfHeight, width + left, centerY + halfHeight);
                                TextLayout.clampInto(rect, pageBounds);
                            }
                            // Every resized or moved rectangle is clamped into the page before it
                            // becomes the selection.
                            TextLayout.clampInto(rect, pageBounds);
                            selectedRect = rect;
                        }
                        invalidateOverlay();
                        return true;
                    }
                    // Moves with no drag in progress are consumed while something is selected.
                    if (selectedAnnotationId != 0) {
                        return true;
                    }
                }
            } else {
                if (!editableOnly) {
                    clearSelectionIfOtherCategory(category);
                }
                if (dragHandle != 0) {
                    // Only a drag that really moved is applied; a tap on the selection leaves it
                    // unchanged.
                    if (moved) {
                        int annotationId = selectedAnnotationId;
                        if (annotationId != 0 && selectedRect != null) {
                            RectF target = new RectF(selectedRect);
                            AnnotationHit hit;
                            if (!editableOnly && !isBoxEditable()) {
                                hit = ((PdfEditorSession) engine).moveAnnotation(page, annotationId, target);
                            } else {
                                hit = ((PdfEditorSession) engine).moveAnnotation(page, annotationId, target);
                            }
                            // A non-null result reloads the page and reselects the moved
                            // annotation through selectAfterEdit.
                            if (hit != null) {
                                selectAfterEdit(hit);
                            }
                        }
                    }
                    // The drag ends on lift whether or not anything moved.
                    resetDrag();
                    invalidateOverlay();
                    return true;
                }
                if (selectedAnnotationId != 0) {
                    return true;
                }
            }
            return false;
        }
        // On touch down the action buttons are tried first, so a tap on them never starts a drag.
        if (handleActionButtonTap(x, y)) {
            return true;
        }
        // A drag can start on a box editor or on a plain selection whose edit kind and type are
        // both 0.
        if (selectedAnnotationId != 0 && (isBoxEditable() || selectedEditKind == 0 && selectedType == 0)
                && selectedRect != null && point != null) {
            int handle;
            if (isBoxEditable() && handleRects != null && handleIds != null) {
                // Handles catch touches within 24 density-scaled pixels; inside the frame the
                // radius shrinks to 35% of its shorter side, so density 3 with a 100 by 80 frame
                // gives 28 instead of 72.
                float radius = getResources().getDisplayMetrics().density * 24.0F;
                RectF frame = handleFrame;
                if (frame != null && frame.contains(x, y)) {
                    radius = Math.min(radius, Math.min(handleFrame.width(), handleFrame.height()) * 0.35F);
                }
                // Squared distances pick the nearest handle within the radius; a later handle wins
                // a tie.
                float best = radius * radius;
                handle = 0;
                for (int index = 0; index < handleRects.length && index < handleIds.length; index++) {
                    float dx = x - handleRects[index].centerX();
                    float dy = y - handleRects[index].centerY();
                    float distance = dy * dy + dx * dx;
                    if (distance <= best) {
                        handle = handleIds[index];
                        best = distance;
                    }
                }
            } else {
                handle = 0;
            }
            if (handle != 0 || selectedRect.contains(point.x, point.y)) {
                // A touch inside the selection that hits no handle becomes a move with handle 1.
                dragHandle = handle == 0 ? 1 : handle;
                dragStart = point;
                dragBaseRect = new RectF(selectedRect);
                moved = false;
                Bitmap bitmap = dragBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                    dragBitmap = null;
                }
                // Stamp boxes snapshot through ViewBitmapSource, other boxes through
                // ScaledSnapshot at the view scale; a failed, null or recycled snapshot leaves
                // dragBitmap null.
                boolean stampBox = selectedEditKind == 1;
                float scale = viewScale();
                BitmapSupplier viewSnapshot = new ViewBitmapSource(this, 9);
                BitmapSupplier scaledSnapshot = new ScaledSnapshot(this, scale);
                BitmapSupplier supplier = !stampBox ? scaledSnapshot : viewSnapshot;
                Bitmap snapshot;
                try {
                    snapshot = supplier.create();
                    if (snapshot == null || snapshot.isRecycled()) {
                        snapshot = null;
                    }
                } catch (RuntimeException e) {
                    snapshot = null;
                }
                dragBitmap = snapshot;
                return true;
            }
        }
        AnnotationHit hit;
        // Editable-only callers hit-test through the session, others search annotations of the
        // requested category, or of any category when none is given.
        if (editableOnly) {
            hit = ((PdfEditorSession) engine).hitTest(page, point);
        } else {
            app.annotation.AnnotationHit match = ((AnnotationManager) ((PdfEditorSession) engine).services.first).findAnnotationAt(page,
                    point, category == null ? AnnotationCategory.NONE : category);
            hit = match == null ? null : new AnnotationHit(match.objectId, (RectF) match.rect, match.type,
                    match.role, (AnnotationCategory) match.domain);
        }
        // A touch on nothing selectable clears the selection and returns false, leaving the event
        // to other handlers.
        if (trySelect(hit, editableOnly ? AnnotationCategory.NONE : category)) {
            return true;
        }
        clearSelection();
        return false;
    }

    public final void handleShapeGesture(MotionEvent event, int shapeKind, InkSource source, InkDoneRunnable onCommit) {
        // Action 0 is ACTION_DOWN; a new shape clears the selection and makes sure the ink
        // controller exists.
        if (event.getActionMasked() == 0) {
            clearSelection();
            ensureInkController(source, onCommit);
        }
        InkController ink = inkController;
        if (ink == null) {
            return;
        }
        // Shape kinds use the numbering of drawMarkupPreview: 5 oval, 3 line, anything else
        // rectangle. If any sample of the event fell outside the page, the controller gets an
        // empty point list.
        ink.handleShape(event, collectCompletePoints(event), newInkContext(AnnotationCategory.DRAW),
                shapeKind == 5 ? ToolType.SHAPE_OVAL : shapeKind == 3 ? ToolType.SHAPE_LINE : ToolType.SHAPE_RECT,
                shapeStrokeColor, strokeWidth);
    }

    /**
     * Drops the cached exclusion layout, clears the system gesture exclusions only when no form
     * field is selected, then redraws the overlay, or the whole view when there is no overlay.
     */
    public final void refreshFormOverlay() {
        exclusionLayout = null;
        FormFieldEditor controller = formController;
        if (controller == null || controller.selectedField == null) {
            updateGestureExclusion(null);
        }
        View view = overlayView;
        if (view != null) {
            view.invalidate();
            return;
        }
        invalidate();
    }

    public final void invalidateOverlay() {
        View view = overlayView;
        if (view != null) {
            view.invalidate();
        }
    }

    /**
     * The same five checks as onStampColorsLoaded, for a colour sheet that wants to know if its
     * target is still selected.
     */
    public final boolean isStampRequestCurrent(StampColorTarget target) {
        return stampGeneration == target.generation && page == target.page
                && selectedAnnotationId == target.annotationId && selectedCategory == target.category
                && selectedRecolorable;
    }

    /**
     * Writes a one-line log entry with the tool, page, preview quad count, whether anything was
     * committed and the reason.
     */
    public final void logMarkupOutcome(MarkupTool tool, String reason, int previewQuads, boolean committed) {
        StringBuilder builder = new StringBuilder("MarkupOutcome tool=");
        builder.append(tool);
        builder.append(" route=sync page=");
        MessageUtil.appendPair(page, previewQuads, " previewQuads=", " committed=", builder);
        com.facebook.appevents.ViewerHelpers.log(builder.append(committed ? "yes" : "no").append(" reason=").append(reason)
                .toString());
    }

    /**
     * Runs the commit callback at once on the main thread and posts it there from any other
     * thread.
     */
    public final void runInkCommitCallback() {
        Runnable callback = inkCommitCallback;
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.run();
            return;
        }
        mainHandler.post(callback);
    }

    /** Converts view coordinates to page points, or null when outside the page. */
    public final PointF viewToPage(float x, float y) {
        // Both a sized page and a laid-out view are needed; without either there is no mapping.
        if (pageSize != null && pageScale != 0.0F && getWidth() != 0) {
            float scale = viewScale();
            float pageX = (x - getLeft()) / scale;
            float pageY = (y - getTop()) / scale;
            PointF bounds = pageSizeInPoints();
            // Both page edges count as inside: with viewScale 1.7647 and left 0, x = 540 maps to
            // 306 points and is kept on a 612-point page.
            if (!(pageX < 0.0F) && !(pageY < 0.0F) && !(pageX > bounds.x) && !(pageY > bounds.y)) {
                return new PointF(pageX, pageY);
            }
        }
        return null;
    }

    /**
     * Page size in points: 1080 by 1397 pixels at scale 1.7647 gives about 612 by 792. pageSize
     * must already be set.
     */
    public final PointF pageSizeInPoints() {
        Point size = pageSize;
        float scale = pageScale;
        return new PointF(size.x / scale, size.y / scale);
    }

    /**
     * Pixels per page point as the view is now laid out: pageScale times the view's stretch over
     * its fitted width, so a 1080-pixel page laid out 2160 wide at pageScale 1.7647 gives about
     * 3.53.
     */
    public final float viewScale() {
        Point size = pageSize;
        if (size != null && size.x != 0) {
            return pageScale * getWidth() / pageSize.x;
        }
        return 1.0F;
    }

    public final int backgroundColorForMode() {
        // The fixed dark colour in dark mode and white (-1) otherwise; the error view and loading
        // background use it too.
        if (darkMode) {
            return -14736599;
        }
        return -1;
    }

    /** Background the magnifier fills its loupe with: the page colour of the current mode. */
    public final int getPageBackgroundColor() {
        return backgroundColorForMode();
    }

    /** Scale of the magnifier's scene: screen pixels per page point, as drawPageContent draws in points. */
    public final float coalescedPage() {
        return viewScale();
    }

    /** The page as the magnifier shows it, in page points: the rendered page and the markup and ink on it. */
    public final void drawPageContent(Canvas canvas) {
        drawOverlay(canvas);
    }

    /** Redraws the page after its document changed (a save), then runs the callback. */
    public final void refreshPage(Runnable runnable) {
        reload(runnable);
    }

    /** A region reload swapped its bitmap in: the page bitmap is the render of the page and sequence now shown. */
    public final void renderCacheKey() {
        renderStamp.renderedPage = page;
        renderStamp.renderedSequence = renderSequence;
    }

    public final void startInkSession(AnnotationCategory category, InkSource source, InkDoneRunnable onCommit) {
        // Starts a fresh ink session: pending strokes and the preview are dropped, the recorder is
        // finished, and the loader then either keeps, resets or reloads the page's ink.
        ensureInkController(source, onCommit);
        InkController ink = inkController;
        if (ink != null) {
            InkContext session = newInkContext(category);
            ink.pendingStrokes.clear();
            ink.previewPath.clear();
            ink.recorder.finish();
            ink.session = session;
            int sessionPage = session.page;
            ink.page = sessionPage;
            InkLoader loader = ink.loader;
            PdfPageView view = loader.pageView;
            if (!loader.disposed) {
                AnnotationCategory sessionCategory = session.category;
                // A session without a category needs no stored ink, so the loader only resets.
                if (sessionCategory == AnnotationCategory.NONE) {
                    loader.reset();
                    return;
                }
                loader.requestCount += 1L;
                loader.page = sessionPage;
                long sequence = loader.sequence = session.sequence;
                // A stale or invalidated loader discards its loaded strokes and is forced to load
                // again even for the same page, sequence and category.
                boolean invalidated = loader.stale || loader.invalidated;
                InkContext previous = loader.context;
                boolean sameContext = previous != null && previous.page == sessionPage && previous.sequence == sequence
                        && previous.category == sessionCategory;
                if (invalidated) {
                    loader.generation += 1L;
                    loader.loaded = null;
                    loader.loading = false;
                    sameContext = false;
                }
                loader.cancel();
                loader.context = session;
                // The same context with strokes loaded or a load already running needs no new
                // load; the overlay is only redrawn.
                if (sameContext && (loader.loaded != null || loader.loading)) {
                    view.invalidateOverlay();
                    return;
                }
                // Each new load gets the next generation, which the callback carries so a slower
                // earlier load cannot overwrite it.
                long generation = loader.generation + 1L;
                loader.generation = generation;
                loader.loaded = null;
                loader.loading = true;
                int requestPage = session.page;
                long requestSequence = session.sequence;
                AnnotationCategory requestCategory = session.category;
                InkSource inkSource = loader.source;
                boolean started = false;
                if (inkSource != null && loader.sink != null) {
                    PageRequest request = new PageRequest();
                    request.payload = loader;
                    request.page = requestPage;
                    request.generation = requestSequence;
                    started = inkSource.load(request,
                            new InkLoadCallback(loader, generation, requestPage, requestSequence, requestCategory));
                }
                // A load that did not start clears the loading flag, unless a newer load has taken
                // over meanwhile.
                if (!started && loader.generation == generation) {
                    loader.loading = false;
                }
                view.invalidateOverlay();
            }
        }
    }

    /**
     * Asks the session to prepare a render of the current page at this pixel size; false when the
     * session is closed, a side is zero or negative, or it throws.
     */
    public final boolean prepareRender(int width, int height, boolean reduced) {
        try {
            int currentPage = page;
            PdfEditorSession session = (PdfEditorSession) pdfEngine;
            if (!session.closed && width > 0 && height > 0) {
                return session.prepareRender(currentPage, width, height, session.darkMode, reduced);
            }
        } catch (RuntimeException e) {
            // a failed preparation falls back to the caller's default rendering
        }
        return false;
    }

    /**
     * The viewport size is stored on every call; only new bitmaps cancel the detail and patch
     * tasks, wait on their runners and clear the patch.
     */
    public final void updateViewport(Point size, Bitmap front, Bitmap back) {
        viewSize = size;
        if (frontBitmap == front && backBitmap == back) {
            return;
        }
        cancelDetailTask(true);
        CallbackTask task = patchTask;
        if (task != null) {
            task.cancel();
            try {
                task.runner.get();
            } catch (Exception e) {
                // the task was cancelled; its result is not needed
            }
            patchTask = null;
        }
        ImageView view = patchView;
        if (view != null) {
            view.setImageBitmap(null);
            patchView.invalidate();
        }
        cachedSize = null;
        patchRect = null;
        frontBitmap = front;
        backBitmap = back;
    }

    /**
     * Requests a snapshot of the page's form fields stamped with the form generation; the
     * callbacks get the page and generation to match the reply against the current state.
     */
    public final void requestFormSync() {
        if (formInteractionEnabled && formController != null && formActionDispatcher != null) {
            int currentPage = page;
            if (currentPage >= 0) {
                long generation = formState.generation;
                TaskKey action = new TaskKey(generation, currentPage, 0, EditAction.SNAPSHOT);
                formActionDispatcher.submit(action, new SignatureImportCallback(this, currentPage),
                        new ListResultHandler(this, currentPage, generation));
            }
        }
    }

    /**
     * Asks the core for the quads under the path; highlight, underline and strike-out previews are
     * merged by QuadMerger, while copy and redaction previews use the quads as they come.
     */
    public final void updateMarkupPreview(MarkupTool tool) {
        MarkupGestureState gesture = markupGesture;
        ArrayList path = (ArrayList) gesture.path;
        if (path == null) {
            return;
        }
        int currentPage = page;
        PointF[] points = (PointF[]) path.toArray(new PointF[0]);
        QuadBox[] quads = PdfEditorSession.toQuadBoxes(
                ((AnnotationManager) ((PdfEditorSession) pdfEngine).services.first).getMarkerQuads(points, currentPage));
        gesture.previewQuads = tool == MarkupTool.HIGHLIGHT || tool == MarkupTool.UNDERLINE
                || tool == MarkupTool.STRIKE_OUT ? QuadMerger.merge(quads) : quads;
        invalidateOverlay();
    }

    /**
     * Drops the loaded form fields and bumps their generation before reloading, so replies to
     * older syncs no longer match.
     */
    public final void reloadForms() {
        PageRequest request = formState;
        request.payload = Collections.EMPTY_LIST;
        request.generation += 1L;
        reload(null);
        requestFormSync();
    }

    /**
     * Reloads the page, then selects the edited annotation, or clears the selection when there is
     * none.
     */
    public final void selectAfterEdit(AnnotationHit hit) {
        reload(null);
        if (hit == null) {
            clearSelection();
            return;
        }
        applySelection(hit);
        invalidateOverlay();
    }

    /**
     * Queues the callback for the next finished render. While suspended it only marks a render
     * pending; without a sized page it redraws and runs the callbacks at once.
     */
    public final void reload(Runnable runnable) {
        if (runnable != null) {
            pendingRunnables.add(runnable);
        }
        if (renderingSuspended) {
            pendingRender = true;
            return;
        }
        pendingRegion.setEmpty();
        reloadGeneration++;
        if (pageSize != null && pageScale != 0.0F) {
            // keepCurrent true lets loadPage keep the current bitmap on screen while the new
            // render runs.
            loadPage(page, pageSizeInPoints(), true);
            return;
        }
        invalidate();
        flushPendingRunnables();
    }

    /** Re-renders only the given page region when it is small enough, otherwise reloads the page. */
    public final void reloadRegion(RectF region, Runnable runnable) {
        if (runnable != null) {
            pendingRunnables.add(runnable);
        }
        if (!region.isEmpty() && pageSize != null && pageScale != 0.0F) {
            Bitmap bitmap = pageBitmap;
            if (bitmap != null && !bitmap.isRecycled() && pageImageView != null && !reloadBlocked) {
                boolean inFlight = regionReloadActive;
                RectF active = activeRegion;
                // While a region render runs, the queue starts from the active region and grows to
                // cover each new region; bumping the generation marks the running render as
                // overtaken.
                if (inFlight) {
                    RectF queued = queuedRegion;
                    if (queued.isEmpty()) {
                        queued.set(active);
                    }
                    queued.union(region);
                    reloadGeneration++;
                    Log.d("EzPdf", "atomicRegionReload coalesced page=" + page + " queued=" + queued.toShortString());
                    return;
                }
                // The region becomes pixels with a 2-pixel margin, clamped to the page: (100, 100,
                // 200, 150) at scale 1.7647 gives left and top 174, right 355 and bottom 267.
                int left = clampToRange((int) Math.floor(region.left * pageScale - 2.0F), pageSize.x);
                int top = clampToRange((int) Math.floor(region.top * pageScale - 2.0F), pageSize.y);
                int right = clampToRange((int) Math.ceil(region.right * pageScale + 2.0F), pageSize.x);
                int bottom = clampToRange((int) Math.ceil(region.bottom * pageScale + 2.0F), pageSize.y);
                if (right > left && bottom > top) {
                    Point size = pageSize;
                    // Regions covering three quarters of the page or more reload the whole page;
                    // long arithmetic keeps the area products from overflowing, and a 1080 by 1397
                    // page has a threshold of 1131570 pixels.
                    if ((long) (right - left) * (bottom - top) * 4L >= (long) size.x * size.y * 3L) {
                        reload(null);
                        return;
                    }
                    Bitmap source = pageBitmap;
                    // The region is rendered into a second bitmap; when none can be had, the whole
                    // page reloads.
                    Bitmap target = obtainBitmap();
                    if (target == null) {
                        reload(null);
                        return;
                    }
                    pendingRegion.setEmpty();
                    // The region render takes the next generation as its id, so its callback can
                    // check it is still the latest reload.
                    int generation = reloadGeneration + 1;
                    reloadGeneration = generation;
                    regionReloadActive = true;
                    regionReloadId = generation;
                    active.set(region);
                    int currentPage = page;
                    Point renderSize = pageSize;
                    int width = renderSize.x;
                    int height = renderSize.y;
                    int background = backgroundColorForMode();
                    long startTime = SystemClock.elapsedRealtime();
                    long[] timings = new long[3];
                    // A running render task is cancelled before the region task replaces it.
                    CallbackTask task = renderTask;
                    if (task != null) {
                        task.cancel();
                        renderTask = null;
                    }
                    (renderTask = new TileReloadCallback(this,
                            new RenderTileTask(this, pdfEngine, timings, target, source, background, left, top, right,
                                    bottom, currentPage, width, height),
                            generation, target, currentPage, right, left, bottom, top, timings, startTime))
                            .start(new Void[0]);
                    return;
                }
                reload(null);
                return;
            }
        }
        reload(null);
    }

    /**
     * Null while no buttons are laid out; otherwise the index must lie within the array.
     */
    public final RectF actionButtonRect(int index) {
        RectF[] rects = actionButtonRects;
        if (rects == null) {
            return null;
        }
        return rects[index];
    }

    /**
     * Cancels the detail and patch tasks without waiting and removes the patch view from the
     * layout, unlike updateViewport, which keeps the view and only clears it.
     */
    public final void releasePatch() {
        cancelDetailTask(false);
        CallbackTask task = patchTask;
        if (task != null) {
            task.cancel();
            patchTask = null;
        }
        cachedSize = null;
        patchRect = null;
        ImageView view = patchView;
        if (view != null) {
            view.setImageBitmap(null);
            patchView.invalidate();
            removeView(patchView);
            patchView = null;
        }
    }

    /**
     * Page width in points once the page is sized, otherwise the view width in pixels.
     */
    public float getDirectEditorPageWidth() {
        Point size = pageSize;
        if (size != null) {
            float scale = pageScale;
            if (scale != 0.0F) {
                return size.x / scale;
            }
        }
        return getWidth();
    }

    public float getDirectEditorSourceScale() {
        return pageScale;
    }

    public int getPage() {
        return page;
    }

    public DocumentEngine getPdfEngine() {
        return pdfEngine;
    }

    public final void addLabeledField(LinearLayout layout, String label, EditText field) {
        TextView view = new TextView(context);
        view.setText(label);
        layout.addView(view);
        layout.addView(field);
    }

    public final void showStampColorFailure() {
        Toast.makeText(context, com.briteto.pdfreader.pdfviewer.R.string.chrome_visual_stamp_color_change_failed, Toast.LENGTH_SHORT).show();
    }

    public final void applySelection(AnnotationHit hit) {
        // The bounds are copied, so later changes to selectedRect during a drag do not alter the
        // hit.
        selectedAnnotationId = hit.id;
        RectF bounds = hit.bounds;
        selectedRect = bounds != null ? new RectF(bounds) : null;
        selectedEditKind = hit.editKind;
        selectedType = hit.type;
        selectedCategory = hit.category;
        selectedRecolorable = hit.recolorable;
    }

    /**
     * Remembers where the picked image goes and opens the system document picker for images with
     * read permission granted; annotationId 0 means a new image and also returns to view mode.
     */
    public final void pickImage(int annotationId, RectF rect) {
        if (rect == null) {
            return;
        }
        imageTargetRect = new RectF(rect);
        imageTargetPage = page;
        imageTargetAnnotation = annotationId;
        if (annotationId == 0) {
            exitToViewMode();
        }
        Context context = this.context;
        if (context instanceof DocumentHost) {
            DocumentActivity activity = (DocumentActivity) (DocumentHost) context;
            // The activity keeps this view so its result handler knows which page receives the
            // picked image.
            activity.imagePageView = this;
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.addFlags(1);
            ExternalOpenAdsBridge.pendingOpenAds();
            // Request code 4 is what the activity's result handler sees for this picker.
            activity.startActivityForResult(intent, 4);
            return;
        }
        Toast.makeText(context, com.briteto.pdfreader.pdfviewer.R.string.chrome_image_picker_unavailable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final boolean isOpaque() {
        return true;
    }

    /** Appends a point to the markup path unless it is too close to the last one. */
    public final boolean addPathPoint(PointF point) {
        MarkupGestureState gesture = markupGesture;
        ArrayList path = (ArrayList) gesture.path;
        if (path != null && point != null) {
            int size = path.size();
            if (size > 0) {
                PointF last = (PointF) ((ArrayList) gesture.path).get(size - 1);
                // A point within 1.5 points of the last one on both axes is skipped, which thins
                // the path and the preview refreshes.
                if (Math.abs(last.x - point.x) < 1.5F && Math.abs(last.y - point.y) < 1.5F) {
                    return false;
                }
            }
            ((ArrayList) gesture.path).add(point);
            return true;
        }
        return false;
    }

    /**
     * Returns the view to an empty state. Callbacks queued for the abandoned reload run first,
     * then gesture, form, render, patch and background work are all cancelled or cleared.
     */
    public final void clearPage() {
        flushPendingRunnables();
        resetRegionReload();
        queuedRegion.setEmpty();
        reloadGeneration++;
        RenderStamp stamp = renderStamp;
        stamp.renderedPage = -1;
        stamp.renderedSequence = Long.MIN_VALUE;
        stamp.requestedPage = -1;
        stamp.requestedSequence = Long.MIN_VALUE;
        MarkupGestureState gesture = markupGesture;
        gesture.areaStart = null;
        gesture.areaEnd = null;
        gesture.shapeStart = null;
        gesture.shapeEnd = null;
        gesture.shapeKind = 0;
        gesture.path = null;
        gesture.previewQuads = null;
        invalidateOverlay();
        PageRequest request = formState;
        request.page = -1;
        request.payload = Collections.EMPTY_LIST;
        request.generation += 1L;
        FormFieldEditor controller = formController;
        if (controller != null) {
            controller.pageIndex = -1;
            controller.downX = 0.0F;
            controller.downY = 0.0F;
            controller.resetState();
            controller.clearPending();
            // Resets the form editor the same way as turning form interaction off.
            controller.setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
        }
        exclusionLayout = null;
        updateGestureExclusion(null);
        CallbackTask task = renderTask;
        if (task != null) {
            task.cancel();
            renderTask = null;
        }
        cancelDetailTask(false);
        CallbackTask patch = patchTask;
        if (patch != null) {
            patch.cancel();
            patchTask = null;
        }
        AsyncTask work = backgroundWork;
        if (work != null) {
            work.cancel(true);
            backgroundWork = null;
        }
        // page becomes 0 with pageCleared set; callers that need the page number restore it
        // afterwards, as setRenderError does.
        pageCleared = true;
        page = 0;
        // Without a fitted size the page takes the viewport size, so onMeasure still has one.
        if (pageSize == null) {
            pageSize = viewSize;
        }
        ImageView imageView = pageImageView;
        if (imageView != null) {
            imageView.setImageBitmap(null);
            pageImageView.invalidate();
        }
        reloadBlocked = false;
        bitmapWidth = -1;
        bitmapHeight = -1;
        appliedWidth = -1;
        appliedHeight = -1;
        appliedSourceWidth = -1;
        appliedSourceHeight = -1;
        ImageView patchImage = patchView;
        if (patchImage != null) {
            patchImage.setImageBitmap(null);
            patchView.invalidate();
        }
        cachedSize = null;
        patchRect = null;
        searchBoxes = null;
        textBlocks = null;
        clearSelection();
        removeErrorView();
    }

    /**
     * Stretches the bitmap to the view: a half-resolution 540 by 699 bitmap in a 1080 by 1397 view
     * is drawn at scale 2. The applied sizes are recorded for onLayout.
     */
    public final void updateImageMatrix(int width, int height) {
        if (pageImageView != null) {
            int sourceWidth = bitmapWidth;
            if (sourceWidth > 0) {
                int sourceHeight = bitmapHeight;
                if (sourceHeight > 0 && width > 0 && height > 0) {
                    Matrix matrix = imageMatrix;
                    matrix.setScale((float) width / sourceWidth, (float) height / sourceHeight);
                    pageImageView.setImageMatrix(matrix);
                    appliedWidth = width;
                    appliedHeight = height;
                    appliedSourceWidth = bitmapWidth;
                    appliedSourceHeight = bitmapHeight;
                }
            }
        }
    }

    /**
     * Posts one render runnable only when rendering is active, no render, patch or detail task is
     * running, nothing is already queued and a render or patch is pending.
     */
    public final void scheduleRender() {
        if (!renderingSuspended && renderTask == null && patchTask == null && detailTask == null && !renderQueued
                && (pendingRender || pendingPatch)) {
            renderQueued = true;
            PageRunnable runnable = new PageRunnable(this, 0);
            mainHandler.post(runnable);
        }
    }

    /** The form field chrome that the overlay laid out last (bounds, corners, action bar), or null. */
    public WidgetBounds formChrome;

    /**
     * Keeps system gestures off the touch areas of the form field's corners; null clears them.
     * WidgetBounds.CORNERS (north-west, north-east, south-west, south-east) is the order of the first
     * four ChromeLayout handles.
     */
    public final void applyFormChrome(WidgetBounds chrome) {
        ChromeLayout layout = null;
        if (chrome != null) {
            layout = new ChromeLayout();
            // The first four chrome edge bounds become the layout's corner handle rects, in the
            // same order.
            System.arraycopy(chrome.edgeBounds, 0, layout.handleRects, 0, chrome.edgeBounds.length);
        }
        exclusionLayout = layout;
        updateGestureExclusion(layout);
    }

    public final void updateGestureExclusion(ChromeLayout layout) {
        // Gesture exclusion rects exist only from Android 10 (API 29) on; older versions skip
        // this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int width = getWidth();
            int height = getHeight();
            List<Rect> rects;
            if (layout != null && width > 0 && height > 0) {
                Rect bounds = new Rect(0, 0, width, height);
                FormHandle[] handles = ExclusionCalculator.EXCLUDED_HANDLES;
                ArrayList<Rect> list = new ArrayList<>(handles.length);
                rects = list;
                // Each excluded handle is looked up in ChromeLayout.HANDLES, its rect converted to
                // view coordinates and rounded outwards; a handle that is missing or has no rect
                // yields an empty rect, which the intersect test drops.
                for (FormHandle handle : handles) {
                    FormHandle[] known = ChromeLayout.HANDLES;
                    int index = -1;
                    for (int position = 0; position < known.length; position++) {
                        if (known[position] == handle) {
                            index = position;
                            break;
                        }
                    }
                    RectF source;
                    RectF rect;
                    if (index >= 0 && (source = layout.handleRects[index]) != null) {
                        rect = ChromeLayout.toViewRect(source);
                    } else {
                        rect = new RectF();
                    }
                    Rect area = new Rect((int) Math.floor(rect.left), (int) Math.floor(rect.top),
                            (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
                    // Only the part of each rect inside the view is kept.
                    if (area.intersect(bounds)) {
                        list.add(area);
                    }
                }
            } else {
                // A null layout or an unsized view clears every exclusion.
                rects = Collections.emptyList();
            }
            setSystemGestureExclusionRects(rects);
        }
    }

    public final void flushPendingRunnables() {
        ArrayList<Runnable> pending = pendingRunnables;
        if (!pending.isEmpty()) {
            // The list is copied and cleared first, so callbacks that queue more work leave it for
            // the next flush; a failing callback is logged and the rest still run.
            ArrayList<Runnable> copy = new ArrayList<>(pending);
            pending.clear();
            for (Runnable runnable : copy) {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.w("EzPdf", "atomic reload callback failed", e);
                }
            }
        }
    }

    public final void loadPage(int pageIndex, PointF pointSize, boolean keepCurrent) {
        PageRequest request = formState;
        // A page change is judged against the page the forms were last synced for.
        boolean pageChanged = request.page != pageIndex;
        long sequence = renderSequence + 1L;
        renderSequence = sequence;
        RenderStamp stamp = renderStamp;
        // When keepCurrent is set and this page is already shown, the old bitmap stays visible
        // while the new render goes into a second bitmap; otherwise the rendered stamp is cleared
        // at once.
        boolean reuse = keepCurrent && stamp.renderedPage == pageIndex && stamp.renderedSequence != Long.MIN_VALUE;
        stamp.requestedPage = pageIndex;
        stamp.requestedSequence = sequence;
        if (!reuse) {
            stamp.renderedPage = -1;
            stamp.renderedSequence = Long.MIN_VALUE;
        }
        InkController ink = inkController;
        // The ink controller is bound to the new page and sequence, then rebound when its sequence
        // still differs from renderSequence.
        if (ink != null) {
            ink.bind(pageIndex, sequence);
            InkController current = inkController;
            long latest = renderSequence;
            if (latest != current.sequence) {
                current.bind(current.page, latest);
            }
        }
        int sampleSize = 1;
        resetRegionReload();
        queuedRegion.setEmpty();
        reloadGeneration++;
        CallbackTask task = renderTask;
        Bitmap sampledTarget = null;
        if (task != null) {
            task.cancel();
            renderTask = null;
        }
        pageCleared = false;
        reloadBlocked = false;
        invalidateOverlay();
        page = pageIndex;
        PointF size;
        // A missing page size shows the error view and falls back to 612 by 792 points, the US
        // Letter size.
        if (pointSize == null) {
            setRenderError("Error loading page");
            size = new PointF(612.0F, 792.0F);
        } else {
            size = pointSize;
        }
        Point available = viewSize;
        // The scale that fits the page into the viewport on its tighter axis.
        pageScale = Math.min(available.x / size.x, available.y / size.y);
        pageSize = fitSize(size, viewSize);
        // With the error view shown, no render or form sync starts.
        if (errorView != null) {
            return;
        }
        if (formInteractionEnabled && formController != null) {
            // A new page resets the form state and passes the page size in points to the form
            // editor; a non-keeping reload of the same page syncs again without a reset.
            if (pageChanged) {
                request.page = pageIndex;
                request.payload = Collections.EMPTY_LIST;
                request.generation += 1L;
                PointF points = pageSizeInPoints();
                formController.setPageSize(points.x, points.y);
                requestFormSync();
            } else if (!keepCurrent) {
                requestFormSync();
            }
        }
        CardImageView imageView = pageImageView;
        Context context = this.context;
        if (imageView == null) {
            (pageImageView = new CardImageView(context, 1)).setScaleType(ImageView.ScaleType.MATRIX);
            addView(pageImageView);
        }
        // A fresh render clears the old image, so a bitmap of another page is never shown under
        // the new one.
        if (!reuse) {
            pageImageView.setImageBitmap(null);
            pageImageView.invalidate();
        }
        Bitmap pageImage = pageBitmap;
        Bitmap target;
        boolean reusedTarget;
        // Reuse needs a second bitmap; when none is available the render goes into the shown page
        // bitmap.
        if (reuse && pageImage != null && !pageImage.isRecycled() && (target = obtainBitmap()) != null) {
            reusedTarget = true;
        } else {
            target = pageImage;
            reusedTarget = false;
        }
        long startTime = reuse ? SystemClock.elapsedRealtime() : 0L;
        if (!reuse) {
            Point renderSize = pageSize;
            if (renderSize != null && renderSize.x > 0 && renderSize.y > 0) {
                // When the full-size render cannot be prepared, pages whose shorter side is at
                // least 512 pixels are prepared again at half resolution with sample size 2.
                if (!prepareRender(renderSize.x, renderSize.y, false)) {
                    // Large pages fall back to rendering at half resolution.
                    Point fullSize = pageSize;
                    if (pdfEngine != null && fullSize != null && fullSize.x > 0 && fullSize.y > 0
                            && Math.min(fullSize.x, fullSize.y) >= 512) {
                        sampleSize = 2;
                    }
                    if (sampleSize > 1) {
                        Point reducedSize = pageSize;
                        Point point = new Point(Arith.ceilDiv(reducedSize.x, sampleSize, 1, sampleSize),
                                Arith.ceilDiv(reducedSize.y, sampleSize, 1, sampleSize));
                        prepareRender(point.x, point.y, true);
                    }
                }
            }
        }
        if (sampleSize > 1) {
            Point bounds = viewSize;
            int width = Arith.ceilDiv(bounds.x, sampleSize, 1, sampleSize);
            int height = Arith.ceilDiv(bounds.y, sampleSize, 1, sampleSize);
            if (width > 0 && height > 0) {
                Bitmap existing = sampledBitmap;
                // A half-size bitmap of the same size is reused; otherwise the old one is recycled
                // and a new one made, and a failed allocation leaves no half-size target, so the
                // full render path runs instead.
                if (existing != null && !existing.isRecycled() && sampledBitmap.getWidth() == width
                        && sampledBitmap.getHeight() == height) {
                    sampledTarget = sampledBitmap;
                } else {
                    Bitmap old = sampledBitmap;
                    if (old != null && !old.isRecycled()) {
                        sampledBitmap.recycle();
                    }
                    sampledBitmap = null;
                    try {
                        sampledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (RuntimeException | OutOfMemoryError e) {
                        sampledBitmap = null;
                    }
                    sampledTarget = sampledBitmap;
                }
            }
        }
        // With a half-size target, PagePreviewTask renders into it and carries the full-size
        // target and reuse flags on to its completion.
        if (sampledTarget != null) {
            if (renderingSuspended) {
                pendingRender = true;
            } else {
                Point fullSize = pageSize;
                Point point = new Point(Arith.ceilDiv(fullSize.x, sampleSize, 1, sampleSize),
                        Arith.ceilDiv(fullSize.y, sampleSize, 1, sampleSize));
                int width = point.x;
                int height = point.y;
                long renderStart = SystemClock.elapsedRealtime();
                (renderTask = new PagePreviewTask(this,
                        new RenderPageTask(this, pdfEngine, sampledTarget, pageIndex, width, height, width, height, 0),
                        pageIndex, sequence, sampledTarget, width, height, sampleSize, renderStart, target,
                        reusedTarget, reuse, startTime)).start(new Void[0]);
            }
        } else {
            renderFullPage(target, reusedTarget, reuse, pageIndex, sequence, startTime, true);
        }
        (backgroundWork = new BackgroundWorkTask(this, 2)).execute(new Void[0]);
        // The overlay is created once and added after the image view, so it draws above the page.
        if (overlayView == null) {
            addView(overlayView = new OverlayView(this, context, 1));
        }
        requestLayout();
    }

    /**
     * Selects the hit when the filter is NONE or equals its category. Moving to a different
     * annotation or category dismisses an open stamp colour sheet, and any drag state is dropped.
     */
    public final boolean trySelect(AnnotationHit hit, AnnotationCategory filter) {
        if (hit != null) {
            AnnotationCategory category = hit.category;
            if (DalmeDor.isNoneOrEqual(filter, category)) {
                int current = selectedAnnotationId;
                if (current != 0 && (current != hit.id || selectedCategory != category)) {
                    dismissStampColorSheet();
                }
                applySelection(hit);
                resetDrag();
                invalidateOverlay();
                return true;
            }
        }
        return false;
    }

    public final void showPageLoading(int pageIndex) {
        // The sequence is bumped before clearPage, so results of the earlier render no longer
        // match.
        long sequence = renderSequence += 1L;
        InkController ink = inkController;
        if (ink != null) {
            ink.bind(pageIndex, sequence);
            InkController current = inkController;
            long latest = renderSequence;
            if (latest != current.sequence) {
                current.bind(current.page, latest);
            }
        }
        clearPage();
        // clearPage sets page to 0, so the page being loaded is stored again afterwards.
        page = pageIndex;
        if (progressBar == null) {
            (progressBar = new ProgressBar(context)).setIndeterminate(true);
            addView(progressBar);
        }
        setBackgroundColor(backgroundColorForMode());
    }

    public final boolean isBoxEditable() {
        int editKind = selectedEditKind;
        return editKind == 1 || editKind == 2 || editKind == 3;
    }

    /** The overlay shows resize handles on the selection only for box editors (stamp, text, image). */
    public final boolean canShowHandles() {
        return isBoxEditable();
    }

    /** The overlay's name for an action button's hit area (0 size, 1 edit, 2 comment, 3 delete). */
    public final RectF actionRect(int index) {
        return actionButtonRect(index);
    }

    /** Returns a page-sized bitmap, reusing the spare one when it fits. */
    public final Bitmap obtainBitmap() {
        // Allocation follows the page bitmap's size; nothing is returned while there is no page
        // bitmap or allocation fails.
        Bitmap bitmap = pageBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                Bitmap spare = spareBitmap;
                // A spare of the same size is handed over and forgotten; a spare of another size
                // is recycled before a new bitmap is allocated.
                if (spare != null && !spare.isRecycled() && spareBitmap.getWidth() == pageBitmap.getWidth()
                        && spareBitmap.getHeight() == pageBitmap.getHeight()) {
                    Bitmap reused = spareBitmap;
                    spareBitmap = null;
                    return reused;
                }
                Bitmap stale = spareBitmap;
                if (stale != null && !stale.isRecycled()) {
                    spareBitmap.recycle();
                }
                spareBitmap = null;
                return Bitmap.createBitmap(pageBitmap.getWidth(), pageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (RuntimeException | OutOfMemoryError e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Locks or unlocks a form action dialog: -1 and -2 are the positive and negative buttons, and
     * while busy the dialog cannot be cancelled and the positive button is faded to 0.55.
     */
    public final void setDialogBusy(AlertDialog dialog, TextView status, boolean busy) {
        View button = dialog.getButton(-1);
        boolean enabled = !busy;
        button.setEnabled(enabled);
        dialog.getButton(-1).setAlpha(busy ? 0.55F : 1.0F);
        if (dialog.getButton(-2) != null) {
            dialog.getButton(-2).setEnabled(enabled);
        }
        dialog.setCancelable(enabled);
        dialog.setCanceledOnTouchOutside(enabled);
        Context context = this.context;
        if (status != null) {
            // Leaving the busy state always shows the failure text.
            status.setText(busy ? "" : context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_form_action_failed));
            status.setVisibility(busy ? View.GONE : View.VISIBLE);
            return;
        }
        // Without a status view the failure text replaces the dialog message instead.
        if (!busy) {
            dialog.setMessage(context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_form_action_failed));
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        if (pageImageView != null) {
            // The image matrix is recomputed only when the view or bitmap size changed since it
            // was last applied.
            if (appliedWidth != width || appliedHeight != height || appliedSourceWidth != bitmapWidth
                    || appliedSourceHeight != bitmapHeight) {
                updateImageMatrix(width, height);
                pageImageView.invalidate();
            }
            pageImageView.layout(0, 0, width, height);
        }
        View overlay = overlayView;
        if (overlay != null) {
            overlay.layout(0, 0, width, height);
        }
        // The patch keeps its place only at the size it was rendered for; at any other size it is
        // cleared and must be rendered again.
        Point size = cachedSize;
        if (size != null) {
            if (size.x == width && size.y == height) {
                View patch = patchView;
                Rect rect = patchRect;
                patch.layout(rect.left, rect.top, rect.right, rect.bottom);
            } else {
                cachedSize = null;
                patchRect = null;
                ImageView patch = patchView;
                if (patch != null) {
                    patch.setImageBitmap(null);
                    patchView.invalidate();
                }
            }
        }
        View bar = progressBar;
        if (bar != null) {
            int measuredWidth = bar.getMeasuredWidth();
            int measuredHeight = progressBar.getMeasuredHeight();
            // The progress bar is centred at its measured size.
            progressBar.layout((width - measuredWidth) / 2, (height - measuredHeight) / 2,
                    (measuredWidth + width) / 2, (measuredHeight + height) / 2);
        }
        View error = errorView;
        if (error != null) {
            // The error view is laid out centred at 8.5 times its measured width and 11 times its
            // measured height.
            int errorWidth = (int) (error.getMeasuredWidth() * 8.5);
            int errorHeight = errorView.getMeasuredHeight() * 11;
            errorView.layout((width - errorWidth) / 2, (height - errorHeight) / 2, (width + errorWidth) / 2,
                    (height + errorHeight) / 2);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 is UNSPECIFIED, where the view takes the fitted page size; otherwise it takes the
        // size it is given.
        setMeasuredDimension(
                View.MeasureSpec.getMode(widthMeasureSpec) == 0 ? pageSize.x : View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getMode(heightMeasureSpec) == 0 ? pageSize.y
                        : View.MeasureSpec.getSize(heightMeasureSpec));
        Point size = viewSize;
        // The progress bar and error view are measured AT_MOST half the viewport's shorter side:
        // 1080 by 1920 gives 540.
        int limit = Math.min(size.x, size.y) / 2;
        View bar = progressBar;
        if (bar != null) {
            int spec = limit | 0x80000000;
            bar.measure(spec, spec);
        }
        View error = errorView;
        if (error != null) {
            int spec = limit | 0x80000000;
            error.measure(spec, spec);
        }
    }

    /**
     * True while the pending flag is set, the dialog is showing and the host activity, if the
     * context is one, is neither finishing nor destroyed.
     */
    public final boolean isDialogAlive(AlertDialog dialog, AtomicBoolean pending) {
        if (pending.get() && dialog != null && dialog.isShowing()) {
            Context context = this.context;
            if (!(context instanceof Activity)) {
                return true;
            }
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public final void showSignatureChooser(RectF rect) {
        // Options are kept as string resource ids; the listener gets the same list, so a tapped
        // index maps back to its option.
        ArrayList<Integer> options = new ArrayList<>();
        options.add(Integer.valueOf(com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_draw));
        // The saved-signature option appears only when the store lists at least one signature.
        if (signatureStore.listSavedSignatures().length > 0) {
            options.add(Integer.valueOf(com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_saved));
        }
        options.add(Integer.valueOf(com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_import));
        String[] labels = new String[options.size()];
        Context context = this.context;
        for (int index = 0; index < options.size(); index++) {
            labels[index] = context.getString(options.get(index).intValue());
        }
        new AlertDialog.Builder(context).setTitle(com.briteto.pdfreader.pdfviewer.R.string.chrome_virtual_signature_title)
                .setItems(labels, new SignatureDialogClickListener(0, this, options, rect))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Clears the detail fields before cancelling; with wait set it also blocks on the runner, so
     * the task stops before its bitmap is reused.
     */
    public final void cancelDetailTask(boolean wait) {
        CallbackTask task = detailTask;
        if (task != null) {
            detailTask = null;
            detailBitmap = null;
            if (!wait) {
                task.cancel();
                return;
            }
            task.cancel();
            try {
                task.runner.get();
            } catch (Exception e) {
                // the task was cancelled; its result is not needed
            }
        }
    }

    public final void showTextDialog(int annotationId, RectF rect) {
        if (rect == null) {
            return;
        }
        boolean isNew;
        if (annotationId == 0) {
            isNew = true;
        } else {
            isNew = false;
        }
        DocumentEngine engine = pdfEngine;
        float textSize;
        if (isNew) {
            // A new text box starts at size 28; existing text keeps its stored size and content.
            textSize = 28.0F;
        } else {
            textSize = ((PdfEditorSession) engine).fontSizeOf(page, annotationId);
        }
        String text = "";
        if (!isNew) {
            EditorAnnotation annotation = ((PdfEditorSession) engine).findAnnotation(page, annotationId);
            if (annotation != null) {
                text = annotation.domain;
            }
        }
        // The callback carries the box, size and whether the text is new, and the OK listener
        // passes it the edited text.
        TextDialogCallback callback = new TextDialogCallback(this, rect, textSize, isNew, annotationId);
        Context context = this.context;
        EditText input = new EditText(context);
        input.setMinLines(3);
        input.setSingleLine(false);
        // The cursor is placed at the end of the text.
        input.setGravity(Gravity.START | Gravity.TOP);
        input.setTextSize(textSize);
        input.setText(text);
        if (input.getText() != null) {
            input.setSelection(input.getText().length());
        }
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(isNew ? com.briteto.pdfreader.pdfviewer.R.string.chrome_text_add
                        : com.briteto.pdfreader.pdfviewer.R.string.chrome_text_edit)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new TextDialogClickListener(callback, input)).create();
        // The show listener gets the input field so the keyboard can appear as soon as the dialog
        // shows.
        dialog.setOnShowListener(new ShowKeyboardListener(input));
        dialog.show();
    }

    /**
     * Builds a row of two equal-width buttons for the signature pad: a colour button styled with
     * the saved signature colour and an action button with the given label.
     */
    public final LinearLayout buildSignatureButtons(InkView pad, String actionLabel) {
        Context context = this.context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        Button colorButton = new Button(context);
        colorButton.setText(com.briteto.pdfreader.pdfviewer.R.string.chrome_property_color_title);
        // The colour comes from the signature preferences, with a fixed default when none is
        // saved.
        styleColorButton(colorButton, signatureStore.context.getSharedPreferences("mupdf_signature_prefs", Context.MODE_PRIVATE)
                .getInt("signatureColor", -65536));
        colorButton.setOnClickListener(new ViewActionClickListener(0, this, pad, colorButton));
        layout.addView(colorButton, new LinearLayout.LayoutParams(0, -2, 1.0F));
        Button actionButton = new Button(context);
        actionButton.setText(actionLabel);
        actionButton.setOnClickListener(new PadActionListener(pad, 3));
        layout.addView(actionButton, new LinearLayout.LayoutParams(0, -2, 1.0F));
        return layout;
    }

    /** Converts view coordinates to page points clamped to the page bounds. */
    public final PointF viewToPageClamped(float x, float y) {
        // Unlike viewToPage, a point outside the page is clamped to its edge instead of giving
        // null.
        if (pageSize != null && pageScale != 0.0F && getWidth() != 0) {
            float scale = viewScale();
            PointF bounds = pageSizeInPoints();
            return new PointF(Math.max(0.0F, Math.min((x - getLeft()) / scale, bounds.x)),
                    Math.max(0.0F, Math.min((y - getTop()) / scale, bounds.y)));
        }
        return null;
    }

    /**
     * Renders the whole page at full pageSize into the target; while suspended only a pending
     * render is recorded.
     */
    public final void renderFullPage(Bitmap target, boolean reusedTarget, boolean keepCurrent, int pageIndex,
            long sequence, long startTime, boolean fullQuality) {
        if (renderingSuspended) {
            pendingRender = true;
            return;
        }
        Point size = pageSize;
        int width = size.x;
        int height = size.y;
        DocumentEngine engine = pdfEngine;
        RenderPageTask renderer = new RenderPageTask(this, engine, target, pageIndex, width, height, width, height, 1);
        (renderTask = new AtomicReloadTask(this, renderer, keepCurrent, fullQuality, pageIndex, sequence, reusedTarget,
                target, startTime)).start(new Void[0]);
    }

    /**
     * Suppressing the menu clears the button rects, so taps on the action buttons are ignored
     * until they are laid out again.
     */
    public void setAnnotationContextMenuSuppressed(boolean suppressed) {
        if (contextMenuSuppressed == suppressed) {
            return;
        }
        contextMenuSuppressed = suppressed;
        if (suppressed) {
            actionButtonRects = null;
        }
        invalidateOverlay();
    }

    public void setAnnotationStrokeWidth(float width) {
        strokeWidth = Math.max(0.5F, width);
    }

    public void setCommentDetailHost(CommentDetailHost host) {
        commentDetailHost = host;
    }

    /**
     * Only the backgrounds change; the page bitmap keeps its colours until it is rendered again.
     */
    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        setBackgroundColor(backgroundColorForMode());
        View view = errorView;
        if (view != null) {
            view.setBackgroundColor(backgroundColorForMode());
        }
    }

    public void setDocumentMutationDispatcher(TaskSubmitter dispatcher) {
        documentMutationDispatcher = dispatcher;
    }

    public void setEditTextColor(int color) {
        editTextColor = color;
    }

    /**
     * The form editor is created once, on the first non-null dispatcher, and shares pageGeometry
     * and formState with this view, using the system touch slop.
     */
    public void setFormActionDispatcher(TaskRunner dispatcher) {
        formActionDispatcher = dispatcher;
        if (formController == null && dispatcher != null) {
            float touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            DelegateHandler bridge = new DelegateHandler((Object) this);
            formController = new FormFieldEditor(touchSlop, pageGeometry, formState, bridge);
        }
    }

    public void setFormChangeListener(FormChangeListener listener) {
        formChangeListener = listener;
    }

    public void setFormInteractionEnabled(boolean enabled) {
        if (enabled != formInteractionEnabled) {
            formInteractionEnabled = enabled;
            exclusionLayout = null;
            PageRequest request = formState;
            // Turning forms off resets the form state and editor and redraws the overlay.
            if (!enabled) {
                request.page = -1;
                request.payload = Collections.EMPTY_LIST;
                request.generation += 1L;
                FormFieldEditor controller = formController;
                if (controller != null) {
                    controller.pageIndex = -1;
                    controller.downX = 0.0F;
                    controller.downY = 0.0F;
                    controller.resetState();
                    controller.clearPending();
                    controller.setState(DragState.FILL_IDLE, FieldType.UNSUPPORTED, null, null, false, true);
                }
                refreshFormOverlay();
                return;
            }
            // Turning forms on syncs at once only when a page is loaded and sized; otherwise the
            // next loadPage does it.
            if (formController != null && !pageCleared && pageSize != null && pageScale != 0.0F) {
                request.page = page;
                request.payload = Collections.EMPTY_LIST;
                request.generation += 1L;
                PointF points = pageSizeInPoints();
                formController.setPageSize(points.x, points.y);
                requestFormSync();
            }
        }
    }

    public void setLinkHighlighting(boolean highlighting) {
        linkHighlighting = highlighting;
        invalidateOverlay();
    }

    /**
     * Shows the error view in place of the page; the message is not displayed. clearPage resets
     * the page number, so it is saved and restored around it.
     */
    public void setRenderError(String message) {
        int currentPage = page;
        clearPage();
        page = currentPage;
        ProgressBar bar = progressBar;
        if (bar != null) {
            removeView(bar);
            progressBar = null;
        }
        OverlayView overlay = overlayView;
        if (overlay != null) {
            removeView(overlay);
            overlayView = null;
        }
        if (errorView == null) {
            (errorView = new CardImageView(context, 1)).setScaleType(ImageView.ScaleType.CENTER);
            addView(errorView);
            errorView.setImageDrawable(getResources().getDrawable(com.briteto.pdfreader.pdfviewer.R.drawable.chrome_ic_error));
            errorView.setBackgroundColor(backgroundColorForMode());
        }
        // The view itself becomes transparent, and the error view carries the mode background.
        setBackgroundColor(Color.TRANSPARENT);
        errorView.bringToFront();
        errorView.invalidate();
    }

    public void setRenderingSuspended(boolean suspended) {
        if (renderingSuspended != suspended) {
            renderingSuspended = suspended;
            // Resuming replays whatever was pending through scheduleRender.
            if (!suspended) {
                scheduleRender();
                return;
            }
            // Suspending cancels every running task and records whether a page render or a patch
            // must be redone.
            renderQueued = false;
            CallbackTask task = renderTask;
            if (task != null) {
                pendingRender = true;
                task.cancel();
            }
            CallbackTask patch = patchTask;
            if (patch != null) {
                pendingPatch = true;
                patch.cancel();
            }
            CallbackTask detail = detailTask;
            if (detail != null) {
                pendingPatch = true;
                detail.cancel();
            }
        }
    }

    public void setSearchBoxes(QuadBox[][] boxes) {
        searchBoxes = boxes;
        searchHitIndex = -1;
        invalidateOverlay();
    }

    /**
     * Switching hosts dismisses the old host's sheet and bumps the request counter, so colour
     * results already on their way are ignored.
     */
    public void setVisualStampColorSheetHost(VisualStampHost host) {
        VisualStampHost current = visualStampHost;
        if (current == host) {
            return;
        }
        if (current != null) {
            ((ChromeLayoutManager) current).controller.sheetPresenter.dismiss();
        }
        visualStampHost = host;
        stampGeneration += 1L;
        setStampColorSheetVisible(false);
    }

    public final void resetRegionReload() {
        regionReloadActive = false;
        regionReloadId = -1;
        activeRegion.setEmpty();
    }

    /**
     * Colours the button and picks the text colour by luma with weights 0.299, 0.587 and 0.114:
     * pure red gives 76.2 and white text, yellow gives 225.9 and black text.
     */
    public final void styleColorButton(Button button, int color) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(Math.max(1, (int) density), -8947849);
        drawable.setCornerRadius(density * 4.0F);
        button.setBackground(drawable);
        float red = Color.red(color) * 0.299F;
        float redGreen = Color.green(color) * 0.587F + red;
        button.setTextColor(Color.blue(color) * 0.114F + redGreen < 150.0F ? Color.WHITE : Color.BLACK);
    }

    /**
     * Removes the error view and redraws; nothing happens when none is shown.
     */
    public final void removeErrorView() {
        CardImageView view = errorView;
        if (view == null) {
            return;
        }
        removeView(view);
        errorView = null;
        invalidate();
    }

    /** Handles highlight, underline, strike-out, redaction and copy gestures along text. */
    public final void handleTextMarkupGesture(MotionEvent event, int color, MarkupTool tool) {
        PointF point = viewToPage(event.getX(), event.getY());
        int actionMasked = event.getActionMasked();
        MarkupGestureState gesture = markupGesture;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        QuadBox[] quads = (QuadBox[]) gesture.previewQuads;
                        logMarkupOutcome(tool, "gesture-cancelled-multitouch-or-tool-change",
                                quads == null ? 0 : quads.length, false);
                        gesture.path = null;
                        gesture.previewQuads = null;
                        invalidateOverlay();
                        return;
                    }
                } else if (addPathPoint(point)) {
                    updateMarkupPreview(tool);
                }
                return;
            }
            // The preview quad count and sampled point count are taken before committing, for the
            // outcome log.
            QuadBox[] quads = (QuadBox[]) gesture.previewQuads;
            int previewCount;
            if (quads == null) {
                previewCount = 0;
            } else {
                previewCount = quads.length;
            }
            ArrayList path = (ArrayList) gesture.path;
            int sampled = path == null ? 0 : path.size();
            boolean created;
            boolean copied;
            if ((ArrayList) gesture.path != null) {
                // The lift point is appended first, then the whole path goes to the engine.
                addPathPoint(point);
                sampled = ((ArrayList) gesture.path).size();
                PointF[] points = (PointF[]) ((ArrayList) gesture.path).toArray(new PointF[0]);
                DocumentEngine engine = pdfEngine;
                // Highlight, underline and strike-out go to addMarkup as types 8, 9 and 11; only
                // the highlight takes its opacity from the colour, with 0.35 for zero alpha.
                if (tool == MarkupTool.HIGHLIGHT) {
                    float[] rgb = colorToRgb(color);
                    int alpha = Color.alpha(color);
                    float opacity = alpha > 0 ? alpha / 255.0F : 0.35F;
                    created = ((PdfEditorSession) engine).addMarkup(page, points, 8, rgb, opacity);
                    copied = false;
                } else if (tool == MarkupTool.UNDERLINE) {
                    float[] rgb = colorToRgb(color);
                    created = ((PdfEditorSession) engine).addMarkup(page, points, 9, rgb, 1.0F);
                    copied = false;
                } else if (tool == MarkupTool.STRIKE_OUT) {
                    float[] rgb = colorToRgb(color);
                    created = ((PdfEditorSession) engine).addMarkup(page, points, 11, rgb, 1.0F);
                    copied = false;
                } else if (tool != MarkupTool.REDACT) {
                    PdfEditorSession session = (PdfEditorSession) engine;
                    PointF first = null;
                    if (points != null) {
                        for (PointF candidate : points) {
                            if (candidate != null) {
                                first = candidate;
                                break;
                            }
                        }
                    }
                    PointF last = null;
                    if (points != null) {
                        for (int index = points.length - 1; index >= 0; index--) {
                            if (points[index] != null) {
                                last = points[index];
                                break;
                            }
                        }
                    }
                    String text;
                    if (first != null && last != null) {
                        text = session.core.copyText(page, first.x, first.y, last.x, last.y);
                    } else {
                        text = "";
                    }
                    int length = text.trim().length();
                    Context context = this.context;
                    // Whitespace-only text counts as empty and shows the no-text message instead.
                    if (length == 0) {
                        Toast.makeText(context, com.briteto.pdfreader.pdfviewer.R.string.chrome_selection_no_text, Toast.LENGTH_SHORT).show();
                        copied = false;
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService("clipboard");
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(ClipData.newPlainText("PDF text", text));
                            Toast.makeText(context, com.briteto.pdfreader.pdfviewer.R.string.chrome_selection_text_copied, Toast.LENGTH_SHORT)
                                    .show();
                            copied = true;
                        } else {
                            copied = false;
                        }
                    }
                    created = false;
                } else {
                    PdfEditorSession session = (PdfEditorSession) engine;
                    // Redaction uses the quads under the path; no quads means nothing is created.
                    float[] quadPoints = LayoutUtils.flattenQuads(
                            ((AnnotationManager) session.services.first).getMarkerQuads(points, page));
                    if (quadPoints.length == 0) {
                        created = false;
                    } else {
                        created = session.recordColorChange(page, session.core.addRedactAnnotQuads(page, quadPoints), null,
                                quadPoints);
                    }
                    copied = false;
                }
            } else {
                created = false;
                copied = false;
            }
            gesture.path = null;
            gesture.previewQuads = null;
            invalidateOverlay();
            // Only a created annotation reloads the page and tells the activity to refresh its
            // chrome; a copy changes nothing on the page.
            if (created) {
                reload(null);
                notifyMarkupCommitted();
            }
            // The reason is no-path-sampled without points, no-text-under-path for a copy or an
            // empty preview, engine-refused-create when quads existed but nothing was made, and ok
            // on success.
            logMarkupOutcome(tool, !created && !copied
                    ? sampled == 0 ? "no-path-sampled"
                    : tool == MarkupTool.COPY || previewCount == 0 ? "no-text-under-path" : "engine-refused-create"
                    : "ok", previewCount, created || copied);
            return;
        }
        clearSelection();
        // A gesture begins a new path and takes the colour; the preview alpha is 102, or lower for
        // a highlight colour with less alpha: alpha 64 gives 64, alpha 255 gives 102.
        gesture.path = new ArrayList<>();
        activeMarkupColor = color;
        int alpha = 102;
        if (tool == MarkupTool.HIGHLIGHT) {
            int colorAlpha = Color.alpha(color);
            if (colorAlpha > 0) {
                alpha = Math.min(colorAlpha, 102);
            }
        }
        activeMarkupAlpha = alpha;
        addPathPoint(point);
        updateMarkupPreview(tool);
    }

    /**
     * Dismissing the stamp colour sheet first bumps the request counter, so a colour result still
     * on its way is dropped; then every selection, handle and drag field is reset.
     */
    public final void clearSelection() {
        dismissStampColorSheet();
        selectedRect = null;
        selectedAnnotationId = 0;
        selectedEditKind = 0;
        selectedType = 0;
        selectedCategory = AnnotationCategory.NONE;
        selectedRecolorable = false;
        actionButtonRects = null;
        handleRects = null;
        handleFrame = null;
        handleIds = null;
        resetDrag();
        invalidateOverlay();
    }

    public final void handleInkGesture(MotionEvent event) {
        InkController ink = inkController;
        if (ink != null) {
            // The points are empty when any sample of the event fell outside the page.
            ArrayList points = collectCompletePoints(event);
            StrokeRecorder recorder = ink.recorder;
            ink.cancelPending();
            int actionMasked = event.getActionMasked();
            // A new stroke drops the previous session, loaded ink, pending strokes and preview
            // path.
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                ink.session = null;
                ink.loader.reset();
                ink.pendingStrokes.clear();
                ink.previewPath.clear();
            }
            // Action 3 is ACTION_CANCEL, which finishes the recorder without adding a point.
            if (event.getActionMasked() == 3) {
                recorder.finish();
                return;
            }
            // With no usable points, a move only marks the recorder as waiting for a move and an
            // up still finishes the stroke.
            if (points.isEmpty()) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    if (recorder.active) {
                        recorder.pendingMove = true;
                        recorder.update(null);
                        return;
                    }
                } else if (actionMasked == MotionEvent.ACTION_UP) {
                    recorder.finish();
                    return;
                }
            } else {
                // Only the newest point goes into the move; down begins a stroke with the event's
                // style and input.
                PointF last = (PointF) Lists.fromEnd(1, points);
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    recorder.begin(ink.strokeStyle(event), ink.strokeInput(event));
                    return;
                }
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    recorder.move(ink.strokeStyle(event), ink.strokeInput(event), last);
                    return;
                }
                if (actionMasked == MotionEvent.ACTION_UP) {
                    recorder.finish();
                }
            }
        }
    }

    /**
     * Drops the selection when a specific category is given that differs from the selection's;
     * NONE keeps it.
     */
    public final void clearSelectionIfOtherCategory(AnnotationCategory category) {
        if (selectedAnnotationId != 0) {
            if (!DalmeDor.isNoneOrEqual(category, selectedCategory)) {
                clearSelection();
            }
        }
    }

    /** Renders a high-resolution patch for the visible part of a zoomed page. */
    public final void updatePatch() {
        if (renderingSuspended) {
            pendingPatch = true;
            return;
        }
        ViewParent parent = getParent();
        // Inside a pager only the displayed page keeps a patch; others release theirs entirely.
        if (parent instanceof PdfPagerView && ((PdfPagerView) parent).getDisplayedView() != this) {
            releasePatch();
            return;
        }
        if (errorView != null) {
            ImageView patch = patchView;
            if (patch != null) {
                patch.setImageBitmap(null);
                patchView.invalidate();
                return;
            }
        } else {
            Rect bounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
            // A patch is rendered only while zoomed, that is while both laid-out sides differ from
            // the fitted page size; otherwise the patch is cleared.
            if (bounds.width() != pageSize.x && bounds.height() != pageSize.y) {
                Point size = new Point(bounds.width(), bounds.height());
                Point available = viewSize;
                Rect visible = new Rect(0, 0, available.x, available.y);
                // The visible part is the viewport clipped to the view, moved into view
                // coordinates: bounds (-500, -300, 1660, 2494) in a 1080 by 1920 viewport give
                // (500, 300, 1580, 2220).
                if (visible.intersect(bounds)) {
                    visible.offset(-bounds.left, -bounds.top);
                    // The same visible area at the same size needs no new render.
                    if (!visible.equals(patchRect) || !size.equals(cachedSize)) {
                        CallbackTask task = patchTask;
                        if (task != null) {
                            task.cancel();
                            patchTask = null;
                        } else {
                            Bitmap swap = frontBitmap;
                            frontBitmap = backBitmap;
                            backBitmap = swap;
                        }
                        // The detail task is waited on only when its bitmap is the one the new
                        // patch is about to render into.
                        cancelDetailTask(detailBitmap == frontBitmap);
                        if (patchView == null) {
                            (patchView = new CardImageView(context, 1)).setScaleType(ImageView.ScaleType.MATRIX);
                            addView(patchView);
                            View overlay = overlayView;
                            if (overlay != null) {
                                overlay.bringToFront();
                            }
                        }
                        int currentPage = page;
                        long serial = 0L;
                        try {
                            PdfEditorSession session = (PdfEditorSession) pdfEngine;
                            if (!session.closed) {
                                // The tile serial is read from the core when the session is open
                                // and stays 0 when it is closed or the call throws.
                                serial = session.core.getTileSerial();
                            }
                        } catch (RuntimeException e) {
                            // keep the default serial
                        }
                        Bitmap bitmap = frontBitmap;
                        TileRenderTask renderer = new TileRenderTask(this, pdfEngine, bitmap, currentPage, size.x, size.y,
                                visible.left, visible.top, visible.width(), visible.height());
                        (patchTask = new PatchRenderTask(this, renderer, currentPage, size, visible, bitmap, serial))
                                .start(new Void[0]);
                        return;
                    }
                }
            } else {
                ImageView patch = patchView;
                if (patch != null) {
                    patch.setImageBitmap(null);
                    patchView.invalidate();
                    return;
                }
            }
        }
    }

    /** Returns the event's points, or an empty list if any of them fell outside the page. */
    public final ArrayList collectCompletePoints(MotionEvent event) {
        ArrayList points = collectPoints(event);
        if (points.size() != event.getHistorySize() + 1) {
            points.clear();
        }
        return points;
    }

    /** Handles taps on the selection's action buttons (size, edit, comment, delete). */
    public final boolean handleActionButtonTap(float x, float y) {
        int annotationId = selectedAnnotationId;
        if (annotationId != 0 && actionButtonRects != null) {
            RectF commentButton = actionButtonRect(2);
            // The comment button applies only to plain selections and opens the comment panel
            // group whose id matches the selection, in comment mode only.
            if (commentDetailHost != null && selectedEditKind == 0 && selectedType == 0 && commentButton != null
                    && commentButton.contains(x, y)) {
                CommentDetailHost host = commentDetailHost;
                if (host != null) {
                    int selectedId = selectedAnnotationId;
                    DocumentModeController chrome = ((ChromeLayoutManager) host).controller;
                    if ((ToolMode) chrome.modeState.primary == ToolMode.COMMENT) {
                        CommentController panel = chrome.selectionState;
                        if (panel != null) {
                            FormHost source = panel.host;
                            if (source != null) {
                                ArrayList comments = ((DocumentCallbacks) source).getAnnotationLinks();
                                for (Object item : comments) {
                                    CommentItem entry = (CommentItem) item;
                                    if (entry.id == selectedId) {
                                        panel.showGroup(entry);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                RectF deleteButton = actionButtonRect(3);
                DocumentEngine engine = pdfEngine;
                if (deleteButton != null && deleteButton.contains(x, y)) {
                    int selectedId = selectedAnnotationId;
                    // The selection is cleared before deleting; a failed delete still consumes the
                    // tap.
                    clearSelection();
                    if (((PdfEditorSession) engine).deleteAnnotation(page, selectedId)) {
                        reload(null);
                        return true;
                    }
                } else {
                    RectF sizeButton = actionButtonRect(0);
                    if (selectedEditKind == 2 && sizeButton != null && sizeButton.contains(x, y)) {
                        int selectedId = selectedAnnotationId;
                        if (selectedId != 0 && selectedEditKind == 2 && selectedRect != null) {
                            RectF original = new RectF(selectedRect);
                            PdfEditorSession session = (PdfEditorSession) engine;
                            EditorAnnotation annotation = session.findAnnotation(page, selectedId);
                            String text = annotation == null ? "" : annotation.domain;
                            // The seek bar runs from 0 to 88 and maps to sizes 8..96 by adding 8:
                            // size 20 starts at progress 12.
                            int minSize = Math.round(8.0F);
                            int maxSize = Math.round(96.0F);
                            Object[] formatArgs = new Object[1];
                            int[] currentSize = {Math.round(session.fontSizeOf(page, selectedId))};
                            RectF[] currentRect = {new RectF(original)};
                            Context context = this.context;
                            Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(1);
                            int padding = (int) (getResources().getDisplayMetrics().density * 20.0F);
                            LinearLayout layout = new LinearLayout(context);
                            layout.setOrientation(LinearLayout.VERTICAL);
                            layout.setPadding(padding, padding, padding, padding);
                            layout.setBackgroundColor(Color.WHITE);
                            TextView label = new TextView(context);
                            formatArgs[0] = currentSize[0];
                            label.setText(context.getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_text_size_value,
                                    formatArgs));
                            label.setTextSize(16.0F);
                            label.setTextColor(Color.BLACK);
                            layout.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            SeekBar seekBar = new SeekBar(context);
                            ChromeStyles.tintSeekBar(seekBar);
                            int range = maxSize - minSize;
                            seekBar.setMax(range);
                            seekBar.setProgress(Math.max(0, Math.min(range, currentSize[0] - minSize)));
                            // The listener gets the current size and rect boxes, the original rect
                            // and the text, so each change can resize the box from the original.
                            seekBar.setOnSeekBarChangeListener(new TextSizeListener(this, currentSize, minSize, label,
                                    currentRect, original, text, selectedId));
                            layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            dialog.setContentView(layout);
                            dialog.show();
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawable(new ColorDrawable(-1));
                                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                params.copyFrom(window.getAttributes());
                                // A full-width sheet at the bottom.
                                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                params.gravity = Gravity.BOTTOM;
                                window.setAttributes(params);
                                return true;
                            }
                        }
                    } else {
                        RectF editButton = actionButtonRect(1);
                        // A tap outside every button returns false, so it can start a drag or a
                        // new selection.
                        if (!isBoxEditable() || editButton == null || !editButton.contains(x, y)) {
                            return false;
                        }
                        int selectedId = selectedAnnotationId;
                        if (selectedId != 0) {
                            int editKind = selectedEditKind;
                            if (editKind == 2) {
                                showTextDialog(selectedId, selectedRect);
                                return true;
                            }
                            if (editKind == 3) {
                                pickImage(selectedId, selectedRect);
                                return true;
                            }
                            // Only recolourable stamps in the SIGN or COMMENT category can be
                            // recoloured; others get the failure message.
                            if (editKind == 1 && selectedId != 0 && selectedRecolorable) {
                                AnnotationCategory category = selectedCategory;
                                if (category != AnnotationCategory.SIGN && category != AnnotationCategory.COMMENT) {
                                    showStampColorFailure();
                                    return true;
                                }
                                if (visualStampHost != null) {
                                    TaskSubmitter dispatcher = documentMutationDispatcher;
                                    if (dispatcher != null) {
                                        int currentPage = page;
                                        // The counter is bumped and captured for this request, so
                                        // onStampColorsLoaded ignores the result if the selection
                                        // changed meanwhile.
                                        long generation = stampGeneration + 1L;
                                        stampGeneration = generation;
                                        // A rejected submission reports failure only while no
                                        // newer request has replaced this one.
                                        if (!dispatcher.submit(new ImageImportTask(this, currentPage, selectedId),
                                                result -> onStampColorsLoaded(this, generation, currentPage, selectedId,
                                                        category, (TaskResult) result))
                                                && stampGeneration == generation) {
                                            showStampColorFailure();
                                            return true;
                                        }
                                        return true;
                                    }
                                }
                                showStampColorFailure();
                            }
                        }
                    }
                }
            }
            // Any other tap while buttons are laid out is consumed, even if the action did
            // nothing.
            return true;
        }
        return false;
    }

    /**
     * Bumps the request counter and hides the sheet. Before the first request the counter is 0 and
     * there is nothing to close; otherwise the presenter is dismissed only when its target was
     * opened for the request now ending, so a sheet for another view or request stays open.
     */
    public final void dismissStampColorSheet() {
        long generation = stampGeneration;
        stampGeneration = 1L + generation;
        setStampColorSheetVisible(false);
        if (generation > 0L) {
            VisualStampHost host = visualStampHost;
            if (host != null) {
                ColorSheetPresenter presenter = ((ChromeLayoutManager) host).controller.sheetPresenter;
                StampColorTarget target = (StampColorTarget) presenter.target;
                if (target != null && target.generation == generation) {
                    presenter.dismiss();
                }
            }
        }
    }
}
