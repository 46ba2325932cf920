/*
 * Turns one body element into a drawable layout and reports its size, position and visibility to
 * the AbstractMeasure machinery. For kind 0, prepare parses the label's script text into an
 * expression string, caches the parse in source.widthCache and builds a TextStyle. Every other
 * kind builds a SpannableStringBuilder from the document's character runs, styles it from char
 * shape ranges, attaches a list label, applies line-segment indents and wraps it in a StaticLayout
 * set up from paragraph bits. onDraw, computeStart and computeExtent read the layout field, so
 * prepare must run first. List labels are cached per paragraph in source.metrics.cache, and their
 * counters advance only while source.dirty is set.
 */
package app.richtext.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.facebook.internal.IntHolder;
import com.facebook.ParagraphParts;
import com.ixronia.office.renderer.internal.style.FontFamilySpan;

import app.dispatch2.MiscUtils;
import bitfield.BitFlags;
import matrix.MatrixUtils;
import bullet.BulletGlyphs;
import chars.ExtendedChar;
import chars.InlineChar;
import chars.TextChar;
import chart.BodyElement;
import chart.SpanElement;
import app.state.CollectionUtils;
import document.style.Border;
import document.style.CharShape;
import document.style.Fill;
import document.style.LevelTable;
import document.style.Numbering;
import app.tools.ToolStates;
import doc.model.DocumentState;
import doc.render.RenderUtil;
import app.drawing.Numerals;
import app.drawing.StrokePaints;
import textstyle.TextStyle;
import records.GsoRecord;
import app.render.state.RenderFrame;
import line.LineSegment;
import app.bitmap.TextMeasureCache;
import escher.filter.EmptyRecord;
import escher.filter.PropertyPredicate;
import app.model.ObjectWrapper;
import androidx.core.math.MathUtils;
import app.geometry.Extent;
import render.latex.LayoutMetrics;
import shape.PictureShape;
import text.span.BetweenSpaceSpan;
import text.span.NormalSpaceSpan;
import text.span.SpaceBlockerSpan;
import app.text.ListItemSpan;
import app.text.PictureSpan;
import text.DocText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

/**
 * Lays out and draws one element. Kind 0 is a formula label whose layout holds a TextStyle.
 * Every other kind is a text paragraph whose layout holds a StaticLayout.
 */
public final class TextNodeRenderer extends AbstractMeasure {

    /**
     * Chooses the branch in every override. prepare, onDraw, the visibility tests, computeStart
     * and computeExtent treat 0 as a formula label and any other value as a paragraph.
     * computeTouchOffset, computeEnd and computeSeriesOffset handle only 1 themselves and pass
     * every other value to the superclass.
     */
    public final int kind;

    /**
     * Holds what prepare built: a TextStyle for kind 0, otherwise a StaticLayout. For kind 0 it
     * may be null, and the readers handle that. The paragraph readers cast and dereference it
     * without a check, so prepare must have run before them.
     */
    public Object layout;

    /**
     * Passes the cache, document state, element and surface to AbstractMeasure with a fixed 0 as
     * the last argument, then records the kind.
     */
    public TextNodeRenderer(TextMeasureCache source, DocumentState input, BodyElement target, int surface, int kind) {
        super(source, input, target, surface, 0);
        this.kind = kind;
    }

    @Override
    public Float computeTouchOffset(float padding, float distance) {
        switch (kind) {
            case 1:
                // A distance of zero or less, or a missing layout, leaves the position as it is.
                if (!(distance <= 0.0F)) {
                    var textLayout = (StaticLayout) layout;
                    if (textLayout != null) {
                        var lineCount = textLayout.getLineCount();
                        // A layout with no lines cannot snap, so the input position comes back
                        // unchanged.
                        if (lineCount == 0) {
                            return padding;
                        }
                        float height = textLayout.getHeight();
                        // A position at or below the layout's height is clamped to the height.
                        if (padding >= height) {
                            return height;
                        }
                        // Finds the first line whose bottom lies below the position. Because the
                        // position is already under the height, this normally finds a line; if
                        // none is found, line stays 0.
                        var line = 0;
                        for (var i = 0; i < lineCount; i++) {
                            if (padding < textLayout.getLineBottom(i)) {
                                line = i;
                                break;
                            }
                        }
                        float lineTop = textLayout.getLineTop(line);
                        float lineBottom = textLayout.getLineBottom(line);
                        // Math.max measures from the line top when the position lies above it, so
                        // a negative padding counts the whole first line.
                        var rest = lineBottom - Math.max(padding, lineTop);
                        if (rest > 0.0F) {
                            // If the rest of the current line does not fit, nothing moves; a line
                            // is never partly crossed.
                            if (!(rest <= distance)) {
                                return padding;
                            }
                            distance -= rest;
                            padding = lineBottom;
                        }
                        // advance over the following whole lines that still fit
                        line++;
                        // Each further line is crossed only if its full height fits in what is
                        // left of distance. The loop stops at the first line that does not fit or
                        // at the last line.
                        while (line < lineCount && distance > 0.0F) {
                            float bottom = textLayout.getLineBottom(line);
                            var step = bottom - padding;
                            if (step > distance) {
                                break;
                            }
                            distance -= step;
                            line++;
                            padding = bottom;
                        }
                        return padding;
                    }
                }
                return padding;
            default:
                return super.computeTouchOffset(padding, distance);
        }
    }

    /**
     * Builds the layout field. Kind 0 makes a TextStyle from the label's script. Other kinds
     * assemble styled paragraph text in four passes: characters, char shapes, list label, line
     * segments. It then builds a StaticLayout whose wrap width is state.width.
     */
    @Override
    public final void prepare(TextMeasureCache source, Object input) {
        switch (kind) {
            case 0: {
                var label = (SpanElement) input;
                var textStyle = label.style;
                // The style's font size is multiplied by the layout scale. Example: size 10 at
                // scale 2 gives 20.
                var fontSize = textStyle.fontSize * source.getLayout().scale;
                // A script with null text is treated as an empty string, so the cache lookup never
                // uses a null key.
                var name = Optional.ofNullable(((DocText) textStyle.script).getText()).orElse("");
                var widthCache = source.widthCache;
                var realName = (String) widthCache.get(name);
                // The parsed expression is cached only when parseHeExpression returns non-null, so
                // a script that fails to parse is parsed again on each prepare.
                if (realName == null) {
                    realName = MiscUtils.parseHeExpression(name);
                    if (realName != null) {
                        widthCache.put(name, realName);
                    }
                }
                // realName may still be null here; onDraw draws a stroked placeholder if no
                // TextStyle results.
                this.layout = MiscUtils.createTextStyle(realName, fontSize);
                return;
            }
            default: {
                // The cast result is unused. It only makes an input of another type fail here with
                // a ClassCastException.
                var textLayout = (EmptyRecord) input;
                var document = (DocumentState) model;
                // The frame width is truncated to whole pixels. It is the wrap width, the base for
                // list indents and the width that SpaceBlockerSpan works from.
                var width = (int) state.width;
                var text = new SpannableStringBuilder();
                var primaryRuns = document.primaryRuns;
                var header = document.stylesData;
                if (primaryRuns != null) {
                    // build it span by span
                    var outer = 0;
                    // outer counts pictures taken from document.pictures. It advances only when
                    // the current index holds a picture, so extended characters are matched to
                    // pictures in order.
                    for (var item : primaryRuns.items) {
                        var span = (TextChar) item;
                        switch (LayoutMetrics.ordinal(span.type())) {
                            case 0 -> text.append((char) span.code);
                            case 1 -> {
                                // Code 0 becomes a zero width space and code 10 a newline. Any
                                // other code of this type appends nothing.
                                if (span.code == 0) {
                                    // add a ZERO WIDTH SPACE
                                    text.append("\u200b");
                                }
                                if (span.code == 10) {
                                    text.append("\n");
                                }
                            }
                            case 2 -> {
                                // One zero width space is appended for each zero element of the
                                // inline data. Nonzero elements add nothing.
                                var u16 = ((InlineChar) span).data;
                                for (var u8 : u16) {
                                    if (u8 == 0) {
                                        // add a ZERO WIDTH SPACE
                                        text.append("\u200b");
                                    }
                                }
                                // Code 9 becomes either a zero width space carrying a
                                // BetweenSpaceSpan sized to the paragraph width, when data[4] is 3
                                // and data[5] is 2, or a plain tab.
                                if (span.code == 9) {
                                    // between space
                                    if (u16[4] == 3 && u16[5] == 2) {
                                        text.append("\u200b");
                                        text.setSpan(new BetweenSpaceSpan(width), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        text.append((char) '\t');
                                    }
                                }
                            }
                            case 3 -> {
                                // As with inline characters, each zero byte of the extended data
                                // adds a zero width space. That placeholder is the character a
                                // picture span is later put on.
                                var u8 = ((ExtendedChar) span).data;
                                for (var b : u8) {
                                    if (b == 0) {
                                        // add a ZERO WIDTH SPACE
                                        text.append("\u200b");
                                    }
                                }
                                // getOrNull gives null when outer has no picture, so no span is
                                // added and outer does not advance.
                                var picture = (BodyElement) CollectionUtils.getOrNull(outer, document.pictures);
                                if (picture != null) {
                                    if (picture instanceof SpanElement label && RenderUtil.hasBorder(picture)) {
                                        // A span needs a character to cover, so an empty builder
                                        // first gets a zero width space.
                                        if (text.length() == 0) {
                                            // add a ZERO WIDTH SPACE
                                            text.append("\u200b");
                                        }
                                        var style = label.style;
                                        var record = (GsoRecord) label.record;
                                        var end = text.length();
                                        // The embedded formula's box is the record's real4 by
                                        // real5, scaled. It is widened to the formula's icon size
                                        // if that is larger.
                                        var pictureWidth = Math.round(source.getLayout().scale * record.real4);
                                        var pictureHeight = Math.round(record.real5 * source.getLayout().scale);
                                        var fontSize = style.fontSize * source.getLayout().scale;
                                        var name = Optional.ofNullable(((DocText) style.script).getText()).orElse("");
                                        var widthCache = source.widthCache;
                                        var realName = (String) widthCache.get(name);
                                        if (realName == null) {
                                            realName = MiscUtils.parseHeExpression(name);
                                            if (realName != null) {
                                                widthCache.put(name, realName);
                                            }
                                        }
                                        var textStyle = MiscUtils.createTextStyle(realName, fontSize);
                                        if (textStyle != null) {
                                            pictureWidth = Math.max(pictureWidth, (int) textStyle.iconWidth);
                                            pictureHeight = Math.max(pictureHeight, (int) textStyle.iconHeight);
                                        }
                                        // The span covers only the last character, which is the
                                        // one just appended for this element.
                                        text.setSpan(new PictureSpan(pictureWidth, pictureHeight, 3, textStyle), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    if (picture instanceof PictureShape pictureShape && RenderUtil.hasBorder(picture)) {
                                        if (text.length() == 0) {
                                            // add a ZERO WIDTH SPACE
                                            text.append("\u200b");
                                        }
                                        var record = (GsoRecord) pictureShape.record;
                                        var end = text.length();
                                        var key = pictureShape.pictureData.external.value;
                                        var pictureWidth = Math.round(record.real4 * source.getLayout().scale);
                                        var pictureHeight = Math.round(record.real5 * source.getLayout().scale);
                                        Bitmap bitmap = null;
                                        // Bitmaps are fetched only while source.dirty is clear.
                                        // Otherwise the span is built with a null bitmap but keeps
                                        // the scaled size, so line layout still reserves the
                                        // space.
                                        if (!source.dirty) {
                                            var bitmapCache = source.bitmapCache;
                                            bitmap = (Bitmap) bitmapCache.get(key);
                                            // A cached bitmap is reused only if it is present, not
                                            // recycled and exactly the scaled size. Otherwise it
                                            // is reloaded and stored under the picture's external
                                            // key, replacing the old entry.
                                            if (bitmap == null || bitmap.isRecycled() || pictureWidth != bitmap.getWidth() || pictureHeight != bitmap.getHeight()) {
                                                bitmap = RenderUtil.loadBitmap(ToolStates.class.cast(source.key), key, pictureWidth, pictureHeight, source.config);
                                                if (bitmap != null) {
                                                    bitmapCache.put(key, bitmap);
                                                }
                                            }
                                        }
                                        text.setSpan(new PictureSpan(bitmap, pictureWidth, pictureHeight), end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    outer++;
                                }
                            }
                        }
                    }
                }
                // add char styles
                var size = text.length();
                // Character styling and list labels are skipped for an empty paragraph.
                if (size != 0) {
                    var state = ToolStates.class.cast(source.key);
                    var numberingState = source.metrics;
                    var tool = state.noteTool;
                    var shapes = tool.values7;
                    var linked = document.indexTable;
                    var transient$ = linked.entries;
                    // Each entry of indexTable covers text from its start up to the next entry's
                    // start. The last entry runs to the end of the text. Its length field is used
                    // as an index into noteTool.values7 to pick the CharShape.
                    for (var delta = 0; delta < transient$.size(); delta++) {
                        var slice = (Extent) transient$.get(delta);
                        var group = (CharShape) shapes.get((int) slice.length);
                        var start = (int) slice.start;
                        // Example with text size 30 and entry starts 0, 12 and 40: the ranges are
                        // 0–12, 12–30 and 40–30. The last range is empty after clamping and is
                        // skipped.
                        var limit = delta + 1 < transient$.size() ? (int) ((Extent) transient$.get(delta + 1)).start : size;
                        limit = Math.min(size, limit);
                        if (start < limit) {
                            var size0 = group.revision;
                            var topLevelParagraph = group.flags;
                            // fontSize set first
                            var fontSize = size0 * source.getLayout().scale;
                            // adjust font size, multiply a ratio k
                            fontSize *= 0.98f;
                            // revision times scale, reduced by the 0.98 factor and truncated for
                            // AbsoluteSizeSpan. Example: revision 10 at scale 2 gives 19.6, so 19
                            // px.
                            text.setSpan(new AbsoluteSizeSpan((int) fontSize), start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // color set second
                            var sum = group.values5;
                            // values5 is turned into a colour by RenderUtil.toColor and applied to
                            // the whole range.
                            var color = RenderUtil.toColor(sum);
                            text.setSpan(new ForegroundColorSpan(color), start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // underline set third
                            var count = (byte) (int) MatrixUtils.extractBits(2, 3, topLevelParagraph.bits);
                            var underline = 1;
                            for (var candidate : LayoutMetrics.values(3)) {
                                var code = switch (candidate) {
                                    case 1 -> 0;
                                    case 2 -> 1;
                                    case 3 -> 3;
                                    default -> throw null;
                                };
                                if (code == count) {
                                    underline = candidate;
                                    break;
                                }
                            }
                            if (underline != 1) {
                                text.setSpan(new UnderlineSpan(), start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // strike bits set fourth
                            if ((MatrixUtils.extractBits(18, 18, topLevelParagraph.bits) != 0) | (MatrixUtils.extractBits(19, 19, topLevelParagraph.bits) != 0) | (MatrixUtils.extractBits(20, 20, topLevelParagraph.bits) != 0)) {
                                text.setSpan(new StrikethroughSpan(), start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // font name set fifth
                            var desk = state.noteTool;
                            var items = desk.elements;
                            // The font name comes from the Fill at the first element of
                            // values1.target in noteTool.elements. source.pool turns that name
                            // into a Typeface.
                            var reference = (Fill) CollectionUtils.getOrNull(((int[]) group.values1.target)[0], items);
                            var value = reference.text;
                            // When the pool has the typeface, bold (bit 1) and italic (bit 0) go
                            // on the FontFamilySpan. Otherwise they become a StyleSpan, added only
                            // when at least one bit is set.
                            var typeface = source.pool.lookup(value);
                            if (typeface != null) {
                                var style = new FontFamilySpan(typeface);
                                style.bold = (MatrixUtils.extractBits(1, 1, topLevelParagraph.bits) != 0);
                                style.italic = (MatrixUtils.extractBits(0, 0, topLevelParagraph.bits) != 0);
                                text.setSpan(style, start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                var format = 0;
                                if ((MatrixUtils.extractBits(1, 1, topLevelParagraph.bits) != 0)) {
                                    format |= Typeface.BOLD;
                                }
                                if ((MatrixUtils.extractBits(0, 0, topLevelParagraph.bits) != 0)) {
                                    format |= Typeface.ITALIC;
                                }
                                // typeface style set sixth
                                if (format != 0) {
                                    text.setSpan(new StyleSpan(format), start, limit, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                    // add numbering or bullet
                    var data = (Border) CollectionUtils.getOrNull(header.pool.value, tool.values11);
                    if (data != null) {
                        var attributes = data.flags;
                        // Field values 0 to 3 map to headKind 1 to 4. Kind 1 adds no label, 2 is
                        // outline numbering, 3 is series numbering from a level table and 4 is a
                        // bullet.
                        var type = (byte) (int) MatrixUtils.extractBits(23, 24, attributes.bits);
                        var headKind = 1;
                        for (var candidate : LayoutMetrics.values(4)) {
                            var code = switch (candidate) {
                                case 1 -> 0;
                                case 2 -> 1;
                                case 3 -> 2;
                                case 4 -> 3;
                                default -> throw null;
                            };
                            if (code == type) {
                                headKind = candidate;
                                break;
                            }
                        }
                        outline:
                        if (headKind == 2) {
                            // outline series numbering
                            var levelNo = data.headId;
                            var bit = (byte) (int) MatrixUtils.extractBits(25, 27, attributes.bits);
                            // Labels are cached by the document's hashCode in
                            // source.metrics.cache. The outline and series branches share this
                            // map, so a paragraph keeps the label from its first dirty prepare.
                            // Later prepares do not advance the counters again.
                            var key = document.hashCode();
                            var manager = numberingState.primary;
                            var data3 = (HashMap) numberingState.cache;
                            var saved = (String) data3.get(key);
                            if (saved == null) {
                                // With no cached label and source.dirty clear, the paragraph gets
                                // no label at all, and the counters stay untouched.
                                if (!source.dirty) {
                                    break outline;
                                }
                                // A change of headId restarts the primary counter at level bit.
                                // The same headId only updates the counter stack at that level.
                                if (manager.index != levelNo) {
                                    manager.reset(levelNo, bit, 1);
                                } else {
                                    manager.updateStack(bit);
                                }
                                var buffer = new StringBuilder();
                                // Counters from level 0 through level bit are joined with dots,
                                // stopping at the first zero. Example: counters 3, 1, 0 at level 2
                                // give "3.1.".
                                for (var middle = 0; middle <= bit; middle++) {
                                    // including this level
                                    var next = ((int[]) manager.data)[middle];
                                    if (next == 0) {
                                        break;
                                    }
                                    buffer.append(next);
                                    buffer.append(".");
                                }
                                saved = buffer.toString();
                                // save current value
                                data3.put(key, saved);
                            }
                            var entries = linked.entries;
                            float border;
                            // Here border holds a text size, not a margin width. It is the first
                            // char shape's revision times scale, or 2.5 percent of the width when
                            // there are no char shape entries.
                            if (!entries.isEmpty()) {
                                var conf = (CharShape) tool.values7.get((int) ((Extent) entries.get(0)).length);
                                border = conf.revision * source.getLayout().scale;
                            } else {
                                border = width * 0.025f;
                            }
                            // The label is measured with a trailing space at that size. The
                            // measured width becomes the ListItemSpan's outside width.
                            var outside = source.measureTextWidth(saved + " ", border);
                            text.setSpan(new ListItemSpan(saved, border, outside), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Series numbering reads the LevelTable at headId minus 1 from values9,
                        // since headId counts from 1, and the RenderFrame for the current level.
                        numbered:
                        if (headKind == 3) {
                            // series numbering
                            var id = data.headId;
                            var level = (byte) (int) MatrixUtils.extractBits(25, 27, attributes.bits);
                            var key = document.hashCode();
                            var collect = (LevelTable) CollectionUtils.getOrNull(id - 1, tool.values9);
                            if (collect != null) {
                                var found = (RenderFrame) CollectionUtils.getOrNull(level, collect.shapes);
                                if (found != null) {
                                    var cond = numberingState.secondary;
                                    var text2 = (HashMap) numberingState.cache;
                                    var tmp = (String) text2.get(key);
                                    // The same rules as the outline branch apply: reuse the cached
                                    // label, or compute one only while source.dirty is set.
                                    if (tmp == null) {
                                        if (!source.dirty) {
                                            break numbered;
                                        }
                                        // also adjust counter here
                                        var stack = cond.index;
                                        var list = (int[]) cond.data;
                                        // A different list id restarts the secondary counter with
                                        // found.version as its start value. The same id only
                                        // updates the stack at this level.
                                        if (stack != id) {
                                            // restart numbering
                                            cond.reset(id, level, (int) found.version);
                                        } else {
                                            cond.updateStack(level);
                                        }
                                        // The field from bits 5 to 9 of the level's flags, values
                                        // 0 to 16, picks format candidate 1 to 17. Any other value
                                        // keeps 1.
                                        var count = (byte) (int) MatrixUtils.extractBits(5, 9, ((BitFlags) found.buffer.target).bits);
                                        var c = 1;
                                        for (var candidate : LayoutMetrics.values(17)) {
                                            var code = switch (candidate) {
                                                case 1 -> 0;
                                                case 2 -> 1;
                                                case 3 -> 2;
                                                case 4 -> 3;
                                                case 5 -> 4;
                                                case 6 -> 5;
                                                case 7 -> 6;
                                                case 8 -> 7;
                                                case 9 -> 8;
                                                case 10 -> 9;
                                                case 11 -> 10;
                                                case 12 -> 11;
                                                case 13 -> 12;
                                                case 14 -> 13;
                                                case 15 -> 14;
                                                case 16 -> 15;
                                                case 17 -> 16;
                                                default -> throw null;
                                            };
                                            if (code == count) {
                                                c = candidate;
                                                break;
                                            }
                                        }
                                        // found.pool supplies the label template. The counters
                                        // were already updated above, before this check, and a
                                        // null or empty template ends the branch with no label and
                                        // nothing cached.
                                        var zStr = found.pool;
                                        var typeStr = zStr != null ? zStr.getText() : null;
                                        if (typeStr == null || typeStr.isEmpty()) {
                                            break numbered;
                                        }
                                        // Templates made only of caret-prefixed numbers separated
                                        // by dots and ending in a dot, such as "^1.^2.", produce a
                                        // dotted multi-level label built the same way as the
                                        // outline label.
                                        if (typeStr.matches("\\^[0-9]+\\.\\^[0-9]+(\\.\\^[0-9]+)*\\.")) {
                                            var buffer = new StringBuilder();
                                            for (var middle = 0; middle <= level; middle++) {
                                                // including this level
                                                var next = list[middle];
                                                if (next == 0) {
                                                    break;
                                                }
                                                buffer.append(next);
                                                buffer.append(".");
                                            }
                                            tmp = buffer.toString();
                                        } else {
                                            // A single-level template uses the current level's
                                            // counter, raised to at least 1 so a zero counter
                                            // never prints as 0.
                                            var v = list[level];
                                            // ignore zero
                                            if (v < 1) {
                                                v = 1;
                                            }
                                            // The ordinal of the format candidate picks the
                                            // numeral style. Decimal is both the first case and
                                            // the fallback for any ordinal not listed.
                                            var alt = switch (LayoutMetrics.ordinal(c)) {
                                                case 0 -> String.valueOf(v);
                                                case 1 -> Numerals.alphabeticLabel('\u2460', v, 20);
                                                case 2 -> Numerals.toRomanNumeral(v, true);
                                                case 3 -> Numerals.toRomanNumeral(v, false);
                                                case 4 -> Numerals.alphabeticLabel('A', v, 26);
                                                case 5 -> Numerals.alphabeticLabel('a', v, 26);
                                                case 6 -> Numerals.alphabeticLabel('\u24b6', v, 26);
                                                case 7 -> Numerals.alphabeticLabel('\u24d0', v, 26);
                                                case 8 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetD);
                                                case 9 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetE);
                                                case 10 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetF);
                                                case 11 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetG);
                                                case 12 ->
                                                    Numerals.formatSetHNumber(v);
                                                case 13 ->
                                                    Numerals.formatSetINumber(v);
                                                case 14 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetJ);
                                                case 15 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetK);
                                                case 16 ->
                                                    Numerals.cycleLabel(v, Numerals.altSetL);
                                                default -> String.valueOf(v);
                                            };
                                            // Only the first caret followed by a letter or digit
                                            // is replaced. Example: template "^1)" with decimal
                                            // value 4 gives "4)".
                                            tmp = typeStr.replaceFirst("\\^[\\p{L}\\p{N}]", alt);
                                        }
                                        text2.put(key, tmp);
                                    }
                                    // Series labels always use 2.5 percent of the paragraph width
                                    // as their size. Example: width 400 gives 10.
                                    var border = width * 0.025f;
                                    var outside = source.measureTextWidth(tmp + " ", border);
                                    text.setSpan(new ListItemSpan(tmp, border, outside), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                        if (headKind == 4) {
                            // bullet series
                            var key = (Numbering) CollectionUtils.getOrNull(data.headId - 1, tool.values10);
                            // The bullet's Numbering is at headId minus 1 in values10. Without
                            // one, no bullet is added.
                            if (key != null) {
                                var speed = (DocText) key.valuesX.value;
                                var text3 = speed != null ? speed.getText() : null;
                                // The first character of the bullet text, or '0' when it is
                                // missing or empty, is resolved into a glyph (first) and a size
                                // factor (second).
                                var value = BulletGlyphs.resolve(text3 != null && !text3.isEmpty() ? text3.charAt(0) : '0');
                                // The bullet size is taken from the paragraph width. Example:
                                // width 440 gives about 10.
                                var fontSize = width * 0.022727273f;
                                // The gap is always measured with the same fixed glyph plus a
                                // space, not with the resolved glyph.
                                var gap = source.measureTextWidth("\u25CF" + " ", fontSize);
                                text.setSpan(new ListItemSpan(value.first, fontSize * value.second, gap), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
                // apply line segment indents and forced line breaks
                ParagraphParts interpolator = document.secondaryRuns;
                // Line segments carry an offset, a text start and a width. They turn the
                // paragraph's stored line breaks and indents into inserted characters and spans.
                segments:
                if (interpolator != null) {
                    ArrayList process = interpolator.items;
                    if (process != null && !process.isEmpty()) {
                        // Only the first ListItemSpan found is updated. Segment offsets become its
                        // margin instead of inline spaces.
                        var tests = text.getSpans(0, text.length(), ListItemSpan.class);
                        ListItemSpan collection;
                        if (tests != null && tests.length > 0) {
                            collection = tests[0];
                        } else {
                            collection = null;
                        }
                        var position = process.size();
                        var ratio = source.getLayout().scale;
                        // When there are several segments and every one passes the
                        // PropertyPredicate built from the first offset, a single margin is
                        // applied: on the list span if one exists, otherwise on a new empty
                        // ListItemSpan. No breaks are inserted in this case.
                        if (position > 1) {
                            var barrier = ((LineSegment) process.get(0)).offset;
                            if (process.stream().allMatch(new PropertyPredicate(barrier, 0))) {
                                if (collection != null) {
                                    collection.margin = barrier * ratio;
                                    break segments;
                                }
                                var inset = new ListItemSpan("", 0.0F, 0.0F);
                                inset.margin = barrier * ratio;
                                text.setSpan(inset, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break segments;
                            }
                        }
                        // shift counts the characters inserted so far. Adding it to each segment's
                        // textStart keeps later insert points aligned with the builder, and
                        // clamping keeps them inside its length.
                        var shift = 0;
                        var b = 0;
                        while (b < position) {
                            LineSegment prev = b > 0 ? (LineSegment) process.get(b - 1) : null;
                            var curr = (LineSegment) process.get(b);
                            var nextIndex = b + 1;
                            LineSegment next = nextIndex < position ? (LineSegment) process.get(nextIndex) : null;
                            var start = MathUtils.clamp((int) curr.textStart + shift, 0, text.length());
                            // A zero offset after the first segment forces a line break by
                            // inserting a newline at its start.
                            if (curr.offset == 0) {
                                if (b > 0) {
                                    text.insert(start, "\n");
                                    shift++;
                                }
                            } else if (collection != null && (prev == null || prev.offset != 0)) {
                                // The first segment, or one that follows a nonzero offset, sets
                                // the list margin. The first segment uses its own offset.
                                if (prev == null) {
                                    prev = curr;
                                }
                                collection.margin = prev.offset * ratio;
                            } else {
                                // Otherwise the indent becomes a zero width space at the segment
                                // start, with a NormalSpaceSpan of offset times scale.
                                text.insert(start, "\u200b");
                                text.setSpan(new NormalSpaceSpan(curr.offset * ratio), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                shift++;
                            }
                            // Before a zero-offset segment, or at the end of the text, a blocker
                            // fills the rest of the line: the wrap width minus the segment's
                            // scaled width. Example: segments at 0 and 10, both offset 0, get a
                            // blocker at 10 (shift 1), a newline at 11 (shift 2) and a blocker at
                            // the end.
                            if (next == null || next.offset == 0) {
                                int index;
                                if (next != null) {
                                    index = MathUtils.clamp((int) next.textStart + shift, 0, text.length());
                                } else {
                                    index = text.length();
                                }
                                text.insert(index, "\u200b");
                                text.setSpan(new SpaceBlockerSpan(width - curr.width * ratio), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                shift++;
                            }
                            b = nextIndex;
                        }
                    }
                }
                // The Border is looked up again with the same index as above. It also decides the
                // paragraph's alignment, line spacing and indent.
                var data = (Border) CollectionUtils.getOrNull(header.pool.value, ToolStates.class.cast(source.key).noteTool.values11);
                // Without a Border, the builder keeps StaticLayout's default alignment, spacing
                // and indents.
                var builder = StaticLayout.Builder.obtain(text, 0, text.length(), source.paint, width);
                if (data != null) {
                    var attributes = data.flags;
                    // The field from bits 2 to 4 maps values 0 to 5 to candidates 1 to 6. Any
                    // other value keeps 1.
                    var align = (byte) (int) MatrixUtils.extractBits(2, 4, attributes.bits);
                    var alignKind = 1;
                    for (var candidate : LayoutMetrics.values(6)) {
                        var code = switch (candidate) {
                            case 1 -> 0;
                            case 2 -> 1;
                            case 3 -> 2;
                            case 4 -> 3;
                            case 5 -> 4;
                            case 6 -> 5;
                            default -> throw null;
                        };
                        if (code == align) {
                            alignKind = candidate;
                            break;
                        }
                    }
                    // Ordinal 0 means justified text: normal alignment plus inter-word
                    // justification from Android Q onward. Ordinal 2 is opposite, 3 is centre, and
                    // any other ordinal is normal.
                    var alignIndex = LayoutMetrics.ordinal(alignKind);
                    Layout.Alignment alignment;
                    if (alignIndex != 0) {
                        alignment = alignIndex != 2
                                ? alignIndex != 3 ? Layout.Alignment.ALIGN_NORMAL : Layout.Alignment.ALIGN_CENTER
                                : Layout.Alignment.ALIGN_OPPOSITE;
                    } else {
                        alignment = Layout.Alignment.ALIGN_NORMAL;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            builder.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                        }
                    }
                    builder.setAlignment(alignment);
                    // The two-bit spacing field picks how lineSpacing is read. Kind 1 treats it as
                    // a percentage multiplier; any other kind treats it as extra space added per
                    // line.
                    var spacing = (byte) (int) MatrixUtils.extractBits(0, 1, attributes.bits);
                    var spacingKind = 1;
                    for (var candidate : LayoutMetrics.values(4)) {
                        var code = switch (candidate) {
                            case 1 -> 0;
                            case 2 -> 1;
                            case 3 -> 2;
                            case 4 -> 3;
                            default -> throw null;
                        };
                        if (code == spacing) {
                            spacingKind = candidate;
                            break;
                        }
                    }
                    // Example: lineSpacing 150 with kind 1 gives a multiplier of 1.5 and no extra
                    // space. With another kind at scale 2 it adds 300 with a multiplier of 1.
                    if (spacingKind == 1) {
                        builder.setLineSpacing(0, (float) data.lineSpacing / 100);
                    } else {
                        builder.setLineSpacing(data.lineSpacing * source.getLayout().scale, 1.0f);
                    }
                    // StaticLayout applies the last indent to all remaining lines, so this single
                    // value indents every line on the left by value3 times scale.
                    builder.setIndents(new int[]{(int) (data.value3 * source.getLayout().scale)}, new int[]{0});
                    // The high-quality break strategy and normal hyphenation are requested only on
                    // Android Q and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        builder.setBreakStrategy(StaticLayout.BREAK_STRATEGY_HIGH_QUALITY);
                        builder.setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NORMAL);
                    }
                }
                // The StaticLayout is built from the finished text, so any spans added later would
                // not appear in it.
                this.layout = builder.build();
                return;
            }
        }
    }

    @Override
    public final void onDraw(TextMeasureCache source, Object input, Canvas canvas) {
        switch (kind) {
            case 0: {
                // The formula is placed at its record's real3 and real2 offsets, scaled, from the
                // frame origin. It is drawn in a box of the frame's width and height.
                var label = (GsoRecord) ((SpanElement) input).record;
                var scale = getScale();
                var frame = state;
                var x = frame.left;
                var y = frame.top;
                var contentWidth = frame.width;
                var contentHeight = frame.height;
                // The base offset and frame.offsetX are added to the horizontal position.
                // getTotalSize is added to the vertical one.
                var left = label.real3 * scale + x;
                var left0 = getBaseOffset() + left;
                // Only the horizontal position includes shiftX. The vertical position uses the
                // label offset, the frame top and getTotalSize.
                var left1 = frame.offsetX + left0;
                var top = label.real2 * scale + y;
                var top0 = getTotalSize() + top;
                var drawable = (TextStyle) layout;
                var drawWidth = (int) contentWidth;
                var drawHeight = (int) contentHeight;
                // restoreToCount in finally undoes the translation even if drawing throws, so
                // later elements are not drawn shifted.
                var save = canvas.save();
                try {
                    canvas.translate(left1, top0);
                    // When no TextStyle could be built, a stroked rectangle of the frame size is
                    // drawn instead.
                    if (drawable == null) {
                        canvas.drawRect(0.0F, 0.0F, drawWidth, drawHeight, StrokePaints.strokePaint);
                    } else {
                        drawable.setBounds(0, 0, drawWidth, drawHeight);
                        drawable.draw(canvas);
                    }
                } finally {
                    canvas.restoreToCount(save);
                }
                return;
            }
            default: {
                var input0 = (EmptyRecord) input;
                var frame = state;
                // The paragraph is drawn from the frame's left plus the base offset and the
                // frame's top plus getTotalSize. It is not moved by frame.offsetX.
                var left1 = getBaseOffset() + frame.left;
                var top0 = getTotalSize() + frame.top;
                var save = canvas.save();
                try {
                    canvas.translate(left1, top0);
                    ((StaticLayout) layout).draw(canvas);
                } finally {
                    canvas.restoreToCount(save);
                }
                return;
            }
        }
    }

    @Override
    public final boolean isStartVisible(TextMeasureCache source, Object input) {
        switch (kind) {
            case 0: {
                var label = (SpanElement) input;
                var picture = (GsoRecord) label.record;
                // A label counts as visible at the start when bit 0 of real1 is set or bit 14 is
                // clear. Paragraphs always do.
                var flag0 = (MatrixUtils.extractBits(0, 0, picture.real1.bits) != 0);
                var flag1 = (MatrixUtils.extractBits(14, 14, picture.real1.bits) != 0);
                return flag0 || !flag1;
            }
            default: {
                var input0 = (EmptyRecord) input;
                return true;
            }
        }
    }

    @Override
    public final boolean isEndVisible(TextMeasureCache source, Object input) {
        switch (kind) {
            case 0:
                // Labels defer to RenderUtil.isLineVisible on their record. Paragraphs always
                // report false.
                return RenderUtil.isLineVisible((GsoRecord) ((SpanElement) input).record);
            default: {
                var input0 = (EmptyRecord) input;
                return false;
            }
        }
    }

    @Override
    public final float computeStart(TextMeasureCache source, Object input) {
        switch (kind) {
            case 0: {
                // The label's height is its scaled real5, or the formula icon's height if that is
                // larger. A paragraph reports its StaticLayout's height.
                var shape = ((GsoRecord) ((SpanElement) input).record).real5;
                var ring = getScale() * shape;
                var end = (TextStyle) layout;
                return Math.max(ring, end != null ? end.iconHeight : 0.0f);
            }
            default: {
                var input0 = (EmptyRecord) input;
                return ((StaticLayout) layout).getHeight();
            }
        }
    }

    @Override
    public float computeEnd(TextMeasureCache source, Object input) {
        switch (kind) {
            case 1: {
                var input0 = (EmptyRecord) input;
                return 0.0f;
            }
            default:
                return super.computeEnd(source, input);
        }
    }

    @Override
    public final float computeExtent(Object input) {
        switch (kind) {
            case 0: {
                // The label's width is its scaled real4, or the formula icon's width if that is
                // larger.
                var shape = ((GsoRecord) ((SpanElement) input).record).real4;
                var ring = getScale() * shape;
                var end = (TextStyle) layout;
                return Math.max(ring, end != null ? end.iconWidth : 0.0f);
            }
            default: {
                var input0 = (EmptyRecord) input;
                // A paragraph's extent is the StaticLayout's width, which is the truncated
                // state.width passed to the builder.
                return ((StaticLayout) layout).getWidth();
            }
        }
    }

    @Override
    public float computeSeriesOffset(TextMeasureCache source, BodyElement element) {
        switch (kind) {
            // Kind 1 has no series offset. Every other kind defers to the superclass.
            case 1: {
                var input0 = (EmptyRecord) element;
                return 0.0f;
            }
            default:
                return super.computeSeriesOffset(source, element);
        }
    }

}
