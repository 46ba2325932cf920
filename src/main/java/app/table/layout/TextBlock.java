/*
 * Turns one part of a document into something Android can measure and draw: either an inline
 * drawable run (kind 0) or a whole paragraph laid out as a StaticLayout (any other kind). prepare
 * does the building and stores the result in content. The measuring, touch-offset and onDraw
 * overrides then read content, so prepare has to run first. For paragraphs, prepare collects run
 * text, inline boxes and pictures into a SpannableStringBuilder, then adds per-group font spans, a
 * numbering or bullet span, spans for tab stops, and finally the alignment, spacing and indent
 * from the paragraph's body. State shared through TextMeasureCache (the font-name cache, the
 * bitmap cache, the list counters and the reference-text map, and the dirty flag that gates
 * counter updates and image decoding) makes numbering labels depend on the order in which
 * paragraphs are prepared.
 */
package app.table.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import app.annotation.AnnotationState;
import app.bitmap.TextMeasureCache;
import app.dispatch2.MiscUtils;
import app.dispatch.DispatchHolder;
import bullet.BulletGlyphs;
import app.drawing.Numerals;
import app.drawing.StrokePaints;
import app.model.ObjectWrapper;
import app.model.document.DocumentState;
import app.render.RenderUtils;
import app.richtext.render.AbstractMeasure;
import app.state.TaggedDispatcher;
import app.text.ListItemSpan;
import app.text.PictureSpan;
import com.ixronia.office.renderer.internal.common.HWPXObject;
import com.ixronia.office.renderer.internal.style.FontFamilySpan;
import textstyle.TextStyle;
import element.TabStops;
import format.IndentStyle;
import format.LineSpacing;
import format.NumberingRef;
import android.util.Pair;
import hwpx.model.IdRange;
import app.sollalia.model.IndexedElement;
import app.sollalia.model.OrderedElement;
import hwpx.text.TabElement;
import hwpx.text.TextRunElement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;
import java.util.stream.StreamSupport;
import model.Style;
import hwpxmodel.RunContent;
import paragraph.ParagraphContent;
import paragraph.ParagraphNode;
import paragraph.RunGroup;
import paragraph.TabStop;
import render.latex.LayoutMetrics;
import hwpx.shape.PictureObject;
import hwpx.shape.TextBoxObject;
import hwpx.shape.ShapeSize;
import style.StyleValues;
import bullets.Bullet;
import content.DocumentBody;
import stylesheet.FontEntry;
import stylesheet.ListStyle;
import stylesheet.StyleGroup;
import text.span.BetweenSpaceSpan;
import text.span.NormalSpaceSpan;
import text.span.SpaceBlockerSpan;
import androidx.core.math.MathUtils;

/**
 * Measures one block whose kind picks the behaviour of every override. After prepare, content
 * holds a TextStyle for kind 0 and a StaticLayout otherwise. prepare must run before draw,
 * computeHeight and computeWidth, which cast content without checking it.
 */
public final class TextBlock extends AbstractMeasure {

    /**
     * Written only by prepare. For kind 0 it can stay null when createTextStyle returns null, and
     * every reader of a kind-0 block checks for that case.
     */
    public Object content;

    /* 0: inline drawable run, otherwise: paragraph text laid out with a StaticLayout */
    public final int kind;

    /**
     * Kind 1 starts with no entry offset. Every other kind, including 0, uses the superclass
     * result.
     */
    @Override
    public float computeEntryOffset(TextMeasureCache context, HWPXObject item) {
        switch (kind) {
            case 1:
                return 0f;
            default:
                return super.computeEntryOffset(context, item);
        }
    }

    /**
     * Same split as computeEntryOffset: kind 1 ends at 0, and all other kinds defer to the
     * superclass.
     */
    @Override
    public float computeEnd(TextMeasureCache context, Object data) {
        switch (kind) {
            case 1:
                return 0f;
            default:
                return super.computeEnd(context, data);
        }
    }

    @Override
    public Float computeTouchOffset(float fromY, float areaHeight) {
        switch (kind) {
            case 1:
                // Without height to fill or a prepared layout, the start position comes back
                // unchanged.
                if (areaHeight <= 0f || content == null)
                    return fromY;

                float offset = fromY;
                float remaining = areaHeight;

                StaticLayout staticLayout = (StaticLayout) content;
                int lineCount = staticLayout.getLineCount();

                // An empty layout has no line boundaries to snap to.
                if (lineCount == 0)
                    return offset;

                /* Container real height */
                float height = ((StaticLayout) content).getHeight();

                /* Height already reached or exceeded */
                if (offset >= height)
                    return height;

                /* Locate the first line ending below the offset */
                int lineIndex = 0;

                // If no bottom lies below offset, lineIndex stays 0. That cannot happen here,
                // because offset is already below the layout height.
                for (int i = 0; i < lineCount; i++) {
                    if (offset < staticLayout.getLineBottom(i)) {
                        lineIndex = i;
                        break;
                    }
                }

                /* Exact comparison using line top/bottom */
                float lineTop = staticLayout.getLineTop(lineIndex);
                float lineBottom = staticLayout.getLineBottom(lineIndex);

                // When offset sits above the line's top, counting starts from the top so the gap
                // above the line is not charged against remaining.
                float safeOffset = Math.max(offset, lineTop);
                float bottom = lineBottom;

                float diff = bottom - safeOffset;

                // If the rest of the current line does not fit, fromY is returned as is, so a
                // caller sees no progress rather than a partial line.
                if (diff > 0f) {
                    if (diff <= remaining) {
                        remaining -= diff;
                        offset = bottom;
                    } else {
                        return offset;
                    }
                }

                // The current line is either consumed or ended exactly at its bottom, so counting
                // continues with the next line.
                lineIndex++;

                for (int i = lineIndex; i < lineCount && remaining > 0f; i++) {
                    bottom = staticLayout.getLineBottom(i);
                    // Each later line costs the distance from the current offset to its bottom,
                    // which is its full height once offset sits on the previous bottom.
                    float greaterThan = bottom - offset;

                    if (greaterThan > remaining)
                        break;

                    remaining -= greaterThan;
                    offset = bottom;
                }

                return offset;
            default:
                return super.computeTouchOffset(fromY, areaHeight);
        }
    }

    /**
     * flags becomes kind. The superclass always gets 1 as its last argument, whatever flags is.
     */
    public TextBlock(TextMeasureCache context, ParagraphNode source, HWPXObject fileAdapter, int height, int flags) {
        super(context, source, fileAdapter, height, 1);
        this.kind = flags;
    }

    /**
     * For kind 0, data must be a TextBoxObject. For every other kind, data is unused, source must be a
     * ParagraphNode and the state's width gives the layout width.
     */
    @Override
    public final void prepare(TextMeasureCache context, Object data) {
        // Kind 0 builds a TextStyle from a TextBoxObject. Every other kind builds the paragraph
        // StaticLayout, and data is ignored.
        switch (kind) {
            case 0: {
                // The font size is scaled to the current layout. For example, fontSize 1000 at
                // scale 0.01 gives 10.
                TextBoxObject run = (TextBoxObject) data;
                final float fontSize = run.fontSize
                        * context.getLayout().scale;
                String fontName = run.fontName;

                /* First check the font name cache */
                String cached = (String) context.widthCache.get(fontName);

                // A null parse result is not cached, so an unparsable name is parsed again on
                // every prepare.
                if (cached == null) {
                    cached = MiscUtils.parseHeExpression(fontName);

                    if (cached != null)
                        context.widthCache.put(fontName, cached);
                }

                // createTextStyle may yield null, which onDraw and the size methods treat as "no
                // drawable".
                TextStyle drawable = MiscUtils.createTextStyle(cached, fontSize);
                this.content = drawable;
                break;
            }

            default: {
                // The paragraph is laid out to the truncated state width, and that width is also
                // used below for tab, bullet and alignment sizes.
                ParagraphNode node = (ParagraphNode) source;
                int layoutWidth = (int) this.state.width;
                // builder is used only as the source of DocumentState lookups and as the source
                // passed to image decoding.
                TaggedDispatcher builder = new TaggedDispatcher(context, node, layoutWidth);

                SpannableStringBuilder spannable = new SpannableStringBuilder();

                ArrayList<RunGroup> groups = node.runs;
                int groupLimit = groups.size();

                int groupPosition = 0;

                /* Start iterating groups */
                while (groupPosition < groupLimit) {
                    int span = 0;
                    RunGroup group = groups.get(groupPosition++);
                    // begin and end bracket the characters this group appends, so the group's font
                    // spans cover exactly its own text.
                    int begin = spannable.length();

                    ArrayList<HWPXObject> children = group.items;
                    int size = children.size();

                    /* Start iterating inner content to fill the Spannable */
                    while (span < size) {
                        HWPXObject curr = children.get(span++);

                        // A non-null text wins, and children are read only when text is null. The
                        // continue skips the PictureObject check below.
                        if (curr instanceof ParagraphContent) {
                            ParagraphContent content
                                    = (ParagraphContent) curr;

                            String text = content.text;

                            if (text != null) {
                                spannable.append(text);
                            } else {
                                ArrayList<RunContent> attributes = content.elements;

                                if (attributes != null) {
                                    int innerPosition = 0;
                                    int innerLimit = attributes.size();

                                    while (innerPosition < innerLimit) {
                                        handler.ElementType type;

                                        HWPXObject innerContent = attributes.get(innerPosition++);

                                        // The element type selects what is appended.
                                        // Types not listed append nothing.
                                        type = innerContent.getType();

                                        switch (type) {
                                            case NormalText: {
                                                /*
                                                 * Text found! Just add its content
                                                 */
                                                spannable.append(((TextRunElement) innerContent).text);
                                                break;
                                            }

                                            case hp_tab: {
                                                TabElement element;
                                                // Only a TabElement with tabWidth 2 and a tabType
                                                // other than 1 becomes a layout-width spacer. Every
                                                // other tab, including a non-TabElement of this
                                                // type, is a plain tab character.
                                                if (innerContent instanceof TabElement
                                                        && (element = (TabElement) innerContent).tabWidth == 2
                                                        && element.tabType != 1) {
                                                    // A zero-width space gives the BetweenSpaceSpan one
                                                    // character to attach to without adding visible
                                                    // text.
                                                    String zero = "\u200B";
                                                    spannable.append(zero);

                                                    BetweenSpaceSpan align = new BetweenSpaceSpan(layoutWidth);

                                                    spannable.setSpan(align, spannable.length() - 1, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                } else {
                                                    spannable.append('\t');
                                                }
                                                break;
                                            }

                                            case hp_lineBreak: {
                                                spannable.append('\n');
                                                break;
                                            }

                                            // A hyphen element always adds a literal "-", whether
                                            // or not the line breaks there.
                                            case hp_hyphen: {
                                                String _fs = "-";
                                                spannable.append(_fs);
                                                break;
                                            }

                                            case hp_nbSpace: {
                                                /* Non-breaking space */
                                                spannable.append('\u00A0');
                                                break;
                                            }

                                            // A full-width space is appended as an ordinary ASCII
                                            // space.
                                            case hp_fwSpace: {
                                                spannable.append(' ');
                                                break;
                                            }

                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                            continue;
                        } else if (curr instanceof TextBoxObject) {
                            TextBoxObject styledRun = (TextBoxObject) curr;

                            // Only boxes whose treatAsChar is Boolean.TRUE become inline
                            // characters. Any other box adds nothing to the text.
                            if (styledRun.borderStyle.treatAsChar == Boolean.TRUE) {
                                IdRange idRange = styledRun.idRange;

                                int offsetX;
                                int offsetY;

                                // idRange.start is the width and idRange.end is the height, both
                                // scaled. computeExtent and computeStart read the same fields for
                                // kind 0.
                                offsetX = Math.round(idRange.start.longValue()
                                        * context.getLayout().scale);

                                offsetY = Math.round(idRange.end.longValue()
                                        * context.getLayout().scale);

                                String key;

                                final float scaledFontSize = styledRun.fontSize
                                        * context.getLayout().scale;
                                key = styledRun.fontName;
                                // A missing font name becomes "" so that the cache lookup and the
                                // parse always get a non-null key.
                                key = Optional.ofNullable(key).orElse("");

                                /* First check the font name cache */
                                String cached;

                                cached = (String) context.widthCache.get(key);

                                if (cached == null) {
                                    cached = MiscUtils.parseHeExpression(key);

                                    if (cached != null)
                                        context.widthCache.put(key, cached);
                                }

                                TextStyle drawable;
                                drawable = MiscUtils.createTextStyle(cached, scaledFontSize);
                                // The inline box is at least as large as its drawable. For
                                // example, a scaled width of 20 and an icon width of 24 give 24.
                                if (drawable != null) {
                                    offsetX = Math.max(offsetX,
                                            (int) drawable.iconWidth);
                                    offsetY = Math.max(offsetY,
                                            (int) drawable.iconHeight);
                                }

                                // One zero-width space per inline object carries the PictureSpan.
                                // The span marks it exclusive on both ends, so text appended later
                                // does not join it.
                                String _fs = "\u200B";
                                spannable.append(_fs);

                                PictureSpan block;
                                block = new PictureSpan(offsetX, offsetY, 3,
                                        drawable);

                                spannable.setSpan(block, spannable.length() - 1, spannable.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // This check is separate from the else-if chain above. Pictures are
                        // handled only when they are flagged as characters.
                        if (curr instanceof PictureObject) {
                            PictureObject imgElement = (PictureObject) curr;

                            if (imgElement.attributes.treatAsChar == Boolean.TRUE) {
                                ShapeSize idRange = imgElement.size;

                                String imagePath = imgElement.imageRef.binaryItemIdRef;

                                int areaWidth, areaHeight;

                                // The image size is scaled like the box sizes. The same numbers
                                // are used both for the cache match and for the span.
                                areaWidth = Math.round(idRange.width.longValue() * context.getLayout().scale);

                                areaHeight = Math.round(idRange.height.longValue() * context.getLayout().scale);

                                Bitmap bitmap = null;

                                /* Check cached */
                                if (!context.dirty) {
                                    // Bitmaps are cached by the hash of the binary item reference.
                                    // While context.dirty is set nothing is looked up or decoded,
                                    // and the span gets a null bitmap with only its size.
                                    final int hash = imagePath.hashCode();

                                    bitmap = (Bitmap) context.bitmapCache.get(hash);

                                    /* Needs update */
                                    if (bitmap == null || bitmap.isRecycled() || areaWidth != bitmap.getWidth()
                                            || areaHeight != bitmap.getHeight()) {
                                        // A missing, recycled or differently sized bitmap is
                                        // decoded again at the target size. Only a non-null result
                                        // replaces the cached one.
                                        bitmap = RenderUtils.decodeEmbeddedImage(builder.getSource(), imagePath,
                                                areaWidth, areaHeight, context.config);
                                        if (bitmap != null)
                                            context.bitmapCache.put(hash, bitmap);
                                    }
                                }

                                // The placeholder character and span are added even when bitmap is
                                // null, so the picture's area is always reserved in the line.
                                String _fs = "\u200B";
                                spannable.append(_fs);

                                PictureSpan block;

                                block = new PictureSpan(bitmap, areaWidth, areaHeight);

                                spannable.setSpan(block, spannable.length() - 1, spannable.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    int end = spannable.length();

                    // A group that appended nothing gets no spans, which avoids setting empty
                    // spans on a zero-length range.
                    if (begin < end) {
                        String fontFamily;
                        float scaledSize;

                        fontFamily = group.fontRef;

                        if (fontFamily != null) {
                            ArrayList<FontEntry> entries;

                            DocumentState state = builder.getSource();

                            entries = state.fieldState.sheet
                                    .fonts.items;
                            int count = entries.size();

                            FontEntry fontEntry = null;

                            /* Find the specified font */
                            for (int i = 0; i < count; i++) {
                                FontEntry curr = entries.get(i);
                                if (fontFamily.equals(curr.id)) {
                                    fontEntry = curr;
                                    break;
                                }
                            }

                            /* Found something */
                            if (fontEntry != null) {
                                // The size span uses 98% of the scaled size, truncated. For
                                // example, size 1000 at scale 0.01 gives 10, then 9.8, then 9.
                                scaledSize = fontEntry.size
                                        * context.getLayout().scale;

                                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(
                                        (int) (scaledSize * 0.98f));

                                spannable.setSpan(sizeSpan, begin, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                String c = fontEntry.color;
                                // Color.parseColor throws on a null or unknown string, and the
                                // fallback is the base paint's color.
                                int foreColor = context.paint.getColor();

                                // The base paint color is read before parsing, so a bad color
                                // string leaves the run in the paint's own color.
                                try {
                                    foreColor = Color.parseColor(c);

                                } catch (Exception e) {
                                    /* Unparsable color: keep the paint color */
                                }

                                ForegroundColorSpan fgSpan = new ForegroundColorSpan(
                                        foreColor);

                                spannable.setSpan(fgSpan, begin, end,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                final OrderedElement x = fontEntry.underline;

                                // Underline is drawn whenever an underline element exists and its
                                // order is not 1.
                                if (x != null && x.order != 1) {
                                    UnderlineSpan underlineSpan = new UnderlineSpan();
                                    spannable.setSpan(underlineSpan,
                                            begin, end,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                final IndexedElement y = fontEntry.strikethrough;

                                // Strikethrough follows the same rule, using index instead of
                                // order.
                                if (y != null && y.index != 1) {
                                    StrikethroughSpan spannable1 = new StrikethroughSpan();
                                    spannable.setSpan(spannable1,
                                            begin, end,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                state = builder.getSource();

                                // Style lookup by name happens only when the font entry names a
                                // style.
                                String styleRef = fontEntry.styleRef.styleName;
                                Style style = null;

                                if (styleRef != null) {
                                    ArrayList<StyleGroup> groups2;

                                    groups2 = state.fieldState.sheet.groups.items;
                                    count = groups2.size();

                                    StyleGroup group2 = null;

                                    /* Find the first style group of kind 1 */
                                    for (int i = 0; i < count; i++) {
                                        StyleGroup curr = groups2.get(i);
                                        if (curr.kind == 1) {
                                            group2 = curr;
                                            break;
                                        }
                                    }

                                    ArrayList<Style> styles2;

                                    // With no such group, an empty list makes the name search find
                                    // nothing, so style stays null.
                                    styles2 = group2 != null ? group2.styles : new ArrayList<>();
                                    count = styles2.size();

                                    for (int i = 0; i < count; i++) {
                                        Style curr = styles2.get(i);
                                        if (styleRef.equals(curr.label)) {
                                            style = curr;
                                            break;
                                        }
                                    }
                                }

                                /* Found something */
                                if (style != null) {
                                    DispatchHolder holder;
                                    // If the pool resolves the style's text, a FontFamilySpan
                                    // carries the family with bold and italic flags. Otherwise
                                    // bold and italic fall back to a plain StyleSpan.
                                    holder = context.pool
                                            .lookup(style.text);

                                    if (holder != null) {
                                        FontFamilySpan fontFamilySpan = new FontFamilySpan(holder);
                                        fontFamilySpan.bold = fontEntry.boldMark != null;
                                        fontFamilySpan.italic = fontEntry.italicMark != null;
                                        spannable.setSpan(fontFamilySpan,
                                                begin, end,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        // A StyleSpan is added only if bold or italic is set.
                                        // Typeface.BOLD and Typeface.ITALIC combine to
                                        // BOLD_ITALIC.
                                        int typeface = 0;
                                        if (fontEntry.boldMark != null)
                                            typeface |= Typeface.BOLD;
                                        if (fontEntry.italicMark != null)
                                            typeface |= Typeface.ITALIC;

                                        if (typeface != 0) {
                                            StyleSpan style2 = new StyleSpan(typeface);
                                            spannable.setSpan(style2,
                                                    begin, end,
                                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                /*----------- Paragraph Numbering ------------*/

                String refId = node.refId;

                // The paragraph body is matched by refId, and the first matching id wins. Without
                // a body there is no numbering and the default layout is used.
                DocumentBody body = null;
                DocumentState state;

                state = builder.getSource();

                if (refId != null) {
                    ArrayList<DocumentBody> outer;

                    outer = state.fieldState.sheet.bodies.items;

                    int count = outer.size();

                    for (int j = 0; j < count; j++) {
                        DocumentBody entry = outer.get(j);
                        if (refId.equals(entry.id)) {
                            body = entry;
                            break;
                        }
                    }
                }

                float scaledSize = 0.0f;

                NumberingRef numbering;

                /* Must apply numbering to this level */
                if (body != null && (numbering = body.numbering) != null) {

                    // Kind 2 is multi-level decimal numbering. It uses the primary counters, keyed
                    // by the hash of the list label.
                    if (numbering.kind == 2) {

                        String listId = numbering.label;
                        byte baseIndex = numbering.level;
                        int paraHash = node.hashCode();

                        ObjectWrapper metrics = context.metrics.primary;
                        HashMap<Integer, String> referenceMap = (HashMap<Integer, String>) context.metrics.cache;
                        String referenceText;

                        // Labels are cached per paragraph hash, so laying the paragraph out again
                        // reuses the text instead of advancing the counters a second time.
                        referenceText = referenceMap.get(paraHash);

                        /* Counters are only advanced while measuring */
                        if (referenceText == null && context.dirty) {

                            final int hash = listId.hashCode();
                            int i = 0;
                            StringBuilder builder2;
                            int label;
                            int[] metricsData;

                            // A different list hash restarts the counters at this level. The same
                            // list calls updateStack, which moves its stack to baseIndex.
                            if (metrics.index != hash) {
                                metrics.reset(hash, baseIndex, 1);
                            } else {
                                metrics.updateStack(baseIndex);
                            }

                            builder2 = new StringBuilder();
                            metricsData = (int[]) metrics.data;

                            // Counters are joined up to this level and stop at the first 0. For
                            // example, counters {3, 2, 0} at level 2 give "3.2.".
                            while (i <= baseIndex) {
                                label = metricsData[i];

                                if (label == 0)
                                    break;

                                builder2.append(label);
                                builder2.append('.');
                                i++;
                            }

                            referenceText = builder2.toString();

                            // When not dirty and not cached, referenceText stays null and no
                            // numbering span is added.
                            referenceMap.put(paraHash, referenceText);
                        }

                        if (referenceText != null) {

                            /*-------------- Handling Span Here ---------------*/

                            /*
                             * Search for the font of the paragraph's text runs;
                             * the last group holding text decides
                             */

                            FontEntry entry2 = null;

                            ArrayList<RunGroup> runGroups = node.runs;
                            int groupCount = runGroups.size();

                            // The inner break ends the scan of one group, but the outer loop goes
                            // on. So every group holding ParagraphContent overwrites entry2, even
                            // with null when its fontRef is not found.
                            for (int i = 0; i < groupCount; i++) {
                                RunGroup group = runGroups
                                        .get(i);

                                ArrayList<HWPXObject> items = group.items;
                                int itemCount = items.size();

                                for (int k = 0; k < itemCount; k++) {
                                    HWPXObject curr = items.get(k);

                                    if (!(curr instanceof ParagraphContent))
                                        continue;

                                    String fontRef = group.fontRef;
                                    state = builder.getSource();

                                    FontEntry found = null;

                                    /* Search for font family definition */

                                    if (fontRef != null) {
                                        ArrayList<FontEntry> fonts = state.fieldState.sheet
                                                .fonts.items;

                                        int size1 = fonts.size();

                                        for (int j = 0; j < size1; j++) {
                                            FontEntry curr2 = fonts.get(j);
                                            if (fontRef.equals(curr2.id)) {
                                                found = curr2;
                                                break;
                                            }
                                        }
                                    }

                                    entry2 = found;
                                    break;
                                }
                            }

                            if (entry2 != null) {
                                scaledSize = entry2.size * context.getLayout().scale;
                            } else {
                                // Without a font entry the label size is 2.5% of the layout width.
                                // For example, width 400 gives 10.
                                scaledSize = layoutWidth * 0.025F;
                            }

                            // The trailing space is included in the measured width, so the label
                            // width also covers the gap before the text.
                            float width = context.measureTextWidth(referenceText + " ", scaledSize);

                            ListItemSpan bulletSpan = new ListItemSpan(referenceText, scaledSize, width);

                            // The list span covers the whole paragraph. It is set before the tab
                            // section, which looks for it there.
                            spannable.setSpan(bulletSpan, 0, spannable.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    // Kind 3 formats labels from a named list style, using the secondary counters
                    // but the same per-paragraph text cache as kind 2.
                    if (numbering.kind == 3) {

                        String listRef = numbering.label;
                        byte index = numbering.level;
                        int paraHash = node.hashCode();

                        ListStyle listMatch = null;

                        String referenceText;
                        state = builder.getSource();

                        if (listRef != null) {
                            ArrayList<ListStyle> outer;
                            outer = state.fieldState.sheet.listStyles.items;

                            int size1 = outer.size();

                            for (int j = 0; j < size1; j++) {
                                ListStyle curr = outer.get(j);
                                if (listRef.equals(curr.name)) {
                                    listMatch = curr;
                                    break;
                                }
                            }
                        }

                        if (listMatch != null) {

                            StyleValues indexType = null;
                            ArrayList<StyleValues> outer;

                            outer = listMatch.levels;

                            int size1 = outer.size();

                            for (int j = 0; j < size1; j++) {
                                StyleValues curr = outer.get(j);

                                // Style levels are numbered from 1 while numbering.level counts
                                // from 0. For example, level 0 matches the entry whose flag is 1.
                                if (curr.flag == index + 1) {
                                    indexType = curr;
                                    break;
                                }
                            }

                            if (indexType != null) {

                                ObjectWrapper metrics = context.metrics.secondary;
                                HashMap<Integer, String> referenceMap = (HashMap<Integer, String>) context.metrics.cache;

                                referenceText = referenceMap.get(paraHash);

                                /* Counters are only advanced while measuring */
                                if (referenceText == null && context.dirty) {

                                    final int hash = listRef.hashCode();
                                    int[] metricsData = (int[]) metrics.data;

                                    /* Build or update the level counters */
                                    if (metrics.index != hash) {
                                        // On a list change the counters restart with the level
                                        // entry's count as the start value.
                                        metrics.reset(hash, index, indexType.count);
                                    } else {
                                        metrics.updateStack(index);
                                    }

                                    int label = indexType.index;
                                    final String text = indexType.label;

                                    if (text != null && !text.isEmpty()) {

                                        /* Format made only of level references: "^1.^2." */
                                        if (text.matches("\\^[0-9]+\\.\\^[0-9]+(\\.\\^[0-9]+)*\\.")) {

                                            // A format made only of level references is rendered
                                            // like kind 2, from the raw counters, with every
                                            // counter shown as decimal.
                                            int i = 0;
                                            StringBuilder builder2;
                                            int counter;

                                            builder2 = new StringBuilder();

                                            while (i <= index) {
                                                counter = metricsData[i];

                                                if (counter == 0)
                                                    break;

                                                builder2.append(counter);
                                                builder2.append('.');
                                                i++;
                                            }

                                            referenceText = builder2.toString();

                                            referenceMap.put(paraHash, referenceText);
                                        } else {

                                            final String format = text;

                                            // The counter for this level is raised to at least 1,
                                            // so a fresh or reset level never formats as 0.
                                            int size2 = metricsData[index];
                                            if (size2 < 1)
                                                size2 = 1;

                                            /*---------------------------- Formatter Start Here -------------------------------*/

                                            String value;

                                            // The level's index picks the numeral style through
                                            // LayoutMetrics.ordinal. Codes outside 0..14 fall back
                                            // to plain decimal.
                                            switch (LayoutMetrics.ordinal(label)) {
                                                case 0:
                                                    value = String.valueOf(size2);
                                                    break;
                                                case 1:
                                                    value = Numerals.alphabeticLabel('\u2460', size2, 20);
                                                    break;
                                                case 2:
                                                    value = Numerals.toRomanNumeral(size2, true);
                                                    break;
                                                case 3:
                                                    value = Numerals.toRomanNumeral(size2, false);
                                                    break;
                                                case 4:
                                                    value = Numerals.alphabeticLabel('A', size2, 26);
                                                    break;
                                                case 5:
                                                    value = Numerals.alphabeticLabel('a', size2, 26);
                                                    break;
                                                case 6:
                                                    value = Numerals.alphabeticLabel('\u24B6', size2, 26);
                                                    break;
                                                case 7:
                                                    value = Numerals.alphabeticLabel('\u24D0', size2, 26);
                                                    break;
                                                case 8:
                                                    value = Numerals.cycleLabel(size2, Numerals.altSetD);
                                                    break;
                                                case 9:
                                                    value = Numerals.cycleLabel(size2, Numerals.altSetE);
                                                    break;
                                                case 10:
                                                    value = Numerals.cycleLabel(size2, Numerals.altSetF);
                                                    break;
                                                case 11:
                                                    value = Numerals.cycleLabel(size2, Numerals.altSetG);
                                                    break;
                                                case 12:
                                                    value = Numerals.formatSetHNumber(size2);
                                                    break;
                                                case 13:
                                                    value = Numerals.formatSetINumber(size2);
                                                    break;
                                                case 14:
                                                    value = Numerals.cycleLabel(size2, Numerals.altSetJ);
                                                    break;
                                                default:
                                                    value = String.valueOf(size2);
                                                    break;
                                            }

                                            // Only the first caret placeholder is replaced. For
                                            // example, format "^1)" with counter 3 in decimal
                                            // style gives "3)".
                                            referenceText = format.replaceFirst("\\^[\\p{L}\\p{N}]", value);

                                            /*---------------------------- Formatter Finished Here -------------------------------*/

                                            referenceMap.put(paraHash, referenceText);
                                        }
                                    }
                                }

                                /*-------------- Handling Span Here ---------------*/

                                if (referenceText != null) {
                                    // Kind 3 labels always use 2.5% of the layout width and ignore
                                    // the run fonts.
                                    scaledSize = layoutWidth * 0.025F;

                                    float width = context.measureTextWidth(referenceText + " ", scaledSize);

                                    ListItemSpan bulletSpan = new ListItemSpan(referenceText, scaledSize, width);

                                    spannable.setSpan(bulletSpan, 0, spannable.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }

                    // Kind 4 draws a bullet glyph taken from the bullet entry whose id matches the
                    // label.
                    if (numbering.kind == 4) {

                        String ref = numbering.label;

                        Bullet bulletStyle = null;

                        state = builder.getSource();

                        if (ref != null) {
                            ArrayList<Bullet> entries;

                            entries = state.fieldState.sheet.bullets.items;
                            int count = entries.size();

                            for (int j = 0; j < count; j++) {
                                Bullet curr = entries.get(j);

                                if (ref.equals(curr.id)) {
                                    bulletStyle = curr;
                                    break;
                                }
                            }
                        }

                        if (bulletStyle != null) {

                            String mark = bulletStyle.character;
                            if (mark == null)
                                mark = null;

                            // A missing character falls back to '0' before the glyph is resolved.
                            char bulletChar = mark != null ? mark.charAt(0) : '0';

                            Pair glyph = BulletGlyphs
                                    .resolve(bulletChar);

                            /* Calculate scaled size for the bullet glyph */
                            scaledSize = layoutWidth * 0.022727273F;

                            // The width is measured from a fixed string, not from the resolved
                            // glyph, so every bullet reserves the same room at a given size.
                            float width = context.measureTextWidth("\u25CF ", scaledSize);

                            // The resolved pair supplies the glyph text and a factor that scales
                            // the bullet size.
                            ListItemSpan bulletSpan = new ListItemSpan((String) glyph.first, (Float) glyph.second * scaledSize, width);
                            spannable.setSpan(bulletSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                /*----------------------------- END of Paragraph Numbering ------------------------------*/

                /*----------------------------- Tab Section ------------------------------*/

                TabStops tabSection = node.tabStops;

                // The label lets the all-equal case leave the tab section early, skipping the
                // per-stop insertions.
                tabLayout:
                if (tabSection != null) {
                    ArrayList<TabStop> tabs = tabSection.stops;
                    int offset = 0;
                    TabStop prev, curr, next;

                    ListItemSpan span = null;

                    // The first list span, if any, is reused so tab margins move the numbering or
                    // bullet indent instead of adding text.
                    ListItemSpan[] spans = spannable
                            .getSpans(0, spannable.length(), ListItemSpan.class);

                    if (spans != null && spans.length > 0)
                        span = spans[0];

                    int count = tabs.size();
                    // From here on scaledSize holds the plain layout scale, used to turn tab
                    // values into pixels.
                    scaledSize = context.getLayout().scale;

                    /*
                     * All tab stops share one value: apply it as the margin of
                     * the list span
                     */
                    if (count > 1) {

                        prev = tabs.get(0);

                        int value = prev.kind;

                        // When two or more stops share one kind value, that value becomes the list
                        // margin and no characters are inserted. A single stop always goes through
                        // the loop below.
                        boolean xb = StreamSupport.stream(tabs.spliterator(), false)
                                .allMatch((z) -> z.kind == value);

                        if (xb) {

                            if (span != null) {
                                span.margin = value
                                        * scaledSize;
                            } else {
                                // An empty, zero-sized list span is created only to carry the
                                // margin.
                                span = new ListItemSpan("", 0f, 0f);

                                span.margin = value
                                        * scaledSize;

                                spannable.setSpan(span,
                                        0, spannable.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            break tabLayout;
                        }
                    }

                    /*
                     * Check each tab's status before placing text
                     */

                    int index = 0;

                    while (index < count) {
                        // prev and next are null at the ends of the list, and the rules below
                        // treat null differently from a stop of kind 0.
                        prev = index > 0 ? tabs.get(index - 1) : null;
                        curr = tabs.get(index);
                        next = (index + 1) < count ? tabs.get(index + 1) : null;

                        int at;

                        // offset counts the characters already inserted, so later stop positions
                        // still point at the same text. Positions are clamped into the current
                        // length.
                        at = curr.position + offset;

                        at = MathUtils.clamp(at, 0, spannable.length());

                        // A kind-0 stop starts a new line, except the first stop, where a break
                        // would only add an empty line.
                        if (curr.kind == 0) {

                            if (index > 0) {
                                /* Simply apply line break */
                                spannable.insert(at, "\n");
                                offset += 1;
                            }

                        } else if ((span != null)
                                && (prev == null || prev.kind != 0)) {

                            /* Reuse the existing list span for the margin */

                            if (prev == null)
                                prev = curr;

                            // For the first stop, prev is null and curr's own kind sets the
                            // margin. Otherwise the previous stop's kind does.
                            span.margin = prev.kind
                                    * scaledSize;

                        } else {
                            // Without a usable list span, a zero-width spacer of curr.kind times
                            // scale is inserted at the stop.
                            String text = "\u200B";

                            spannable.insert(at, text);

                            NormalSpaceSpan span2 = new NormalSpaceSpan(
                                    curr.kind * scaledSize);

                            spannable.setSpan(span2, at, at + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            offset += 1;
                        }

                        /*
                         * Close the current tab when the next one is missing or
                         * has no value
                         */

                        if (next == null || next.kind == 0) {

                            // The closing blocker goes where the next stop starts, or at the end
                            // of the text when there is no next stop.
                            if (next != null)
                                at = MathUtils.clamp(next.position + offset, 0, spannable.length());
                            else
                                at = spannable.length();

                            String text = "\u200B";

                            spannable.insert(at, text);

                            // The blocker fills what is left of the line after the stop's width.
                            // For example, width 400 minus 100 at scale 1 gives 300.
                            SpaceBlockerSpan span3 = new SpaceBlockerSpan(layoutWidth
                                    - curr.width * scaledSize);

                            spannable.setSpan(span3, at, at + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            offset += 1;
                        }

                        index++;
                    }
                }

                /*----------------------------- End of Tab Section ------------------------------*/

                /*----------------------------- Apply Alignment Section --------------------------*/

                refId = node.refId;

                // The body is looked up again by refId, because body was reused during numbering
                // and may be null there.
                body = null;
                state = builder.getSource();

                if (refId != null) {

                    ArrayList<DocumentBody> entries;

                    entries = state.fieldState.sheet.bodies.items;

                    int count = entries.size();

                    for (int j = 0; j < count; j++) {
                        DocumentBody curr = entries.get(j);

                        if (refId.equals(curr.id)) {
                            body = curr;
                            break;
                        }
                    }
                }

                TextPaint textPaint = context.paint;

                // The builder takes the finished spannable, the shared base paint and the
                // truncated layout width.
                StaticLayout.Builder b = StaticLayout.Builder.obtain(spannable, 0, spannable.length(), textPaint, layoutWidth);

                StaticLayout layout;

                /* Apply paragraph alignment, spacing and indent */

                if (body == null)
                    layout = b.build();
                else {

                    // The body's alignment code goes through LayoutMetrics.ordinal. Ordinal 2
                    // aligns to the opposite side, 3 centers, and 0 is normal with inter-word
                    // justification on API 29 and above.
                    int align = body.paragraphAlign.code;

                    Layout.Alignment alignType;

                    align = LayoutMetrics.ordinal(align);

                    switch (align) {
                        case 2:
                            alignType = Layout.Alignment.ALIGN_OPPOSITE;
                            break;

                        case 3:
                            alignType = Layout.Alignment.ALIGN_CENTER;
                            break;

                        case 0:
                            alignType = Layout.Alignment.ALIGN_NORMAL;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                b.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                            }

                            break;

                        default:
                            alignType = Layout.Alignment.ALIGN_NORMAL;
                            break;
                    }

                    b.setAlignment(alignType);

                    LineSpacing spacing;

                    spacing = body.spacing;

                    // When the body has no direct spacing, the first LineSpacing child found under
                    // it is used instead.
                    if (spacing == null)
                        spacing = (LineSpacing) RenderUtils.findChildOfType(body,
                                LineSpacing.class);

                    if (spacing != null) {
                        // Mode 1 is a percentage multiplier with no extra space. For example, 160
                        // gives 1.6 times the line height.
                        if (spacing.mode == 1) {
                            /* Spacing given in percent */
                            float spacingRatio = spacing.value / 100f;
                            b.setLineSpacing(0.0f, spacingRatio);
                        } else {
                            float spacingMult = 1f;
                            // Any other mode adds a fixed scaled amount to each line and keeps the
                            // multiplier at 1.
                            float spacingAdd = spacing.value
                                    * context.getLayout().scale;
                            b.setLineSpacing(spacingAdd, spacingMult);
                        }
                    }

                    IndentStyle indention;

                    indention = body.indent;

                    if (indention != null) {
                        // The indent amount is scaled and then truncated to whole pixels.
                        int amount = (int) (indention.spec.amount
                                * context.getLayout().scale);

                        // A one-element left-indent array applies to every line, because
                        // StaticLayout repeats the last entry. The right indent is always 0.
                        b.setIndents(new int[]{amount}, new int[]{0});
                    }

                    // High-quality breaking and normal hyphenation are enabled only on API 29 and
                    // above. Earlier versions keep the builder defaults.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        b.setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
                        b.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);
                    }

                    layout = b.build();
                }

                // Only a paragraph that has a body gets these settings. Otherwise the layout is
                // built with the builder defaults.
                this.content = layout;

                break;
            }
        }
    }

    /**
     * Both branches translate the canvas and undo it with restoreToCount in a finally block, so an
     * exception during drawing cannot leave the canvas shifted.
     */
    @Override
    public final void onDraw(TextMeasureCache context, Object data, Canvas canvas) {
        switch (kind) {
            case 0: {
                // The inline drawable is placed at its border offsets, scaled, plus the state's
                // position, the base offset and the total size.
                TextBoxObject y = (TextBoxObject) data;
                final float scale = getScale();

                float deltaX;
                AnnotationState adapter = this.state;

                deltaX = adapter.left;

                float deltaY;
                float areaWidth, areaHeight;

                deltaY = adapter.top;
                areaWidth = adapter.width;
                areaHeight = adapter.height;

                // x comes from borderStyle.horzOffset and y from borderStyle.vertOffset, each scaled and offset by the
                // base position and inset; x also adds offsetX.
                float offsetX = y.borderStyle.horzOffset * scale + deltaX
                        + getBaseOffset();
                offsetX += adapter.offsetX;

                float offsetY = y.borderStyle.vertOffset * scale + deltaY
                        + getTotalSize();

                TextStyle drawable = (TextStyle) content;

                int save = canvas.save();
                try {
                    canvas.translate(offsetX, offsetY);

                    // Without a drawable, a stroked rectangle of the state size marks where the
                    // box would be.
                    if (drawable == null)
                        canvas.drawRect(0f, 0f, (int) areaWidth, (int) areaHeight, StrokePaints.strokePaint);
                    else {
                        // Bounds are set on every draw, so the drawable always fills the state's
                        // current width and height.
                        drawable.setBounds(0, 0, (int) areaWidth, (int) areaHeight);
                        drawable.draw(canvas);
                    }
                } finally {
                    canvas.restoreToCount(save);
                }

                return;
            }

            default: {
                // The paragraph layout is drawn from the state's top-left, shifted by the same
                // base offset and total size that kind 0 uses.
                final float deltaX = state.left + getBaseOffset();
                final float deltaY = state.top + getTotalSize();

                int save = canvas.save();
                try {
                    canvas.translate(deltaX, deltaY);

                    StaticLayout layout = (StaticLayout) content;
                    layout.draw(canvas);
                } finally {
                    canvas.restoreToCount(save);
                }
            }
        }
    }

    /**
     * Only inline boxes can show an end, and only if their border style counts as bordered.
     */
    @Override
    public final boolean isEndVisible(TextMeasureCache context, Object data) {
        switch (kind) {
            case 0:
                return RenderUtils.isBordered(((TextBoxObject) data).borderStyle);

            default:
                return false;
        }
    }

    /**
     * Paragraphs always show a start. Boxes show one when they are treated as a character or do
     * not affect line spacing.
     */
    @Override
    public final boolean isStartVisible(TextMeasureCache context, Object data) {
        switch (kind) {
            case 0:
                TextBoxObject y = (TextBoxObject) data;

                boolean v1 = y.borderStyle.treatAsChar == Boolean.TRUE;
                boolean v2 = y.borderStyle.affectLineSpacing == Boolean.TRUE;

                // Both flags count only when they are Boolean.TRUE, so a null flag acts like
                // false.
                return v1 || !v2;

            default:
                return true;
        }
    }

    /**
     * Kind 0 reports the larger of the scaled idRange.end and the drawable height. Paragraphs
     * report the StaticLayout height.
     */
    @Override
    public final float computeStart(TextMeasureCache context, Object data) {
        switch (kind) {
            case 0: {
                float number = ((TextBoxObject) data).idRange.end
                        .longValue();

                float height = getScale() * number;

                TextStyle y = (TextStyle) content;

                // For example, idRange.end 2000 at scale 0.01 gives 20, and an icon height of 24
                // makes the result 24.
                return Math.max(height, y != null ? y.iconHeight : 0.0F);
            }

            default: {
                StaticLayout layout = (StaticLayout) content;
                return layout.getHeight();
            }
        }
    }

    /**
     * Kind 0 reports the larger of the scaled idRange.start and the drawable width. Paragraphs
     * report the layout width they were built with.
     */
    @Override
    public final float computeExtent(Object data) {
        switch (kind) {
            case 0: {
                float number = ((TextBoxObject) data)
                        .idRange.start
                        .longValue();
                float width = getScale() * number;

                TextStyle y = (TextStyle) content;

                return Math.max(width, y != null ? y.iconWidth : 0.0F);
            }

            default: {
                StaticLayout layout = (StaticLayout) content;
                return layout.getWidth();
            }
        }
    }
}
