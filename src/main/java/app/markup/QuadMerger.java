package app.markup;

import app.geometry.QuadBox;

import java.util.ArrayList;

/**
 * Joins the glyph quads of a text markup into one box per run of text: quads that follow each
 * other on the same line (their heights overlap by at least half) and touch or lie within half a
 * line height of each other become one upright box.
 */
public final class QuadMerger {

    private QuadMerger() {}

    public static QuadBox[] merge(QuadBox[] quads) {
        if (quads == null || quads.length == 0) {
            return quads;
        }
        ArrayList<QuadBox> merged = new ArrayList<>();
        float left = 0f, top = 0f, right = 0f, bottom = 0f;
        boolean open = false;
        for (QuadBox quad : quads) {
            if (quad == null) {
                continue;
            }
            float qLeft = Math.min(Math.min(quad.ulX, quad.llX), Math.min(quad.urX, quad.lrX));
            float qRight = Math.max(Math.max(quad.ulX, quad.llX), Math.max(quad.urX, quad.lrX));
            float qTop = Math.min(Math.min(quad.ulY, quad.urY), Math.min(quad.llY, quad.lrY));
            float qBottom = Math.max(Math.max(quad.ulY, quad.urY), Math.max(quad.llY, quad.lrY));
            if (open) {
                float overlap = Math.min(bottom, qBottom) - Math.max(top, qTop);
                float height = Math.min(bottom - top, qBottom - qTop);
                float gap = Math.max(qLeft - right, left - qRight);
                if (overlap >= height * 0.5f && gap <= Math.max(bottom - top, qBottom - qTop) * 0.5f) {
                    left = Math.min(left, qLeft);
                    top = Math.min(top, qTop);
                    right = Math.max(right, qRight);
                    bottom = Math.max(bottom, qBottom);
                    continue;
                }
                merged.add(new QuadBox(left, top, right, top, left, bottom, right, bottom));
            }
            left = qLeft;
            top = qTop;
            right = qRight;
            bottom = qBottom;
            open = true;
        }
        if (open) {
            merged.add(new QuadBox(left, top, right, top, left, bottom, right, bottom));
        }
        return merged.toArray(new QuadBox[0]);
    }
}
