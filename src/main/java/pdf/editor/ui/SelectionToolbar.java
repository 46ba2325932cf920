/*
 * Draws a floating toolbar of action buttons beside a selection and records each button's
 * rectangle and action id in public arrays, so that other code can match a tap to an action after
 * a draw. The selection count picks the layout. Zero selected gives an eight-button, two-row align
 * and distribute set. Two gives a six-button row with rotate actions. Any other count gives a
 * six-button row with edit and copy. Each button gets a stroked icon, chosen by its action id, and
 * a filled label. All of them share one label paint, whose style, stroke and text size drawToolbar
 * changes and leaves changed.
 */
package pdf.editor.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.briteto.pdfreader.pdfviewer.R;

import app.pdf.editor.ReadingLayoutHost;
import app.layout.LayoutFactory;

/**
 * Holds the hit-test state written by the last completed drawToolbar call: the panel bounds,
 * per-slot button rectangles and per-slot action ids.
 */
public final class SelectionToolbar {
    /**
     * Panel rectangle in view coordinates, set each time the toolbar is drawn.
     */
    public final RectF bounds = new RectF();
    /**
     * Eight slots, the largest button count, which align mode uses; slot i here pairs with
     * actionIds[i].
     */
    public final RectF[] buttonRects = new RectF[] {
            new RectF(), new RectF(), new RectF(), new RectF(),
            new RectF(), new RectF(), new RectF(), new RectF()
    };
    // Action id per button slot; 0 marks an unused slot.
    public final int[] actionIds = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Recomputed on every enabled draw; true exactly when the selection count passed in was zero.
     */
    public boolean alignMode;
    public final ReadingLayoutHost view;
    public final EditState settings;
    public final TextPaints styles;

    /**
     * Keeps the references it is given; width and context come from view, the enabled flag from
     * settings, and paints and density from styles.
     */
    public SelectionToolbar(ReadingLayoutHost view, EditState settings, TextPaints styles) {
        this.view = view;
        this.settings = settings;
        this.styles = styles;
    }

    public final void drawToolbar(Canvas canvas, RectF selectionBounds, int selectionCount) {
        // When disabled, nothing is drawn and bounds, buttonRects and actionIds keep whatever the
        // previous draw left in them.
        if (!settings.enabled) {
            return;
        }
        float density = styles.density();
        Paint textPaint = styles.labelPaint;
        alignMode = selectionCount == 0;
        float preferredWidth = 360f * density;
        float availableWidth = view.getWidth();
        // With a laid-out view the width is capped at 360dp but kept at least 220dp, otherwise
        // filling the view less 16dp; at density 2 and view width 500 that is min(720, max(440,
        // 468)) = 468, while a 300-wide view gives 440, wider than the view itself. An unmeasured
        // view (width 0) just uses 360dp.
        float width = availableWidth > 0f
                ? Math.min(preferredWidth, Math.max(220f * density, availableWidth - 16f * density))
                : preferredWidth;
        // Align mode needs two rows of buttons, hence the taller panel.
        float height = (alignMode ? 116f : 76f) * density;
        float radius = 10f * density;
        float margin = 12f * density;
        String[] labels;
        int[] actions;
        if (alignMode) {
            labels = new String[] {
                    getString(R.string.chrome_action_align_left), getString(R.string.chrome_action_align_center),
                    getString(R.string.chrome_action_align_right), getString(R.string.chrome_action_align_top),
                    getString(R.string.chrome_action_align_middle), getString(R.string.chrome_action_align_bottom),
                    getString(R.string.chrome_action_distribute_horizontal),
                    getString(R.string.chrome_action_distribute_vertical)
            };
            // Action ids run parallel to the labels, so labels[i] and actions[i] describe the same
            // button.
            actions = new int[] {8, 9, 10, 11, 12, 13, 14, 15};
        } else if (selectionCount == 2) {
            labels = new String[] {
                    getString(R.string.chrome_action_rotate_left),
                    getString(R.string.chrome_action_rotate_right),
                    getString(R.string.chrome_action_front),
                    getString(R.string.chrome_action_back),
                    getString(R.string.chrome_action_geometry),
                    getString(R.string.chrome_action_delete),
            };
            // The selection-of-two set swaps edit and copy for the two rotate actions; the last
            // four ids match the other six-button set.
            actions = new int[] {4, 5, 6, 7, 16, 3};
        } else {
            labels = new String[] {
                    getString(R.string.chrome_action_edit),
                    getString(R.string.chrome_action_copy),
                    getString(R.string.chrome_action_front),
                    getString(R.string.chrome_action_back),
                    getString(R.string.chrome_action_geometry),
                    getString(R.string.chrome_action_delete)
            };
            actions = new int[] {1, 2, 6, 7, 16, 3};
        }
        // Centre the panel horizontally over the selection and place it margin above its top edge.
        float left = selectionBounds.centerX() - width * 0.5f;
        float top = selectionBounds.top - height - margin;
        // If the panel would sit within 8dp of the top of the view, it moves below the selection
        // instead; no further check is made against the bottom.
        if (top < 8f * density) {
            top = selectionBounds.bottom + margin;
        }
        if (left < 8f * density) {
            left = 8f * density;
        }
        // Keeps the right edge 8dp inside the view: at density 2, width 468 and view width 500, a
        // left of 100 gives 568 > 484, so left becomes max(16, 16) = 16. With view width 0,
        // maxRight is negative and left falls back to 8dp.
        float maxRight = availableWidth - 8f * density;
        if (left + width > maxRight) {
            left = Math.max(8f * density, maxRight - width);
        }
        bounds.set(left, top, left + width, top + height);
        // Fill first, then the outline on top with the same corner radius.
        canvas.drawRoundRect(bounds, radius, radius, styles.panelFillPaint);
        canvas.drawRoundRect(bounds, radius, radius, styles.hairlinePaint);

        // Align mode lays its eight buttons out as two rows of four; the other modes put every
        // button in a single row.
        int columns = alignMode ? 4 : labels.length;
        float buttonWidth = width / columns;
        float buttonHeight = height / (alignMode ? 2 : 1);
        // The text size is set before reading the font metrics, so the metrics match the size used
        // for the labels.
        textPaint.setTextSize((alignMode ? 13f : 15f) * density);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Each pass places a button by row and column, stores its rectangle and action id, then
        // draws its icon and label.
        for (int index = 0; index < labels.length; index++) {
            int row = index / columns;
            int column = index % columns;
            float buttonLeft = bounds.left + column * buttonWidth;
            float buttonTop = bounds.top + row * buttonHeight;
            buttonRects[index].set(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
            buttonRects[index].top = buttonTop;
            actionIds[index] = actions[index];
            int action = actions[index];
            float scale = styles.density();
            float centerX = buttonRects[index].centerX();
            // Icon shapes hang downward from a point 13dp below the button top, mostly within one
            // iconSize of it.
            float centerY = buttonRects[index].top + 13f * scale;
            float iconSize = 20f * scale;

            // Icon glyph above the label, stroked with the label paint.
            textPaint.setStyle(Paint.Style.STROKE);
            // These stroke settings stay on the shared label paint after the method returns,
            // because only the style is reset below.
            textPaint.setStrokeWidth(2.2f * scale);
            textPaint.setStrokeCap(Paint.Cap.ROUND);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            // Id 3, paired with the delete label, draws a rectangle with a horizontal bar just
            // above it.
            if (action == 3) {
                canvas.drawRect(centerX - iconSize * 0.35f, centerY + iconSize * 0.3f,
                        centerX + iconSize * 0.35f, centerY + iconSize, textPaint);
                canvas.drawLine(centerX - iconSize * 0.45f, centerY + iconSize * 0.18f,
                        centerX + iconSize * 0.45f, centerY + iconSize * 0.18f, textPaint);
            } else if (action == 16) {
                canvas.drawRect(centerX - iconSize * 0.32f, centerY + iconSize * 0.14f,
                        centerX + iconSize * 0.32f, centerY + iconSize * 0.66f, textPaint);
                canvas.drawLine(centerX - iconSize * 0.42f, centerY + iconSize * 0.9f,
                        centerX + iconSize * 0.42f, centerY + iconSize * 0.9f, textPaint);
                canvas.drawLine(centerX - iconSize * 0.42f, centerY + iconSize * 0.8f,
                        centerX - iconSize * 0.42f, centerY + iconSize, textPaint);
                canvas.drawLine(centerX + iconSize * 0.42f, centerY + iconSize * 0.8f,
                        centerX + iconSize * 0.42f, centerY + iconSize, textPaint);
            } else if (action == 2) {
                canvas.drawRect(centerX - iconSize * 0.15f, centerY + iconSize * 0.1f,
                        centerX + iconSize * 0.45f, centerY + iconSize * 0.7f, textPaint);
                canvas.drawRect(centerX - iconSize * 0.45f, centerY + iconSize * 0.3f,
                        centerX + iconSize * 0.15f, centerY + iconSize * 0.9f, textPaint);
            } else if (action == 4 || action == 5) {
                // Id 4 (rotate left label) mirrors the arrow to the left, and id 5 points it to
                // the right.
                float direction = action == 4 ? -1f : 1f;
                canvas.drawRect(centerX - iconSize * 0.3f, centerY + iconSize * 0.3f,
                        centerX + iconSize * 0.3f, centerY + iconSize * 0.9f, textPaint);
                canvas.drawLine(centerX, centerY + iconSize * 0.12f,
                        centerX + direction * iconSize * 0.45f, centerY + iconSize * 0.12f, textPaint);
                canvas.drawLine(centerX + direction * iconSize * 0.45f, centerY + iconSize * 0.12f,
                        centerX + direction * iconSize * 0.3f, centerY, textPaint);
            } else if (action == 6 || action == 7) {
                // The offset's sign flips between ids 6 and 7, so the two overlapping rectangles
                // swap their diagonal positions.
                float frontOffset = action == 6 ? iconSize * 0.22f : -iconSize * 0.22f;
                canvas.drawRect(centerX - iconSize * 0.4f + frontOffset,
                        centerY + iconSize * 0.26f - frontOffset,
                        LayoutFactory.scaledOffset(iconSize, 0.1f, centerX, frontOffset),
                        centerY + iconSize * 0.76f - frontOffset, textPaint);
                canvas.drawRect(centerX - iconSize * 0.12f - frontOffset,
                        LayoutFactory.scaledOffset(iconSize, 0.04f, centerY, frontOffset),
                        centerX + iconSize * 0.42f - frontOffset,
                        LayoutFactory.scaledOffset(iconSize, 0.58f, centerY, frontOffset), textPaint);
                canvas.drawLine(centerX + iconSize * 0.08f, centerY + iconSize * 0.88f,
                        centerX + iconSize * 0.08f, centerY + iconSize * 0.98f, textPaint);
            } else if (action == 8 || action == 9 || action == 10) {
                // Ids 8, 9 and 10 place the vertical guide line at the left, centre or right of
                // the icon, with two offset bars beside it.
                float alignmentX = action == 8 ? centerX - iconSize * 0.38f
                        : action == 10 ? centerX + iconSize * 0.38f : centerX;
                canvas.drawLine(alignmentX, centerY + iconSize * 0.1f, alignmentX, centerY + iconSize * 0.92f, textPaint);
                canvas.drawLine(centerX - iconSize * 0.34f, centerY + iconSize * 0.25f,
                        centerX + iconSize * 0.22f, centerY + iconSize * 0.25f, textPaint);
                canvas.drawLine(centerX - iconSize * 0.2f, centerY + iconSize * 0.62f,
                        centerX + iconSize * 0.34f, centerY + iconSize * 0.62f, textPaint);
            } else if (action == 11 || action == 12 || action == 13) {
                // Ids 11, 12 and 13 place the horizontal guide line near the top, middle or bottom
                // of the icon, with two offset vertical bars.
                float alignmentY = action == 11 ? centerY + iconSize * 0.12f
                        : action == 13 ? centerY + iconSize * 0.86f : centerY + iconSize * 0.5f;
                canvas.drawLine(centerX - iconSize * 0.42f, alignmentY, centerX + iconSize * 0.42f, alignmentY, textPaint);
                canvas.drawLine(centerX - iconSize * 0.26f, centerY + iconSize * 0.22f,
                        centerX - iconSize * 0.26f, centerY + iconSize * 0.72f, textPaint);
                canvas.drawLine(centerX + iconSize * 0.22f, centerY + iconSize * 0.34f,
                        centerX + iconSize * 0.22f, centerY + iconSize * 0.84f, textPaint);
            } else if (action == 14 || action == 15) {
                // Id 14 draws three evenly spaced vertical bars joined by short gaps; the else
                // branch (id 15) draws the same idea turned vertical.
                if (action == 14) {
                    canvas.drawRect(centerX - iconSize * 0.42f, centerY + iconSize * 0.28f,
                            centerX - iconSize * 0.3f, centerY + iconSize * 0.78f, textPaint);
                    canvas.drawRect(centerX - iconSize * 0.06f, centerY + iconSize * 0.28f,
                            centerX + iconSize * 0.06f, centerY + iconSize * 0.78f, textPaint);
                    canvas.drawRect(centerX + iconSize * 0.3f, centerY + iconSize * 0.28f,
                            centerX + iconSize * 0.42f, centerY + iconSize * 0.78f, textPaint);
                    canvas.drawLine(centerX - iconSize * 0.24f, centerY + iconSize * 0.52f,
                            centerX - iconSize * 0.12f, centerY + iconSize * 0.52f, textPaint);
                    canvas.drawLine(centerX + iconSize * 0.12f, centerY + iconSize * 0.52f,
                            centerX + iconSize * 0.24f, centerY + iconSize * 0.52f, textPaint);
                } else {
                    canvas.drawRect(centerX - iconSize * 0.28f, centerY + iconSize * 0.1f,
                            centerX + iconSize * 0.28f, centerY + iconSize * 0.22f, textPaint);
                    canvas.drawRect(centerX - iconSize * 0.28f, centerY + iconSize * 0.46f,
                            centerX + iconSize * 0.28f, centerY + iconSize * 0.58f, textPaint);
                    canvas.drawRect(centerX - iconSize * 0.28f, centerY + iconSize * 0.82f,
                            centerX + iconSize * 0.28f, centerY + iconSize * 0.94f, textPaint);
                    canvas.drawLine(centerX, centerY + iconSize * 0.28f, centerX, centerY + iconSize * 0.4f, textPaint);
                    canvas.drawLine(centerX, centerY + iconSize * 0.64f, centerX, centerY + iconSize * 0.76f, textPaint);
                }
            } else {
                // Any other id, which among the sets above is only 1 (edit label), gets this
                // default rectangle-and-slash icon.
                canvas.drawRect(centerX - iconSize * 0.35f, centerY + iconSize * 0.3f,
                        centerX + iconSize * 0.2f, centerY + iconSize * 0.9f, textPaint);
                canvas.drawLine(centerX + iconSize * 0.05f, centerY + iconSize * 0.2f,
                        centerX + iconSize * 0.42f, centerY - iconSize * 0.1f, textPaint);
            }
            // Labels are drawn filled; the next pass switches the paint back to stroke for its
            // icon.
            textPaint.setStyle(Paint.Style.FILL);
            // Ascent is negative and descent positive, so subtracting their average puts the
            // text's vertical centre radius above the button bottom; with ascent -28, descent 8
            // and a button bottom of 200 at radius 20, the baseline is 180 + 10 = 190.
            float textY = buttonRects[index].bottom - radius
                    - (metrics.ascent + metrics.descent) * 0.5f;
            canvas.drawText(labels[index], buttonRects[index].centerX(), textY, textPaint);
        }
        // Slots past the label count are emptied and set to 0, so a six-button draw after an
        // eight-button one leaves no stale rectangles to match taps against.
        for (int index = labels.length; index < buttonRects.length; index++) {
            buttonRects[index].setEmpty();
            actionIds[index] = 0;
        }
    }

    /**
     * Resolves a string resource through the host view's context.
     */
    public final String getString(int id) {
        return view.getContext().getString(id);
    }

}
