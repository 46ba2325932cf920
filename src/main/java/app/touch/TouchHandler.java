/*
 * Turns touch events on a PDF page view into annotation edits, feeding them to four controllers
 * built in the constructor: an ink controller, a markup controller, a shape builder and an
 * annotation manager. onTouchEvent refreshes the view size, clears per-gesture state on
 * ACTION_DOWN, then passes DOWN, MOVE and UP to the annotation manager in view-relative
 * coordinates. beginStroke, appendPoints and endStroke drive the ink controller, and the last two
 * do nothing until beginStroke has marked it busy. createAnnotation rebinds the controllers to a
 * new page and object number, retagging or dropping state tied to the old ones.
 */
package app.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.annotation.AnnotationFactory;
import app.annotation.AnnotEntry;
import app.annotation.AnnotationManager;
import app.annotation.InkController;
import app.annotation.MarkupController;
import app.annotation.ShapeBuilder;
import app.core.TaskDispatcher;
import app.pdf.editor.DocumentContextHolder;
import app.dispatch.FacadeDispatcher;
import app.dots.PointBuffers;
import app.editor.EditController;
import app.geometry.PageGeometry;
import app.magnifier.MagnifierPainter;
import app.pdf.editor.PdfPageView;
import inkdraw.InkRenderer;
import app.state.CollectionUtils;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import app.state.TaggedHandler;

import annotation.AnnotationCategory;
import annotation.DrawingAnnotation;
import annotation.RecordGroup;
import annotation.SizedAnnotation;
import annotation.ToolType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import material.shape.CompositeHandler;

/**
 * Routes touch input on a page view to the ink, markup, shape and annotation controllers.
 */
public final class TouchHandler {

	/**
	 * Holds a page index, not a pointer id: set from annot.page on ACTION_DOWN and from page in
	 * createAnnotation; -1 until either runs.
	 */
	public int activePointerId = -1;
	/**
	 * Object number last passed to createAnnotation; Long.MIN_VALUE until then.
	 */
	public long downTime = Long.MIN_VALUE;

	/** The page view whose position and size are used for event coordinates. */
	public final PdfPageView view;

	public final PdfPageView host;
	
	/**
	 * Cleared on every ACTION_DOWN and by createAnnotation; nothing in this class assigns a
	 * non-null value.
	 */
	public SizedAnnotation currentSelection;

	public final InkRenderer scaler;
	public final InkController drawController;
	public final MarkupController scrollMode;
	public final ShapeBuilder zoomState;
	public int pointerIndex;

	public final MagnifierPainter toolState;
	public final DialogSession pageState;
	public final TaggedHandler scrollHandler;
	public final AnnotationManager eraser;

	public TouchHandler(
			PdfPageView view,
			AnnotationFactory annotationStore,
			EditController pageEngine,
			PdfPageView host) {

		this.view = view;
		this.host = host;
		this.scaler = new InkRenderer();
		this.drawController = new InkController(
				pageEngine,
				annotationStore,
				new TaskDispatcher(20),
				host,
				new DocumentContextHolder(view.getContext())
		);
		this.scrollHandler = new TaggedHandler(19);

		this.scrollMode = new MarkupController(
				pageEngine,
				annotationStore,
				new FacadeDispatcher(20),
				new CompositeHandler(20, (byte) 0),
				host
		);
		// The view's width and height are read only once here; updateViewSize copies the current
		// size into zoomState on each onTouchEvent.
		float density = view.getResources().getDisplayMetrics().density;
		this.zoomState = new ShapeBuilder(
				new PageGeometry(20),
				density,
				ViewConfiguration.get(view.getContext()).getScaledTouchSlop(),
				view.getWidth(),
				view.getHeight(),
				host
		);
		this.toolState = new MagnifierPainter(
				density
		);
		// The annotation manager receives the same ShapeBuilder as zoomState, so resets of
		// zoomState here act on that shared object.
		this.eraser = new AnnotationManager(
				pageEngine,
				annotationStore,
				zoomState,
				host
		);
		this.pageState = new DialogSession(29);
	}


	/** Starts a pen stroke at the given point when the current annotation accepts drawing. */
	public final void beginStroke(PointF p) {
		InkController c = drawController;
		// A released controller ignores strokes, and a null point or a target with category NONE
		// starts nothing.
		if (!c.released) {
			SizedAnnotation current = c.target;
			if (current != null && current.category != AnnotationCategory.NONE && p != null) {
				// Clears the previous stroke's points and sets busy, which appendPoints and
				// endStroke require; the first point is stored using the target's aspect ratio.
				c.revision += 1L;
				c.clearState();
				c.busy = true;
				PointBuffers.append(c.points, p, c.target.getAspectRatio());
				c.rebuildHits();
			}
		}
	}

	/** Ends a pen stroke: adds the last point and commits or discards it. */
	public final void endStroke(PointF p) {
		InkController c = drawController;
		// Only a stroke begun by beginStroke, with busy set, can end; p is not null-checked here.
		if (!c.released && c.busy) {
			SizedAnnotation current = c.target;
			if (current != null) {
				PointBuffers.append(c.points, p, current.getAspectRatio());
				c.busy = false;
				c.needsCommit = true;
				c.rebuildHits();
				// With ink present the stroke is committed; with neither ink nor pending work it
				// is discarded and the overlay redrawn; while pending is set, needsCommit stays
				// true and the points are kept.
				if (c.ink != null) {
					c.commit();
				} else if (!c.pending) {
					c.needsCommit = false;
					c.clearState();
					c.view.invalidateOverlay();
				}
			}
		}
	}

	/** Adds the given points to the stroke in progress. */
	public final void appendPoints(List pointArray) {
		InkController c = drawController;
		if (!c.released && c.busy && c.target != null) {
			// A null list is ignored; hits are rebuilt once after all points rather than per
			// point.
			if (pointArray != null) {
				Iterator it = pointArray.iterator();
				while (it.hasNext()) {
					PointBuffers.append(c.points, (PointF) it.next(),
							c.target.getAspectRatio());
				}
				c.rebuildHits();
			}
		}
	}


	/**
	 * Returns true in every case except an ACTION_DOWN with an empty pointArray. pointArray must
	 * be non-null, and annot must be non-null for an ACTION_DOWN with points, since both are
	 * dereferenced.
	 */
	public final boolean onTouchEvent(MotionEvent event, ArrayList pointArray, SizedAnnotation annot, ToolType tool, int color, float strokeWidth) {

		// Runs first so zoomState holds the view's current size for this event.
		updateViewSize();

		final int action = event.getActionMasked();

		// A new gesture clears the selection and resets the ink, markup and shape state before the
		// annotation manager handles it.
		if( action == MotionEvent.ACTION_DOWN ) {
			this.currentSelection = null;
			this.drawController.reset();
			this.scrollMode.endGesture();
			this.zoomState.reset();
		}
		AnnotationManager c = this.eraser;

		// Cancel resets only the annotation manager, with or without points.
		if (action == MotionEvent.ACTION_CANCEL) {
			c.reset();
			return true;
		} else if (pointArray.isEmpty()) {
			if (action == MotionEvent.ACTION_DOWN) {
				return false;
			} else if (action == MotionEvent.ACTION_MOVE) {
				ShapeBuilder z = this.zoomState;
				if (z.active) {
					z.moved = true;
					z.setShape(null);
					return true;
				} else {
					return true;
				}
			} else if (action == MotionEvent.ACTION_UP) {
				this.getEventX(event);
				this.getEventY(event);
				// An up with no points commits the annotation manager with a null end point.
				c.commit(null);
				return true;
			} else {
				return true;
			}
		} else {
			// May be null; then ACTION_DOWN binds the tool but starts no shape, and ACTION_UP
			// commits with null.
			PointF tailPoint = (PointF) CollectionUtils.elementAt(1, pointArray);
			if( action == MotionEvent.ACTION_DOWN ) {
				int annotPage = annot.page;
				this.activePointerId = annotPage;
				ShapeBuilder drawState = c.drawState;
				// A disabled manager keeps its old binding, but activePointerId is still updated
				// and true is returned.
				if (!c.disabled) {
					if (tool != null && tool.isDrawTool()) {
						int lastPage = c.pageIndex;
						// drop the previous page's shape when drawing moves to another page
						if (lastPage != -1 && lastPage != annotPage) {
							c.current = DrawingAnnotation.empty();
							c.pending.clear();
							if (drawState != null) {
								drawState.reset();
							}
						}
						// Binds the manager to the touched annotation; its timestamp becomes the
						// object number that createAnnotation later compares.
						c.target = annot;
						c.tool = tool;
						c.color = color;
						c.strokeWidth = strokeWidth;
						c.pageIndex = annotPage;
						c.objectNumber = annot.timestamp;
					} else {
						c.reset();
					}
				}
				// Coordinates are relative to the view's top-left corner, see getEventX.
				float x = this.getEventX(event);
				float y = this.getEventY(event);
				if (!c.disabled && c.target != null) {
					ToolType activeTool = c.tool;
					if (activeTool != null && tailPoint != null) {
						// nextId takes the newly raised revision, so both match for this
						// stroke.
						c.nextId = c.revision += 1L;
						DrawingAnnotation shape;
						// Ink starts as a one-point path; other tools start from fromPoints with
						// tailPoint as both endpoints, a zero-length shape.
						if (activeTool == ToolType.INK) {
							shape = new DrawingAnnotation(ToolType.INK, new PointF[]{tailPoint}, null, c.color, c.strokeWidth, false);
						} else {
							shape = DrawingAnnotation.fromPoints(activeTool, tailPoint, tailPoint, c.color, c.strokeWidth);
						}
						c.current = shape;
						if (drawState != null) {
							drawState.start(x, y);
						}
						c.invalidate();
					}
				}
				return true;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Each move passes the current touch position together with the whole point list.
				c.updatePoints(this.getEventX(event), this.getEventY(event), pointArray);
				return true;
			} else if (action == MotionEvent.ACTION_UP) {
				c.updatePoints(this.getEventX(event), this.getEventY(event), pointArray);
				this.getEventX(event);
				this.getEventY(event);
				// The final update runs before the commit, which ends at tailPoint.
				c.commit(tailPoint);
				return true;
			} else {
				return true;
			}
		}
	}

	/** Rebinds the controllers to the given page and object number. */
	public final void createAnnotation(final int page, final long objectNumber) {

		// activePointerId and downTime keep the page and object number of the latest rebind.
		this.activePointerId = page;
		this.downTime = objectNumber;
		this.currentSelection = null;

		InkController dc = this.drawController;
		// With its target dropped, later beginStroke and endStroke calls do nothing until a new
		// target is set; version and revision both advance.
		if (!dc.released) {
			dc.objectId = objectNumber;
			dc.version += 1L;
			dc.revision += 1L;
			dc.target = null;
			dc.ink = null;
			dc.pending = false;
			dc.clearState();
			dc.view.invalidateOverlay();
		}

		MarkupController sc = this.scrollMode;
		// Markup state changes only when the page or the object number differs from the last
		// rebind.
		if (objectNumber != sc.previousStamp || page != sc.previousPage) {
			final boolean pageSame = page == sc.previousPage;
			if (pageSame && sc.dispatching) {
				// same page: move the existing records to the new object number
				sc.previousStamp = objectNumber;
				// A snapshot is rebuilt only when its timestamp differs, keeping its items, groups
				// and extras; snapshots for other pages are left unchanged.
				RecordGroup armed = sc.armedSnapshot;
				if (armed != null) {
					int armedPage = armed.page;
					if (armedPage == page) {
						if (objectNumber != armed.timestamp) {
							armed = new RecordGroup(armedPage, objectNumber, armed.items, armed.groups, armed.extras);
						}
						sc.armedSnapshot = armed;
					}
				}
				RecordGroup snapshot = sc.snapshot;
				if (snapshot != null) {
					int snapshotPage = snapshot.page;
					if (snapshotPage == page) {
						if (objectNumber != snapshot.timestamp) {
							snapshot = new RecordGroup(snapshotPage, objectNumber, snapshot.items, snapshot.groups, snapshot.extras);
						}
						sc.snapshot = snapshot;
					}
				}
				SizedAnnotation selection = sc.context;
				if (selection != null && selection.page == page) {
					sc.context = selection.withTimestamp(objectNumber);
				}
				sc.retargetParked(page, objectNumber);
				// A follow-up request is made only with a remembered tool and a non-negative page.
				if (sc.lastTool != null && page >= 0) {
					sc.maybeRequest(page, objectNumber);
				}
			} else {
				// Reached on a page change, or on the same page while not dispatching.
				sc.previousStamp = objectNumber;
				final ToolType lastTool = sc.lastTool;
				SizedAnnotation selection = sc.context;
				if (selection != null && selection.page == page && selection.timestamp != objectNumber) {
					sc.context = selection.withTimestamp(objectNumber);
					// While drawing, the half-built markup is discarded, since it was tied to the
					// old object number.
					if (sc.drawing) {
						sc.snapshot = null;
						sc.measurer = null;
						sc.firstIndex = -2;
						sc.lastIndex = -1;
						sc.pendingQuads = TaggedDispatcher.createEmpty();
						sc.view.invalidateOverlay();
					}
				} else if (selection != null && selection.page != page) {
					// A selection on another page ends the whole gesture, which may clear
					// lastTool; it was saved above.
					sc.logCurrentOutcome("foreign-rebind-cancelled-cross-page");
					sc.endGesture();
				}
				sc.previousPage = page;
				// An armed snapshot for another page or object is dropped; parked requests are
				// retargeted on the same page and discarded otherwise.
				if (!MarkupController.matches(sc.armedSnapshot, page, objectNumber)) {
					sc.armedSnapshot = null;
					if (pageSame) sc.retargetParked(page, objectNumber);
					else sc.parkedRequests.clear();
				}
				// the tool is restored after endGesture may have cleared it
				sc.lastTool = lastTool;
				// After a page change nothing is requested; only a same-page rebind with a
				// remembered tool and a non-negative page requests again.
				if (lastTool != null && pageSame && page >= 0) sc.maybeRequest(page, objectNumber);
			}
		}

		AnnotationManager c = this.eraser;
		// A disabled annotation manager is left untouched.
		if (!c.disabled) {
			int cPage = c.pageIndex;
			// A different page discards the manager's shape, pending entries, target and tool; a
			// stored page of -1 means none was set yet and takes the same-page path.
			if (cPage != -1 && cPage != page) {
				c.revision += 1L;
				c.current = DrawingAnnotation.empty();
				c.pending.clear();
				ShapeBuilder h = c.drawState;
				if (h != null) h.reset();
				c.target = null;
				c.tool = null;
			} else {
				long cObj = c.objectNumber;
				// Long.MIN_VALUE means no object number was recorded, so nothing is dropped in
				// that case.
				if (cObj != Long.MIN_VALUE && cObj != objectNumber) {
					// only entries that need a refresh are dropped when the object number changes
					Iterator it = c.pending.values().iterator();
					while (it.hasNext()) {
						if (((AnnotEntry) it.next()).needsRefresh) it.remove();
					}
				}
				if (c.target != null) {
					// On the same page the target survives, retagged with the new object number.
					c.target = c.target.withTimestamp(objectNumber);
				}
			}
			c.pageIndex = page;
			c.objectNumber = objectNumber;
			c.invalidate();
		}

		// The shape builder is reset on every rebind, also when the manager is disabled.
		zoomState.reset();
	}

	/** Copies the current view size into the zoom state. */
	public final void updateViewSize() {
		float w = this.view.getWidth();
		float h = this.view.getHeight();
		zoomState.pageWidth = w;
		zoomState.pageHeight = h;
	}

	/**
	 * Subtracts the view's left edge, e.g. event x 150 with left 40 gives 110.
	 */
	public final float getEventX(MotionEvent event) {
		return event.getX() - (float) this.view.getLeft();
	}

	/**
	 * Subtracts the view's top edge, as getEventX does for x.
	 */
	public final float getEventY(MotionEvent event) {
		return event.getY() - (float) this.view.getTop();
	}
}
