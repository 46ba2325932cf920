/*
 * Draws document shapes on an Android Canvas, with the branch fixed by the variant given at
 * construction: 0 arc, 1 curve, 2 ellipse, 3 line, 4 OLE object, and any other value polygon. Each
 * branch casts the shape to that kind's class, so a shape of another kind fails with
 * ClassCastException. Fill and outline colours are strings parsed by Color.parseColor and stay 0,
 * fully transparent, when parsing fails. Curve and polygon points are stretched into the box
 * before drawing, and lines can add an arrow head at either end.
 */
package render.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import style.ColorRef;
import style.FontRef;
import app.sqimage.ImageEntry;
import app.model.document.DocumentState;
import drawing.BannerAdEntry;
import com.ixronia.office.renderer.internal.common.HWPXObject;
import paragraph.ParagraphNode;
import objects.TextBoxInfo;
import android.graphics.Point;
import app.render.RenderUtils;
import app.bitmap.TextMeasureCache;
import app.util.FieldMath;
import app.render.PathStyleDrawer;
import app.privacy.ActivityUtils;
import hwpx.inset.Margins;
import hwpx.shape.LineObject;
import hwpx.shape.OleObject;
import hwpx.shape.CurveObject;
import hwpx.shape.EllipseObject;
import hwpx.shape.PolygonObject;
import hwpx.shape.ArcObject;
import hwpx.model.LineShapeProperties;
import app.util.MiscUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShapeRenderer extends BaseShape {
	public final int variant;

	public ShapeRenderer(TextMeasureCache cache, ParagraphNode fonts, HWPXObject f, int paint, int mode) {
		// The superclass always receives 1 as its last argument; the caller's mode is kept only in
		// variant, which selects the branch in drawContent, computeEnd and computeEntryOffset.
		super(cache, fonts, f, paint, 1);
		variant = mode;
	}

	/**
	 * Draws one arrow head whose tip is at (originX, originY) and whose sides run back toward
	 * (pathX, pathY). size picks the shape, and NORMAL draws nothing; the writer ordinal 0 to 8
	 * scales a base length of four stroke widths by 0.7 to 2.0, and other ordinals scale it by
	 * 1.0; drawing chooses fill-and-stroke over stroke only. Example: stroke width 2 and ordinal 4
	 * give 8 × 1.3 = 10.4.
	 */
	public static void drawArrowHead(Canvas c, ColorRef size, FontRef writer, boolean drawing, float originX, float originY, float pathX, float pathY, Paint backgroundColor) {
		if(size != ColorRef.NORMAL) {
			float angle = (float)Math.atan2(originY - pathY, originX - pathX);
			float length = backgroundColor.getStrokeWidth() * 4.0F;
			float factor;
			switch(writer.ordinal()) {
				case 0:
					factor = 0.7F;
					break;
				case 1:
					factor = 0.85F;
					break;
				case 2:
					factor = 1.0F;
					break;
				case 3:
					factor = 1.15F;
					break;
				case 4:
					factor = 1.3F;
					break;
				case 5:
					factor = 1.45F;
					break;
				case 6:
					factor = 1.6F;
					break;
				case 7:
					factor = 1.8F;
					break;
				case 8:
					factor = 2.0F;
					break;
				default:
					factor = 1.0F;
			}

			length *= factor;
			// The head's two side points lie 25 degrees to either side of the reversed line direction.
			double spread = Math.toRadians(25.0D);
			// back points from the tip toward the line's other end, which is the direction the
			// head extends in.
			double back = (double)angle + 3.141592653589793D;
			float offsetX1 = (float)Math.cos(back - spread) * length;
			float offsetY1 = (float)Math.sin(back - spread) * length;
			float offsetX2 = (float)Math.cos(spread + back) * length;
			float offsetY2 = (float)Math.sin(spread + back) * length;
			float leftX = originX + offsetX1;
			float leftY = originY + offsetY1;
			float rightX = originX + offsetX2;
			float rightY = originY + offsetY2;
			Paint headPaint = new Paint(backgroundColor);
			headPaint.setStyle(drawing ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
			Path head = new Path();
			head.moveTo(originX, originY);
			head.lineTo(leftX, leftY);
			head.lineTo(rightX, rightY);
			// reset clears the triangle just traced, so each shape case below starts from an empty
			// path.
			head.reset();
			// Cases 1 to 3 trace the tip and both side points; only ARROW closes them into a
			// triangle, and the others leave an open V. Ordinals outside 1 to 6 draw nothing.
			switch(size.ordinal()) {
				case 1:
				case 2:
				case 3:
					head.moveTo(originX, originY);
					head.lineTo(leftX, leftY);
					if(size == ColorRef.ARROW) {
						head.lineTo(rightX, rightY);
						head.close();
					} else {
						head.moveTo(rightX, rightY);
						head.lineTo(originX, originY);
					}

					c.drawPath(head, headPaint);
					return;
				case 4:
					head.moveTo(originX, originY);
					head.lineTo(leftX, leftY);
					// The fourth point lies the full length back along the line, giving a
					// four-sided head.
					head.lineTo(originX + (float)Math.cos(back) * length, originY + length * (float)Math.sin(back));
					head.lineTo(rightX, rightY);
					head.close();
					c.drawPath(head, headPaint);
					return;
				case 5:
					// After halving, the circle has radius length/2 and its centre sits length/2
					// behind the tip, so the circle touches the tip.
					length /= 2.0F;
					c.drawCircle((float)Math.cos(back) * length + originX, originY + (float)Math.sin(back) * length, length, headPaint);
					return;
				case 6:
					// The square's side equals the original length, and it is centred half a
					// length behind the tip, like the circle.
					length /= 2.0F;
					float centerX = originX + (float)Math.cos(back) * length;
					float centerY = originY + (float)Math.sin(back) * length;
					c.drawRect(centerX - length, centerY - length, centerX + length, centerY + length, headPaint);
					return;
				default:
			}
		}
	}

	@Override
	public float computeEnd(TextMeasureCache cache, Object element) {
		// An OLE object's end offset is always 0; the cast still throws ClassCastException for any
		// other element.
		switch (variant) {
			case 4:
				OleObject entry = (OleObject) element;
				return 0.0F;
			default:
				return super.computeEnd(cache, element);
		}
	}

	@Override
	public float computeEntryOffset(TextMeasureCache cache, HWPXObject ref) {
		switch (variant) {
			case 4:
				OleObject p = (OleObject) ref;
				return 0.0F;
			default:
				return super.computeEntryOffset(cache, ref);
		}
	}

	@Override
	public final void drawContent(TextMeasureCache cache, BannerAdEntry shape, Canvas c, float left, float top, float width, float height) {
		String colorStr;
		Paint p;
		LineShapeProperties outline;
		switch (variant) {
			case 0:
				// Reused as the outline colour; it stays 0 when the colour string cannot be
				// parsed.
				int start = 0;
				ArcObject arc = (ArcObject) shape;
				RectF rect = new RectF(left, top, left + width, top + height);
				Point p1 = arc.startPoint;
				Point p2 = arc.endPoint;
				// Each point's angle from the origin is taken in degrees and shifted by -180.
				// Example: start (1, 0) gives -180 and end (0, 1) gives -90, so the sweep is 90
				// degrees.
				float startAngle = (float)(Math.atan2((double)p1.y, (double)p1.x) * 180.0D / 3.141592653589793D) - 180.0F;
				float sweepAngle = (float)(Math.atan2((double)p2.y, (double)p2.x) * 180.0D / 3.141592653589793D) - 180.0F - startAngle;
				// arcType 2 passes useCenter, which draws a wedge closed through the oval's centre
				// rather than a bare arc.
				boolean drawCenter = arc.arcType == 2;
				TextBoxInfo fill = arc.textBox;
				if (fill != null && fill.brush != null) {
					p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setStyle(Paint.Style.FILL);
					String colorStr2 = fill.brush.color;
					int fillColor = 0;

					try {
						fillColor = Color.parseColor(colorStr2);
					} catch (Exception ignored) {
					}

					p.setColor(fillColor);
					c.drawArc(rect, startAngle, sweepAngle, drawCenter, p);
				}

				outline = arc.geometry;
				// An index of 1 skips the outline; any other index also selects the dash pattern
				// below.
				if (outline != null && outline.index != 1) {
					p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setStyle(Paint.Style.STROKE);
					colorStr = outline.name;

					try {
						start = Color.parseColor(colorStr);
					} catch (Exception ignored) {
					}

					p.setColor(start);
					// The stroke width is the size converted by indexToTwips, multiplied by the
					// renderer scale.
					float twips = RenderUtils.indexToTwips(outline.size);
					p.setStrokeWidth(this.getScale() * twips);
					p.setPathEffect(RenderUtils.createDashEffect(p.getStrokeWidth(), outline.index));
					c.drawArc(rect, startAngle, sweepAngle, drawCenter, p);
				}
				break;
			case 1:
				CurveObject polygon = (CurveObject)shape;
				Path path = new Path();
				ArrayList points = polygon.segments;
				int n = points.size();
				float scale = this.getScale();
				// With fewer than two segments the path stays empty, but it is still passed to
				// PathStyleDrawer.
				if (n >= 2) {
					// The array holds one pair per segment start (left, top) plus a final pair for
					// the last segment's end (right, bottom); two segments give six floats.
					float[] coords = new float[n * 2 + 2];
					float minX = Float.MAX_VALUE;
					float maxX = -Float.MAX_VALUE;
					float minY = Float.MAX_VALUE;
					float maxY = -Float.MAX_VALUE;

					for (int i = 0; i < n * 2; i += 2) {
						Margins segment = (Margins)points.get(i / 2);
						float x = (float) segment.left * scale;
						float y = (float) segment.top * scale;
						coords[i] = x;
						coords[i + 1] = y;
						if (x < minX) {
							minX = x;
						}

						if (x > maxX) {
							maxX = x;
						}

						if (y < minY) {
							minY = y;
						}

						if (y > maxY) {
							maxY = y;
						}
					}

					// The last segment's end point closes the coordinate list.
					Margins last = (Margins)points.get(n - 1);
					coords[n * 2] = (float) last.right * scale;
					coords[n * 2 + 1] = (float) last.bottom * scale;
					if (coords[n * 2] < minX) {
						minX = coords[n * 2];
					}

					if (coords[n * 2] > maxX) {
						maxX = coords[n * 2];
					}

					if (coords[n * 2 + 1] < minY) {
						minY = coords[n * 2 + 1];
					}

					if (coords[n * 2 + 1] > maxY) {
						maxY = coords[n * 2 + 1];
					}

					float originalWidth = maxX - minX;
					float originalHeight = maxY - minY;
					// If every point shares one x or one y, the span is 0; skipping avoids
					// dividing by it and leaves the path empty.
					if (originalWidth != 0.0F && originalHeight != 0.0F) {
						float scaleX = width / originalWidth;
						float scaleY = height / originalHeight;
						float centerX = (minX + maxX) / 2.0F;
						float centerY = (minY + maxY) / 2.0F;
						// The mapping keeps the minimum in place and stretches the span to the box
						// size. Example: x from 10 to 30 with width 40 gives centre 20, scale 2
						// and offset 10, so 10 stays 10 and 30 becomes 50.
						float offsetX = (width - originalWidth) / 2.0F;
						float offsetY = (height - originalHeight) / 2.0F;

						for (int i = 0; i < coords.length; i += 2) {
							coords[i] = (coords[i] - centerX) * scaleX + centerX + offsetX;
							coords[i + 1] = (coords[i + 1] - centerY) * scaleY + centerY + offsetY;
						}

						ActivityUtils.addCurvePath(path, coords);
					}
				}

				com.bumptech.glide.c_2.drawTranslated(c, left, top, new PathStyleDrawer(this, c, path, polygon, width, height, 2));
				break;
			case 2:
				EllipseObject ellipse = (EllipseObject)shape;
				RectF oval = new RectF(left, top, left + width, top + height);
				TextBoxInfo gradient = ellipse.textBox;
				if (gradient != null && gradient.brush != null) {
					p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setStyle(Paint.Style.FILL);
					colorStr = gradient.brush.color;
					int fillColor = 0;

					try {
						fillColor = Color.parseColor(colorStr);
					} catch (Exception ignored) {
					}

					p.setColor(fillColor);
					c.drawOval(oval, p);
				}

				// Text is drawn after the fill and before the outline, so the outline lies on top
				// of both.
				MiscUtils.drawTextLayout(this, c, oval, ellipse.format);
				outline = ellipse.geometry;
				if (outline != null && outline.index != 1) {
					p = new Paint(Paint.ANTI_ALIAS_FLAG);
					p.setStyle(Paint.Style.STROKE);
					colorStr = outline.name;
					int strokeColor = 0;

					try {
						strokeColor = Color.parseColor(colorStr);
					} catch (Exception ignored) {
					}

					p.setColor(strokeColor);
					float twips = RenderUtils.indexToTwips(outline.size);
					p.setStrokeWidth(this.getScale() * twips);
					p.setPathEffect(RenderUtils.createDashEffect(p.getStrokeWidth(), outline.index));
					// Shrinks the oval by one pixel on each side for the stroke only; this mutates
					// oval, so it must follow the fill and text, which use the full box.
					oval.inset(1.0F, 1.0F);
					c.drawOval(oval, p);
				}
				break;
			case 3:
				LineObject line = (LineObject)shape;
				RectF bounds2 = new RectF(left, top, left + width, top + height);
				outline = line.geometry;
				if (outline != null) {
					float scale2 = this.getScale();
					// Line endpoints are only scaled and offset by the box corner; unlike curves
					// and polygons, they are never stretched to fill the box.
					float x1 = (float)line.startPoint.x * scale2 + bounds2.left;
					float y1 = (float)line.startPoint.y * scale2 + bounds2.top;
					float x2 = (float)line.endPoint.x * scale2 + bounds2.left;
					float y2 = (float)line.endPoint.y * scale2 + bounds2.top;
					Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					outlinePaint.setStyle(Paint.Style.STROKE);
					String colorStr2 = outline.name;
					int outlineColor = 0;

					try {
						outlineColor = Color.parseColor(colorStr2);
					} catch (Exception ignored) {
					}

					outlinePaint.setColor(outlineColor);
					float twips = RenderUtils.indexToTwips(outline.size);
					outlinePaint.setStrokeWidth(this.getScale() * twips);
					outlinePaint.setPathEffect(RenderUtils.createDashEffect(outlinePaint.getStrokeWidth(), outline.index));
					c.drawLine(x1, y1, x2, y2, outlinePaint);
					// The start head uses the primary colour, left font and bold settings and
					// points away from the end; the end head mirrors it with the secondary, right
					// and italic settings. Both copy outlinePaint, so they share its colour, width
					// and dash.
					drawArrowHead(c, outline.primaryColor, outline.leftFont, outline.bold, x1, y1, x2, y2, outlinePaint);
					drawArrowHead(c, outline.secondaryColor, outline.rightFont, outline.italic, x2, y2, x1, y1, outlinePaint);
				}
				break;
			case 4:
				OleObject ole = (OleObject)shape;
				RectF bounds = new RectF(left, top, left + width, top + height);
				DocumentState doc = (DocumentState) cache.key;
				byte[] imageData = null;
				// A linear search finds the first resource whose name equals binaryId; binaryId
				// must not be null.
				Iterator entries = doc.shapeState.resources.entries.iterator();

				ImageEntry res;
				while(true) {
					if (entries.hasNext()) {
						ImageEntry r = (ImageEntry)entries.next();
						if (!ole.binaryId.equals(r.name)) {
							continue;
						}

						res = r;
						break;
					}

					res = null;
					break;
				}

				if (res != null && res.data != null) {
					imageData = (byte[])res.data.getTarget();
				}

				// Called even when no resource matched, in which case imageData is null.
				FieldMath.drawOleObject(c, bounds, imageData);
				break;
			default:
				PolygonObject pathObj = (PolygonObject)shape;
				Path path2 = new Path();
				int count = pathObj.points.size();
				float scale3 = this.getScale();
				// An empty point list leaves the path empty, as does a point set with zero width
				// or height below.
				if (count != 0) {
					// Two floats per point with no closing pair, since path2.close joins the last
					// point to the first.
					float[] coords2 = new float[count * 2];
					float minX2 = Float.MAX_VALUE;
					float maxX2 = -Float.MAX_VALUE;
					float minY2 = Float.MAX_VALUE;
					float maxY2 = -Float.MAX_VALUE;

					for (int i = 0; i < coords2.length; i += 2) {
						Point p0 = pathObj.points.get(i / 2);
						float x = (float)p0.x * scale3;
						float y = (float)p0.y * scale3;
						coords2[i] = x;
						coords2[i + 1] = y;
						minX2 = x < minX2 ? x : minX2;
						if (x > maxX2) {
							maxX2 = x;
						}

						if (y < minY2) {
							minY2 = y;
						}

						if (y > maxY2) {
							maxY2 = y;
						}
					}

					float originalWidth2 = maxX2 - minX2;
					float originalHeight2 = maxY2 - minY2;
					if (originalWidth2 != 0.0F && originalHeight2 != 0.0F) {
						float scaleX2 = width / originalWidth2;
						float scaleY2 = height / originalHeight2;
						float centerX2 = (minX2 + maxX2) / 2.0F;
						float centerY2 = (minY2 + maxY2) / 2.0F;
						float offsetX2 = (width - originalWidth2) / 2.0F;
						float offsetY2 = (height - originalHeight2) / 2.0F;

						// Uses the same stretching as the curve branch: the minimum stays put and
						// the span becomes width by height.
						for (int i = 0; i < coords2.length; i += 2) {
							coords2[i] = (coords2[i] - centerX2) * scaleX2 + centerX2 + offsetX2;
							coords2[i + 1] = (coords2[i + 1] - centerY2) * scaleY2 + centerY2 + offsetY2;
						}

						for (int i = 0; i < coords2.length; i += 2) {
							float x = coords2[i];
							float y = coords2[i + 1];
							if (i == 0) {
								path2.moveTo(x, y);
							} else {
								path2.lineTo(x, y);
							}
						}

						path2.close();
					}
				}

				com.bumptech.glide.c_2.drawTranslated(c, left, top, new PathStyleDrawer(this, c, path2, pathObj, width, height, 3));
		}

	}
}
