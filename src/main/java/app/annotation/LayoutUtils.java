/*
 * Converts between packed ARGB colors, float color channels, rectangles and flat quad arrays,
 * remaps two small integer codes, and turns flat glyph and run arrays from a page into a
 * RecordGroup. buildLayout is the main path. runMeta selects inclusive glyph ranges, and each
 * valid range becomes one line of PageAnnotations, one TextRun carrying a unit direction basis and
 * an average glyph height, and RowSpans from a word pass followed by a grapheme pass over that
 * line's text. The helpers keep no state, and EMPTY_FLOATS and EMPTY_QUADS are shared zero-length
 * results. flattenQuads and unflattenQuads both lay out eight floats per quad in corner order.
 */
package app.annotation;

import android.graphics.RectF;

import annotation.PageAnnotation;
import annotation.Quad;
import annotation.RecordGroup;
import annotation.RowSpan;
import annotation.TextRun;
import app.state.CollectionUtils;
import app.util.FieldMath;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Abstract and holding only static members, so callers use it without an instance.
 */
public abstract class LayoutUtils {

    /** Word and character spans in reading order: by row, then by first glyph. */
    private static final java.util.Comparator<RowSpan> BY_ROW_THEN_START =
            java.util.Comparator.<RowSpan>comparingInt(span -> span.row).thenComparingInt(span -> span.start);

    /**
     * Alpha goes in bits 24-31, then red, green and blue. Alpha above zero is capped at 1, while
     * zero, negative or NaN alpha gives full opacity. Example: color {1, 0.5, 0} with alpha 0.5
     * gives r=255, g=round(127.5)=128, b=0 and a=128, so 0x80FF8000.
     */
    public static int packColor(float[] color, float alpha) {
        int r = channelToInt(0, color);
        int g = channelToInt(1, color);
        int b = channelToInt(2, color);
        float clamped = alpha > 0.0f ? Math.min(1.0f, alpha) : 1.0f;
        int a = Math.round(255.0f * clamped);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * A missing index and NaN both give 0. Other values are clamped to [0,1] before scaling, so
     * -0.2 gives 0 and 0.2 gives round(51.0)=51.
     */
    public static int channelToInt(int idx, float[] arr) {
        if (idx >= arr.length) return 0;
        float v = arr[idx];
        if (Float.isNaN(v)) return 0;
        float clamped = Math.max(0.0f, Math.min(1.0f, v));
        return Math.round(255.0f * clamped);
    }

    /**
     * glyphs holds eight floats per glyph (four corner points). flags holds three ints per glyph:
     * entry 0 is the code point and entry 2 a nonzero flag. runMeta holds six floats per run:
     * first glyph, last glyph inclusive, anchor x/y and extent x/y. Null inputs give a group with
     * three empty lists for the given page and ts.
     */
    public static RecordGroup buildLayout(float[] glyphs, int[] flags,
                                          float[] runMeta, int page, long ts) {
        if (glyphs == null || flags == null || runMeta == null) {
            return new RecordGroup(page, ts, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
        }
        // Trailing partial records are ignored, and the array with fewer full records limits the
        // count, e.g. 20 glyph floats and 9 flags give min(2,3)=2.
        int glyphCount = Math.min(glyphs.length / 8, flags.length / 3);
        int runCount = runMeta.length / 6;
        if (glyphCount <= 0 || runCount <= 0) {
            return new RecordGroup(page, ts, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
        }

        List<PageAnnotation> allGlyphs = new ArrayList<>(glyphCount);
        List allRuns = new ArrayList<>();
        List<TextRun> runData = new ArrayList<>(runCount);
        // charIdx counts glyphs across all accepted runs, while lineIdx counts only accepted runs,
        // so both stay dense when runs are skipped.
        int charIdx = 0;
        int lineIdx = 0;

        for (int r = 0; r < runCount; r++) {
            int mi = r * 6;
            int gs = (int) runMeta[mi];
            int ge = (int) runMeta[mi + 1];
            // A run with a negative start, a reversed range or an end past the last glyph is
            // dropped without using a line index; with 5 glyphs, range 2..5 is rejected.
            if (gs < 0 || ge < gs || ge >= glyphCount) continue;

            List<PageAnnotation> rg = new ArrayList<>(ge - gs + 1);
            for (int g = gs; g <= ge; g++) {
                int ci = g * 3;
                int cp = flags[ci];
                Character.charCount(cp);

                Quad q = new Quad(
                        glyphs[g * 8], glyphs[g * 8 + 1],
                        glyphs[g * 8 + 2], glyphs[g * 8 + 3],
                        glyphs[g * 8 + 4], glyphs[g * 8 + 5],
                        glyphs[g * 8 + 6], glyphs[g * 8 + 7]);

                PageAnnotation gd = new PageAnnotation(cp, charIdx++, lineIdx, flags[ci + 2] != 0, q);
                rg.add(gd);
                allGlyphs.add(gd);
            }

            if (!rg.isEmpty()) {
                float ex = runMeta[mi + 4];
                float ey = runMeta[mi + 5];
                float ox = runMeta[mi + 2];
                float oy = runMeta[mi + 3];

                // Basis from the first usable glyph quad: unit direction along the top edge
                // and the unit component of the side edge orthogonal to it.
                float[] bl = null;
                // totalW sums measurable side-edge lengths and wq counts them, so the two become
                // an average height further down.
                float totalW = 0.0f;
                int wq = 0;
                // Every glyph with a quad can add to the height, but only the first glyph whose
                // top edge and orthogonal side part both exceed squared length 1e-6 sets the
                // basis. Corners (0,0),(10,0),(0,12) give direction (1,0), perpendicular (0,1),
                // basis {1,0,0,1} and height 12.
                for (PageAnnotation g : rg) {
                    if (g.style == null) continue;
                    float tdx = g.style.x2 - g.style.x1;
                    float tdy = g.style.y2 - g.style.y1;
                    float bdx = g.style.x3 - g.style.x1;
                    float bdy = g.style.y3 - g.style.y1;
                    float gw = bdx * bdx + bdy * bdy;
                    if (isFinite(gw) && gw >= 1e-6f) {
                        totalW += (float) Math.sqrt(gw);
                        wq++;
                    }
                    if (bl == null) {
                        float lv = tdx * tdx + tdy * tdy;
                        if (isFinite(lv) && lv >= 1e-6f) {
                            float ll = (float) Math.sqrt(lv);
                            float hx = tdx / ll;
                            float hy = tdy / ll;
                            // Removing the side edge's projection onto the top direction keeps the
                            // second axis perpendicular for slanted glyphs; side (3,12) against
                            // direction (1,0) leaves (0,12).
                            float pr = bdx * hx + bdy * hy;
                            float pdx = bdx - pr * hx;
                            float pdy = bdy - pr * hy;
                            float pl = pdx * pdx + pdy * pdy;
                            if (isFinite(pl) && pl >= 1e-6f) {
                                float pn = (float) Math.sqrt(pl);
                                bl = new float[]{hx, hy, pdx / pn, pdy / pn};
                            } else {
                                bl = null;
                            }
                        } else {
                            bl = null;
                        }
                    }
                }

                // With no usable glyph quad, the anchor gives the direction and its
                // counterclockwise quarter turn (-uy, ux) gives the second axis, so anchor (0,2)
                // yields {0,1,-1,0}. A zero or non-finite anchor falls back to the identity axes.
                if (bl == null) {
                    float anchorLen = ox * ox + oy * oy;
                    if (isFinite(anchorLen) && anchorLen >= 1e-6f) {
                        float dn = (float) Math.sqrt(anchorLen);
                        float ux = ox / dn;
                        float uy = oy / dn;
                        bl = new float[]{ux, uy, -uy, ux};
                    } else {
                        bl = new float[]{1.0f, 0.0f, 0.0f, 1.0f};
                    }
                }

                // Without any measurable glyph side, the height is the extent projected in
                // absolute values onto the second axis: basis {1,0,0,1} with extent (5,14) gives
                // 14. A non-finite result becomes 0.
                if (wq == 0) {
                    float fb = (Math.abs(bl[2]) * Math.abs(ex))
                            + (Math.abs(bl[3]) * Math.abs(ey));
                    totalW = isFinite(fb) ? fb : 0.0f;
                } else {
                    totalW /= wq;
                }

                // The array holds the four basis components and then the height, which TextRun
                // receives before the top direction and the second axis.
                float[] baseline = new float[]{
                        bl[0], bl[1], bl[2], bl[3], totalW
                };
                int firstIndex = rg.get(0).left;
                int lastIndex = ((PageAnnotation) CollectionUtils.getFromEnd(1, rg)).left;
                runData.add(new TextRun(lineIdx, firstIndex, lastIndex,
                        baseline[4], baseline[0], baseline[1], baseline[2], baseline[3]));

                List wordSpans;
                if (rg.isEmpty()) {
                    wordSpans = Collections.EMPTY_LIST;
                } else {
                    // start and end offsets from the BreakIterators are UTF-16 positions in text,
                    // built from each glyph's page value as a code point, rather than glyph
                    // indices. findItemRange receives them together with rg.
                    int line = rg.get(0).top;
                    StringBuilder text = new StringBuilder();
                    for (PageAnnotation g : rg) {
                        text.appendCodePoint(g.page);
                    }
                    // covered has one slot per glyph and is shared by the word pass and the
                    // character pass, which both feed the same spans list; the word pass always
                    // runs first.
                    boolean[] covered = new boolean[rg.size()];
                    List spans = new ArrayList<>();

                    BreakIterator words = BreakIterator.getWordInstance(Locale.ROOT);
                    words.setText(text.toString());
                    int start = words.first();
                    // Locale.ROOT keeps segmentation independent of the device locale. Segments
                    // with no letter or digit, such as spaces or punctuation, produce no word
                    // span.
                    for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
                        boolean hasLetterOrDigit = false;
                        for (int k = start; k < end; ) {
                            int cp = Character.codePointAt(text, k);
                            if (Character.isLetterOrDigit(cp)) {
                                hasLetterOrDigit = true;
                                break;
                            }
                            k += Character.charCount(cp);
                        }
                        if (!hasLetterOrDigit) continue;

                        String word = text.subSequence(start, end).toString();
                        BreakIterator chars = BreakIterator.getCharacterInstance(Locale.ROOT);
                        chars.setText(word);
                        chars.first();
                        // Single-grapheme words skip the script check below and always get a word
                        // span.
                        int graphemes = 0;
                        while (chars.next() != BreakIterator.DONE) {
                            graphemes++;
                        }

                        // Multi-character words written only in scripts without spaces are left
                        // to the per-character spans below.
                        boolean ideographicOnly = false;
                        // Any digit clears the flag and stops the scan, and so does a letter
                        // outside every listed range. A letter inside a range sets the flag, and
                        // other code points leave it unchanged. So only words whose letters all
                        // fall in the ranges and that hold no digit are held back.
                        if (graphemes > 1) {
                            for (int k = 0; k < word.length(); ) {
                                int cp = word.codePointAt(k);
                                if (Character.isDigit(cp)) {
                                    ideographicOnly = false;
                                    break;
                                }
                                if (Character.isLetter(cp)) {
                                    if (!FieldMath.isInRange(cp, 13312, 19903)
                                            && !FieldMath.isInRange(cp, 19968, 40959)
                                            && !FieldMath.isInRange(cp, 63744, 64255)
                                            && !FieldMath.isInRange(cp, 131072, 192095)
                                            && !FieldMath.isInRange(cp, 194560, 195103)
                                            && !FieldMath.isInRange(cp, 196608, 205743)
                                            && !FieldMath.isInRange(cp, 12352, 12447)
                                            && !FieldMath.isInRange(cp, 12448, 12543)
                                            && !FieldMath.isInRange(cp, 12784, 12799)
                                            && !FieldMath.isInRange(cp, 65382, 65439)
                                            && !FieldMath.isInRange(cp, 110576, 110591)
                                            && !FieldMath.isInRange(cp, 110592, 110959)
                                            && !FieldMath.isInRange(cp, 3584, 3711)
                                            && !FieldMath.isInRange(cp, 6016, 6143)
                                            && !FieldMath.isInRange(cp, 6624, 6655)
                                            && !FieldMath.isInRange(cp, 3712, 3839)
                                            && !FieldMath.isInRange(cp, 4096, 4255)
                                            && !FieldMath.isInRange(cp, 43488, 43519)
                                            && !FieldMath.isInRange(cp, 43616, 43647)
                                            && !FieldMath.isInRange(cp, 71376, 71423)) {
                                        ideographicOnly = false;
                                        break;
                                    }
                                    ideographicOnly = true;
                                }
                                k += Character.charCount(cp);
                            }
                        }

                        // Word ranges go to collectRanges with false and grapheme ranges with
                        // true.
                        if (!ideographicOnly) {
                            int[] range = FieldMath.findItemRange(rg, start, end);
                            FieldMath.collectRanges(spans, covered, rg, line, range[0], range[1], false);
                        }
                    }

                    // Covers every grapheme of the run, including spaces and punctuation, so
                    // characters of held-back words still reach collectRanges.
                    BreakIterator chars = BreakIterator.getCharacterInstance(Locale.ROOT);
                    chars.setText(text.toString());
                    int charStart = chars.first();
                    for (int charEnd = chars.next(); charEnd != BreakIterator.DONE; charStart = charEnd, charEnd = chars.next()) {
                        int[] range = FieldMath.findItemRange(rg, charStart, charEnd);
                        FieldMath.collectRanges(spans, covered, rg, line, range[0], range[1], true);
                    }
                    // Each run's spans are sorted and frozen, then copied into allRuns, which is
                    // sorted again across all runs.
                    Collections.sort(spans, BY_ROW_THEN_START);
                    wordSpans = Collections.unmodifiableList(spans);
                }

                allRuns.addAll(wordSpans);
                // Advances once per accepted run, matching the line index given to that run's
                // glyphs and TextRun.
                lineIdx++;
            }
        }

        // Accepted runs hold at least one glyph, so this only happens when every run was rejected.
        if (allGlyphs.isEmpty()) {
            return new RecordGroup(page, ts, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
        }

        // Re-sorting merges the spans of all runs into one row-then-start order.
        Collections.sort(allRuns, BY_ROW_THEN_START);

        return new RecordGroup(page, ts, allGlyphs, allRuns, runData);
    }

    /**
     * Shared zero-length results that flattenQuads and unflattenQuads return in place of building
     * an empty array.
     */
    public static final float[] EMPTY_FLOATS = new float[0];
    public static final Quad[] EMPTY_QUADS = new Quad[0];

    /**
     * Orders the corners so that left<=right and top<=bottom; (10,5,2,8) becomes (2,5,10,8). Null
     * passes through as null.
     */
    public static RectF normalizeRect(RectF rect) {
        if (rect == null) return null;
        return new RectF(Math.min(rect.left, rect.right), Math.min(rect.top, rect.bottom), Math.max(rect.left, rect.right), Math.max(rect.top, rect.bottom));
    }

    /**
     * Rejects NaN as well as both infinities.
     */
    public static boolean isFinite(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }

    /**
     * Writes x1,y1 through x4,y4 per quad. A single null entry discards everything written so far
     * and gives EMPTY_FLOATS.
     */
    public static float[] flattenQuads(Quad[] quads) {
        if (quads.length == 0) return EMPTY_FLOATS;
        float[] out = new float[quads.length * 8];
        for (int i = 0; i < quads.length; i++) {
            Quad q = quads[i];
            if (q == null) return EMPTY_FLOATS;
            int base = i * 8;
            out[base] = q.x1;
            out[base + 1] = q.y1;
            out[base + 2] = q.x2;
            out[base + 3] = q.y2;
            out[base + 4] = q.x3;
            out[base + 5] = q.y3;
            out[base + 6] = q.x4;
            out[base + 7] = q.y4;
        }
        return out;
    }

    public static Quad[] unflattenQuads(float[] data) {
        // Input that is null, shorter than one quad or not a multiple of eight gives EMPTY_QUADS;
        // 16 floats give 2 quads, while 12 give none.
        if (data == null || data.length < 8 || (data.length % 8) != 0) return EMPTY_QUADS;
        int count = data.length / 8;
        Quad[] out = new Quad[count];
        for (int i = 0; i < count; i++) {
            int base = i * 8;
            out[i] = new Quad(data[base], data[base + 1], data[base + 2], data[base + 3], data[base + 4], data[base + 5], data[base + 6], data[base + 7]);
        }
        return out;
    }

    /**
     * Normalizing first makes the output left, top, right, bottom with the smaller coordinate of
     * each pair first.
     */
    public static float[] rectToFloats(RectF worldRect) {
        RectF normalized = normalizeRect(worldRect);
        return new float[]{normalized.left, normalized.top, normalized.right, normalized.bottom};
    }

    /**
     * Reverses the color part of packColor: alpha is dropped and each channel becomes k/255, so
     * 0x80FF8000 gives {1.0, 128/255 ≈ 0.502, 0.0}.
     */
    public static float[] colorToFloats(int color) {
        return new float[]{(color >>> 16 & 0xFF) / 255.f, (color >>> 8 & 0xFF) / 255.f, (color & 0xFF) / 255.f};
    }

    /**
     * 1 and 2 stay the same, 3 goes to 5, 4 to 3 and 5 to 4, and 6 and 7 swap. Any other input,
     * including 0, gives 0.
     */
    public static int mapJoinType(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 5;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 7;
            case 7:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Inputs 1-6 and 9-12 shift down by one, 13, 15 and 16 stay the same, and 20 becomes 21. Every
     * other value, such as 0, 7, 8 or 14, gives -1.
     */
    public static int mapBreakClass(int value) {
        switch (value) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 9:
                return 8;
            case 10:
                return 9;
            case 11:
                return 10;
            case 12:
                return 11;
            case 13:
                return 13;
            case 15:
                return 15;
            case 16:
                return 16;
            case 20:
                return 21;
            default:
                return -1;
        }
    }

}
