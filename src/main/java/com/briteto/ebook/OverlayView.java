/*
 * Draws one of three overlays, chosen by mode at construction. Mode 0 paints highlight quads and
 * link boxes for a PageHolder, mode 1 paints the editor layer of a PdfPageView, and any other mode
 * draws a thirds grid with a stored Paint. The target field carries the data for the mode, so
 * onDraw casts it to the type that mode expects. In mode 1 the draw pass also writes layout
 * results back into the page view (formChrome, handle rectangles and ids, action button
 * rectangles), so those fields hold what the latest draw computed.
 */
package com.briteto.ebook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Quad;
import com.briteto.pdfreader.pdfviewer.R;
import com.ixronia.doc.scanner.view.DocumentCameraView;

import annotation.LoupeCircle;
import annotation.SizedAnnotation;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPageView;
import app.forms.ViewAnimationGroup;
import app.forms.FormField;
import app.forms.FormFieldBounds;
import app.forms.FormFieldEditor;
import app.geometry.QuadBox;
import app.holder.PageLink;
import app.magnifier.MagnifierPainter;
import app.dalmedor.DalmeDor;
import app.touch.TouchHandler;
import app.annotation.ShapeBuilder;
import app.sheet.ChromeStyles;
import app.util.MiscUtils;
import app.forms.WidgetBounds;

import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * A simple overlay to be shown atop other Android view classes; the mode
 * selects whether it draws page highlights, editor overlays or a thirds grid.
 */
public final class OverlayView extends View {
	/**
	 * Chosen once in the constructor: 0 and 1 pick the page overlays and every other value draws
	 * the grid, which is why the no-argument constructor uses 2.
	 */
	public final int mode;
	/**
	 * Mode 0 casts this to PageHolder, mode 1 to PdfPageView and the grid to Paint. The parent
	 * given to the three-argument constructor must therefore match its mode; any mode other than 0
	 * or 1 there would fail the Paint cast on the first draw.
	 */
	public final Object target;

	public OverlayView(ViewGroup parent, Context context, int markupAnnotationType) {
		super(context);
		this.mode = markupAnnotationType;
		this.target = parent;
	}

	/**
	 * Grid-only constructor: it builds the one Paint the grid reuses on every draw, a 0.75 dp
	 * anti-aliased stroke in mostly opaque white, so onDraw allocates nothing for the grid.
	 */
	public OverlayView(Context context) {
		super(context);
		this.mode = 2;

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(0xCCFFFFFF);
		p.setStrokeWidth(DocumentCameraView.dpToPx(0.75f));
		this.target = p;
	}

	@Override
	public final void onDraw(Canvas canvas) {
		Object p = target;
		switch (mode) {
			default:
				Paint paint = (Paint) p;
				super.onDraw(canvas);
				int w = getWidth();
				int h = getHeight();

				// A zero width or height would put every line on an edge, so nothing is drawn
				// until layout gives the view a size.
				if (w == 0 || h == 0)
					break;

				// place evenly spaced partitions in each direction
				int numPartitions = 3;
				for (int i = 1; i < numPartitions; i++) {
					// For a 300 by 600 view, i = 1 and 2 give vertical lines at x 100 and 200 and
					// horizontal lines at y 200 and 400.
					float kw = (float) i * (float) w / (float) numPartitions;
					float kh = (float) i * (float) h / (float) numPartitions;
					// one vertical and one horizontal line per partition
					canvas.drawLine(kw, 0, kw, h, paint);
					canvas.drawLine(0, kh, w, kh, paint);
				}
				break;

			case 0:
				super.onDraw(canvas);
				PageHolder pageView2 = (PageHolder) p;

				// Maps page units to view pixels: with sourceScale 2, a view width of 600 and
				// size.x 1200, zoom2 is 1, so page coordinates draw unchanged.
				float zoom2 = pageView2.sourceScale * getWidth() / pageView2.size.x;

				Paint paint2 = new Paint();
				// Blank pages skip both layers. Each quad becomes a filled path in ul, ll, lr, ur
				// order, which follows the quad's outline without crossing its diagonals.
				if (!pageView2.blank && pageView2.highlightQuads != null) {
					paint2.setColor(0x80CC6600);
					for (Quad[] pairQuad : pageView2.highlightQuads) {
						for (Quad quad : pairQuad) {
							Path path = new Path();
							path.moveTo(quad.ul_x * zoom2, quad.ul_y * zoom2);
							path.lineTo(quad.ll_x * zoom2, quad.ll_y * zoom2);
							path.lineTo(quad.lr_x * zoom2, quad.lr_y * zoom2);
							path.lineTo(quad.ur_x * zoom2, quad.ur_y * zoom2);
							path.close();
							canvas.drawPath(path, paint2);
						}
					}
				}
				// Link boxes also need highlightLinks set; the same Paint is recoloured to
				// translucent blue and each link's bounds are scaled by zoom2.
				if (!pageView2.blank && pageView2.links != null && pageView2.highlightLinks) {
					paint2.setColor(0x800066CC);
					for (Link link : pageView2.links) {
						canvas.drawRect(link.getBounds().x0 * zoom2, link.getBounds().y0 * zoom2,
								link.getBounds().x1 * zoom2, link.getBounds().y1 * zoom2, paint2);
					}
				}
				break;

			case 1:
				super.onDraw(canvas);
				PdfPageView pageView = (PdfPageView) p;
				Context ctx = pageView.context;
				// Every page-space value below is multiplied by this factor, except in the
				// quick-shape block, which scales the canvas instead.
				float scaleFactor = pageView.coalescedPage();
				Paint paint3 = new Paint();

				// When the page is cleared, everything below is skipped, including the
				// applyFormChrome(null) resets.
				if (!pageView.pageCleared) {
					// regions; the selected one also gets an outline
					if (pageView.searchBoxes != null) {
						paint3.setAntiAlias(true);
						// Each entry of searchBoxes is one hit made of several quads. Only the
						// entry at searchHitIndex gets the stronger fill and a second stroke pass
						// over the same quads, so an index outside the array leaves every hit in
						// the plain colour.
						for (int i = 0; i < pageView.searchBoxes.length; i++) {
							boolean active = (i == pageView.searchHitIndex);
							paint3.setStyle(Paint.Style.FILL);
							paint3.setColor(active ? 0x5CFF9A1F : 0x38FFC64B);
							for (QuadBox quad : pageView.searchBoxes[i]) {
								PdfPageView.drawQuad(canvas, paint3, quad, scaleFactor);
							}
							if (active) {
								paint3.setStyle(Paint.Style.STROKE);
								// The stroke width is 1.5 dp, for example 3 px at density 2.
								paint3.setStrokeWidth(1.5f * pageView.getResources().getDisplayMetrics().density);
								paint3.setColor(0xE0F07800);
								for (QuadBox quad : pageView.searchBoxes[i]) {
									PdfPageView.drawQuad(canvas, paint3, quad, scaleFactor);
								}
							}
						}
						// Later blocks assume FILL as the starting style, so it is restored after
						// the outline pass.
						paint3.setStyle(Paint.Style.FILL);
					}

					// filled and outlined rounded boxes around each entry's bounds
					if (pageView.linkHighlighting && pageView.pdfEngine instanceof PdfEditorSession) {
						// Runs only when the engine is a PdfEditorSession, since the links come
						// from its core for this page. Each box is filled first, then stroked at 1
						// dp, both with the same 3 dp corner radius.
						paint3.setAntiAlias(true);
						float pr = 3.0f * pageView.getResources().getDisplayMetrics().density;
						for (PageLink sb : ((PdfEditorSession) pageView.pdfEngine).core.getPageLinks(pageView.page)) {
							float dl = sb.bounds.left * scaleFactor;
							float dt = sb.bounds.top * scaleFactor;
							float dr = sb.bounds.right * scaleFactor;
							float db = sb.bounds.bottom * scaleFactor;
							paint3.setStyle(Paint.Style.FILL);
							paint3.setColor(0x1F2F6FEB);
							canvas.drawRoundRect(dl, dt, dr, db, pr, pr, paint3);
							paint3.setStyle(Paint.Style.STROKE);
							paint3.setStrokeWidth(1.0f * pageView.getResources().getDisplayMetrics().density);
							paint3.setColor(0x8C2F6FEB);
							canvas.drawRoundRect(dl, dt, dr, db, pr, pr, paint3);
						}
						paint3.setStyle(Paint.Style.FILL);
					}

					pageView.drawMarkupPreview(canvas, scaleFactor, paint3);

					// quick shape: selection, shapes and handles, drawn in page coordinates
					if (pageView.quickShapeController != null) {
						// Saves the canvas before scaling so quick-shape drawing can use page
						// coordinates; restoreToCount removes the scale before later blocks, which
						// scale by hand.
						int layerDepth = canvas.save();
						canvas.scale(scaleFactor, scaleFactor);
						TouchHandler qs = pageView.quickShapeController;
						SizedAnnotation sz = qs.currentSelection;
						if (sz != null) {
							// Doubled height-to-width ratio: a selection 50 high and 100 wide
							// gives 1.0.
							float py = sz.height * 2.0F / sz.width;
							// The ids are copied into a LinkedHashSet, which keeps their order,
							// and wrapped read-only so the scaler cannot change the controller's
							// set.
							qs.scaler.draw(canvas, qs.drawController.ink, Collections.unmodifiableSet(new LinkedHashSet<>(qs.drawController.ids)), py);
						}
						qs.scrollHandler.drawPolygons(canvas, qs.scrollMode.pendingQuads, qs.scrollMode.color);
						qs.view.drawHandles(canvas, qs.eraser.annotations());
						canvas.restoreToCount(layerDepth);
					}

					if (pageView.formInteractionEnabled && pageView.formController != null) {
						FormFieldEditor fc = pageView.formController;
						ViewAnimationGroup formSelection = fc.state;
						// The selection group keeps the field's bounds in listener and the field
						// itself in updateListener; null bounds take the else branch that clears
						// the chrome.
						FormFieldBounds rect = (FormFieldBounds) formSelection.listener;
						if (rect != null) {
							RectF calculatedBounds = rect.toRectF();
							// The bounds arrive in page units and are scaled into view pixels on
							// the RectF returned by toRectF.
							calculatedBounds.left *= scaleFactor;
							calculatedBounds.top *= scaleFactor;
							calculatedBounds.right *= scaleFactor;
							calculatedBounds.bottom *= scaleFactor;

							float ddensity = pageView.getResources().getDisplayMetrics().density;
							FormField field = (FormField) formSelection.updateListener;
							int actualPanelWidth = pageView.getWidth();
							int actualPanelHeight = pageView.getHeight();
							boolean confirmMode = formSelection.started;
							// Fill is offered only for a present, writable field whose type allows
							// filling; this flag is stored in the resulting WidgetBounds.
							boolean canFill = field != null && !field.readOnly && field.type.canFill();
							boolean rtl = ChromeStyles.isRtl(pageView.getContext());

							// sorted bounds, corner handles and, in confirm mode, a three-cell action bar
							RectF sorted = new RectF(calculatedBounds);
							// Sorting swaps reversed edges so that left is at most right and top
							// at most bottom, which the corner and bar math below relies on.
							sorted.sort();
							WidgetBounds result;
							// An empty rectangle gets no bar, cells or corners, only the bounds
							// and the fill flag.
							if (sorted.isEmpty()) {
								result = new WidgetBounds(sorted, null, null, null, null, canFill);
							} else {
								// Corners come in two sizes from the same bounds: 14 dp
								// rectangles, and 44 dp rectangles (88 px at density 2) stored
								// beside them.
								RectF[] corners = DalmeDor.cornerRects(sorted, ddensity * 14.0F);
								RectF[] touchCorners = DalmeDor.cornerRects(sorted, 44.0F * ddensity);
								RectF barRect;
								RectF[] cellRects;
								if (confirmMode) {
									float cellWidth = ddensity * 64.0F;
									float cellHeight = ddensity * 54.0F;
									float margin = ddensity * 10.0F;
									// The bar is three 64 dp cells, which at density 2 is 128 px
									// each and 384 px in all. It starts centred on the field
									// before computeClampedOffset gets the view width and a 10 dp
									// margin.
									float barWidth = cellWidth * 3.0F;
									float barLeft = DalmeDor.computeClampedOffset(sorted.centerX() - barWidth / 2.0F, barWidth,
											Math.max(0, actualPanelWidth), margin);
									// Prefers the space above the field. When that top would sit
									// closer than the margin to the view's top, the bar goes one
									// margin below the field's bottom instead.
									float above = sorted.top - margin - cellHeight;
									float barTop = DalmeDor.computeClampedOffset(!(above >= margin) ? sorted.bottom + margin : above,
											cellHeight, Math.max(0, actualPanelHeight), margin);
									float barBottom = cellHeight + barTop;
									barRect = new RectF(barLeft, barTop, barWidth + barLeft, barBottom);
									cellRects = new RectF[3];
									for (int i = 0; i < 3; i++) {
										// In right-to-left layouts index i takes cell 2 - i, so
										// with barLeft 100 and 128 px cells, cell 0 starts at 356
										// instead of 100.
										float cellLeft = (rtl ? 2 - i : i) * cellWidth + barLeft;
										cellRects[i] = new RectF(cellLeft, barTop, cellLeft + cellWidth, barBottom);
									}
								} else {
									barRect = null;
									cellRects = null;
								}
								result = new WidgetBounds(sorted, barRect, cellRects, corners, touchCorners, canFill);
							}
							// formChrome is updated before applyFormChrome is called and is read
							// back right after for drawing.
							pageView.formChrome = result;
							// Without a field, applyFormChrome gets null even though formChrome
							// keeps the computed bounds.
							pageView.applyFormChrome(field == null ? null : result);

							WidgetBounds state = pageView.formChrome;
							RectF newRect;
							// The outline, dots and action group are drawn only when formChrome is
							// set and its copied bounds are non-empty.
							if (state != null && !(newRect = WidgetBounds.copyRect(state.bounds)).isEmpty()) {
								float selLeft = newRect.left;
								float selTop = newRect.top;
								float selRight = newRect.right;
								float selBottom = newRect.bottom;
								paint3.setAntiAlias(true);
								paint3.setStyle(Paint.Style.STROKE);
								paint3.setStrokeWidth(1.33f * ddensity);
								paint3.setColor(MiscUtils.getSelectionColor(ctx));
								canvas.drawRect(selLeft, selTop, selRight, selBottom, paint3);
								MiscUtils.drawDots(
										canvas,
										paint3,
										ctx,
										WidgetBounds.copyRects(state.cornerBounds,
												WidgetBounds.CORNERS.length),
										ddensity
								);

								// The field action group (fill, details, delete) is drawn only
								// when anchorBounds is non-empty. The delete entry alone gets true
								// in the first flag array, and the fill entry's second flag
								// follows state.visible.
								RectF anchor = WidgetBounds.copyRect(state.anchorBounds);
								if (!anchor.isEmpty()) {
									MiscUtils.drawLabelGroup(
											canvas,
											paint3,
											ctx,
											WidgetBounds.copyRects(
													state.actionBounds,
													WidgetBounds.ACTIONS.length
											),
											new String[]{
													ctx.getString(R.string.chrome_context_fill),
													ctx.getString(R.string.chrome_context_details),
													ctx.getString(R.string.chrome_context_delete)
											},
											new int[]{
													R.drawable.chrome_ic_form_fill,
													R.drawable.chrome_ic_edit,
													R.drawable.chrome_ic_delete
											},
											new boolean[]{false, false, true},
											new boolean[]{state.visible, true, true},
											ddensity
									);
								}
							}
						} else {
							// No selected field clears both the stored bounds and the gesture exclusion.
							pageView.formChrome = null;
							pageView.applyFormChrome(null);
						}
					} else {
						// Form drawing is off, so the gesture exclusion is cleared on every draw.
						pageView.applyFormChrome(null);
					}

					// selection outline, resize handles and action bar
					if (pageView.selectedRect != null && pageView.selectedAnnotationId != 0) {
						// An annotation selection needs both a rectangle and a non-zero id; its
						// edges are scaled into view pixels the same way as the form bounds.
						float density2 = pageView.getResources().getDisplayMetrics().density;
						float handleSpan2 = 14f * density2;
						RectF handleBounds = pageView.selectedRect;
						float left = handleBounds.left * scaleFactor;
						float top = handleBounds.top * scaleFactor;
						float right = handleBounds.right * scaleFactor;
						float bottom = handleBounds.bottom * scaleFactor;

						// mode 2 pads the outline outward; the outline stays clamped to the view
						float inset = (pageView.selectedEditKind == 2) ? 8f * density2 : 0f;
						// At density 2 the pad is 16 px, so a left edge at 5 becomes max(0, -11) =
						// 0; right and bottom are likewise capped at the view size.
						float selLeft = Math.max(0f, left - inset);
						float selTop = Math.max(0f, top - inset);
						float selRight = Math.min(pageView.getWidth(), right + inset);
						float selBottom = Math.min(pageView.getHeight(), inset + bottom);

						// while dragging, draw the captured bitmap over the unpadded bounds
						boolean moving = pageView.dragHandle != 0 && pageView.moved;
						if (moving && pageView.dragBitmap != null) {
							// Alpha is lowered only for the bitmap and set back to 255 so the
							// outline drawn next is opaque.
							paint3.setAlpha(235);
							canvas.drawBitmap(pageView.dragBitmap, null, new RectF(left, top, right, bottom), paint3);
							paint3.setAlpha(255);
						}

						paint3.setAntiAlias(true);
						paint3.setStyle(Paint.Style.STROKE);
						paint3.setStrokeWidth(1.33f * density2);
						paint3.setColor(MiscUtils.getSelectionColor(ctx));
						canvas.drawRect(selLeft, selTop, selRight, selBottom, paint3);

						// Handle data is cleared on every draw so that, when canShowHandles is
						// false, no rectangles from an earlier draw remain.
						pageView.handleRects = null;
						pageView.handleFrame = null;
						pageView.handleIds = null;
						if (pageView.canShowHandles()) {
							pageView.handleFrame = new RectF(selLeft, selTop, selRight, selBottom);
							// Each handle is a 14 dp square centred on a corner or edge midpoint,
							// for example 28 px wide with 14 px on each side at density 2.
							float handleHalf = handleSpan2 / 2f;
							float midX = (selLeft + selRight) / 2f;
							float midY = (selTop + selBottom) / 2f;
							RectF visualTL = new RectF(selLeft - handleHalf, selTop - handleHalf, selLeft + handleHalf, selTop + handleHalf);
							RectF visualTM = new RectF(midX - handleHalf, selTop - handleHalf, midX + handleHalf, selTop + handleHalf);
							RectF visualTR = new RectF(selRight - handleHalf, selTop - handleHalf, selRight + handleHalf, selTop + handleHalf);
							RectF visualML = new RectF(selLeft - handleHalf, midY - handleHalf, selLeft + handleHalf, midY + handleHalf);
							RectF visualMR = new RectF(selRight - handleHalf, midY - handleHalf, selRight + handleHalf, midY + handleHalf);
							RectF visualBL = new RectF(selLeft - handleHalf, selBottom - handleHalf, selLeft + handleHalf, selBottom + handleHalf);
							RectF visualBM = new RectF(midX - handleHalf, selBottom - handleHalf, midX + handleHalf, selBottom + handleHalf);
							RectF visualBR = new RectF(selRight - handleHalf, selBottom - handleHalf, selRight + handleHalf, selBottom + handleHalf);
							// corners always; modes 2 and 3 add edge handles
							if (pageView.selectedEditKind == 2) {
								pageView.handleRects = new RectF[]{visualTL, visualTR, visualBL, visualBR, visualML, visualMR};
								// handleIds runs parallel to handleRects: each index pairs a
								// rectangle with its type, so both arrays must keep the same
								// length and order.
								pageView.handleIds = new int[]{2, 3, 4, 5, 6, 8};
							} else if (pageView.selectedEditKind == 3) {
								// Ids stay the same per position across kinds: 2 to 5 for the
								// corners, 6 and 8 for the left and right middles, 7 and 9 for the
								// top and bottom middles.
								pageView.handleRects = new RectF[]{visualTL, visualTR, visualBL, visualBR, visualML, visualTM, visualMR, visualBM};
								pageView.handleIds = new int[]{2, 3, 4, 5, 6, 7, 8, 9};
							} else {
								pageView.handleRects = new RectF[]{visualTL, visualTR, visualBL, visualBR};
								pageView.handleIds = new int[]{2, 3, 4, 5};
							}
							MiscUtils.drawDots(canvas, paint3, ctx, pageView.handleRects, density2);
						}

						// open the action bar once the selection settles (not mid-drag)
						boolean barHidden = moving || pageView.contextMenuSuppressed || pageView.stampSheetVisible;
						if (!barHidden) {
							RectF selectionRect = new RectF(selLeft, selTop, selRight, selBottom);
							int panelWidth = pageView.getWidth();
							int panelHeight = pageView.getHeight();
							boolean paddedMode = pageView.selectedEditKind == 2;
							boolean startEdit = pageView.canShowHandles();
							boolean showDetails = pageView.commentDetailHost != null
									&& pageView.selectedEditKind == 0
									&& pageView.selectedType == 0;
							boolean rtl = ChromeStyles.isRtl(pageView.getContext());

							float barCell = density2 * 64f;      // cell width
							float cellHeight = 54f * density2;
							float gap = density2 * 10f;          // inset from the view's edges
							float cellGap = 4f * density2;       // between cells
							// Slot 3 is always present; editing, padded kind 2 and details each
							// add one slot, so the bar has one to four.
							int actionCount = startEdit ? 2 : 1;
							if (paddedMode) {
								actionCount++;
							}
							if (showDetails) {
								actionCount++;
							}

							// shrink the cells when they overflow, else the bar is just as wide as its cells
							float panelW = panelWidth;
							// At density 2 in a 300 px view, 260 px is free. Four 128 px cells
							// with three 8 px gaps need 536 px, so each cell shrinks to (260 - 24)
							// / 4 = 59 px, while a single cell fits and the bar becomes 128 px
							// wide.
							float barWidth = Math.max(barCell, panelW - gap * 2f);
							float count = actionCount;
							float gaps = (actionCount - 1) * cellGap;
							float usedWidth = count * barCell + gaps;
							if (usedWidth > barWidth) {
								barCell = (barWidth - gaps) / count;
							} else {
								barWidth = usedWidth;
							}
							float selectionLeft = selectionRect.left;
							// The bar aligns with the selection's left edge, or with its right
							// edge if the left alignment would pass the right margin. It is then
							// clamped between the margins, and the left margin wins when the bar
							// is wider than the space.
							float barLeft = Math.max(gap, Math.min(selectionLeft + barWidth > panelW - gap
									? selectionRect.right - barWidth : selectionLeft, panelW - barWidth - gap));

							// above the selection if there is room, else below it, else clamped into the view
							float actionTop = selectionRect.top - cellHeight - gap;
							float below = selectionRect.bottom + gap;
							float panelH = panelHeight;
							boolean fitsBelow = below + cellHeight <= panelH - gap;
							// Above is used when it clears the top margin, otherwise below if the
							// bar fits there. Failing both, the side with more room is chosen and
							// the top is clamped into the view.
							if (!(actionTop >= gap)) {
								if (fitsBelow) {
									actionTop = below;
								} else {
									if (panelH - selectionRect.bottom - gap >= selectionRect.top - gap) {
										actionTop = below;
									}
									actionTop = Math.max(gap, Math.min(actionTop, panelH - cellHeight - gap));
								}
							}

							// Right-to-left starts at the right end of the bar and steps
							// leftwards, so the slots still fill in the same logical order.
							float step = rtl ? -(cellGap + barCell) : barCell + cellGap;
							if (rtl) {
								barLeft = barLeft + barWidth - barCell;
							}

							// The four slots are fixed and indexed by action, so absent actions
							// leave null entries; slot 3 is always placed last in the row.
							RectF[] actionRects = new RectF[4];
							if (paddedMode) {
								actionRects[0] = new RectF(barLeft, actionTop, barLeft + barCell, actionTop + cellHeight);
								barLeft += step;
							}
							if (startEdit) {
								actionRects[1] = new RectF(barLeft, actionTop, barLeft + barCell, actionTop + cellHeight);
								barLeft += step;
							}
							if (showDetails) {
								actionRects[2] = new RectF(barLeft, actionTop, barLeft + barCell, actionTop + cellHeight);
								barLeft += step;
							}
							actionRects[3] = new RectF(barLeft, actionTop, barCell + barLeft, actionTop + cellHeight);
							pageView.actionButtonRects = actionRects;

							Context context = pageView.getContext();
							RectF[] hitRects = {pageView.actionRect(0), pageView.actionRect(1),
									pageView.actionRect(2), pageView.actionRect(3)};
							String sizeLabel = pageView.getContext().getString(R.string.chrome_draw_size);
							int labelMode = pageView.selectedEditKind;
							// Labels and icons follow slot order. Slot 1 reads Edit for kind 2,
							// Replace for kind 3 and Color otherwise, and its icon is chosen by
							// the same test.
							String[] labels = {sizeLabel, labelMode == 2 ? "Edit" : labelMode == 3 ? "Replace" : "Color",
									pageView.getContext().getString(R.string.chrome_context_detail),
									pageView.getContext().getString(R.string.chrome_context_delete)};
							int iconMode = pageView.selectedEditKind;
							MiscUtils.drawLabelGroup(canvas, paint3, context, hitRects, labels,
									new int[]{R.drawable.chrome_ic_text,
											iconMode == 2 ? R.drawable.chrome_ic_edit
													: iconMode == 3 ? R.drawable.chrome_ic_image : R.drawable.chrome_ic_palette,
											R.drawable.chrome_ic_comment, R.drawable.chrome_ic_delete},
									new boolean[]{false, false, false, true}, null, density2);
						} else {
							// When the bar is hidden, no button rectangles are kept.
							pageView.actionButtonRects = null;
						}
					}

					// magnifier loupe with crosshair and ring
					TouchHandler quickShape = pageView.quickShapeController;
					// The loupe is drawn only while the zoom state holds a current circle.
					if (quickShape != null) {
						MagnifierPainter loupePainter = quickShape.toolState;
						ShapeBuilder loupeState = quickShape.zoomState;
						LoupeCircle circle = loupeState.currentShape;
						if (circle != null) {
							float centerY = circle.centerY;
							float centerX = circle.centerX;
							float radius = circle.radius;
							float diameter = radius * 2.0F;
							try {
								// The buffer side is the rounded diameter but at least 1, so a
								// radius of 0.2 still gets a 1 px buffer.
								loupePainter.ensureBuffer(Math.max(1, Math.round(diameter)));
								loupePainter.drawScene(circle, pageView);
								loupePainter.drawShadow(canvas, circle);
								loupePainter.drawClippedBitmap(canvas, circle);
								loupePainter.drawPointer(canvas, circle);
								// Crosshair arms reach 6 dp on each side of the centre, 12 px at
								// density 2; the glow paint is drawn before the cross paint so it
								// sits underneath.
								float half = 0.5F * (12.0F * loupePainter.density);
								Paint shadow = loupePainter.glowPaint;
								canvas.drawLine(centerX - half, centerY, centerX + half, centerY, shadow);
								canvas.drawLine(centerX, centerY - half, centerX, centerY + half, shadow);
								Paint cross = loupePainter.crossPaint;
								canvas.drawLine(centerX - half, centerY, centerX + half, centerY, cross);
								canvas.drawLine(centerX, centerY - half, centerX, centerY + half, cross);
								canvas.drawCircle(centerX, centerY, radius, loupePainter.glowPaint);
								canvas.drawCircle(centerX, centerY, radius, loupePainter.lightRingPaint);
							} catch (RuntimeException e) {
								com.facebook.appevents.ViewerHelpers.log("magnifier render failed: " + e.getMessage());
								loupeState.reset();
								quickShape.host.invalidateOverlay();
							}
						}
					}
				}
				break;
		}
	}
}
