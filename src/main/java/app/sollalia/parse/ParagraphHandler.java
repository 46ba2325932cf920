/*
 * Builds a ParagraphContent from the text and inline children of a text element. Text goes into
 * the paragraph's single text field until anything else is added. After that, each run of text,
 * tab, break, space, hyphen, highlight marker or track-change marker is appended in document order
 * to the elements list. For children with attributes, the matching handler is fetched from the
 * parser and given the new element before parsing of that child starts; children without
 * attributes are started as empty elements. createChild runs the same dispatch but returns the
 * element instead of adding it to the paragraph.
 */
package app.sollalia.parse;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpx.text.DeleteBeginElement;
import hwpx.text.DeleteEndElement;
import hwpx.text.FwSpaceElement;
import hwpx.text.HyphenElement;
import hwpx.text.InsertBeginElement;
import hwpx.text.InsertEndElement;
import hwpx.text.LineBreakElement;
import hwpx.text.MarkpenBeginElement;
import hwpx.text.MarkpenEndElement;
import hwpx.text.NbSpaceElement;
import hwpx.text.TabElement;
import hwpx.text.TextRunElement;
import hwpx.text.TitleMarkElement;

import node.ContentNode;

import org.xml.sax.Attributes;

import handler.ElementHandler;
import handler.ElementType;

import paragraph.ParagraphContent;

/**
 * Handles HWPX text (hp:t) elements: collects their text and inline child
 * elements such as tabs, line breaks, highlights and track-change markers.
 */
public final class ParagraphHandler extends ElementHandler
{
    /**
     * Must be set before any text or child arrives; every method here dereferences it.
     */
    public ParagraphContent paragraph;

    @Override
    public void appendText(String text)
    {
        // Three cases: once elements has entries, text becomes another run after them. The first
        // text of a paragraph with no elements is stored in text. Further text with no elements
        // calls flush and then adds a run, relying on flush to leave elements ready to take it.
        if (paragraph.elements != null &&
                paragraph.elements.size() > 0)
        {
            TextRunElement run = new TextRunElement();
            run.text = text;
            paragraph.elements.add(run);
        }
        else if (paragraph.text == null)
        {
            paragraph.text = text;
        }
        else
        {
            paragraph.flush();
            TextRunElement run = new TextRunElement();
            run.text = text;
            paragraph.elements.add(run);
        }
    }

    @Override
    public void onStartElement(String tag, Attributes a)
    {
        // Each case calls flush and then appends to elements, the same steps appendText takes when
        // text is already held. Tags not listed are ignored.
        switch (tag)
        {
            case "hp:tab" ->
            {
                paragraph.flush();
                TabElement tr = new TabElement();
                // Assigned before startElement so that, when TabHandler.setAttribute runs for this
                // child, it writes type and leader into this tab rather than an earlier one.
                paragraph.elements.add(tr);
                ((TabHandler) parser.getHandler(ElementType.Tab)).tab = tr;
                parser.startElement(null, null, tag, a);
            }
            case "hp:lineBreak" ->
            {
                paragraph.flush();
                LineBreakElement lineBreak = new LineBreakElement();
                paragraph.elements.add(lineBreak);
                // Line breaks have no handler to prime, so startEmptyElement is used, as for
                // nbSpace, fwSpace, hyphen and markpenEnd.
                parser.startEmptyElement(tag, a);
            }
            case "hp:titleMark" ->
            {
                paragraph.flush();
                TitleMarkElement element = new TitleMarkElement();
                paragraph.elements.add(element);
                ((TitleMarkHandler) parser.getHandler(ElementType.TitleMark)).titleMark = element;
                parser.startElement(null, null, tag, a);
            }
            case "hp:nbSpace" ->
            {
                paragraph.flush();
                NbSpaceElement el = new NbSpaceElement();
                paragraph.elements.add(el);
                parser.startEmptyElement(tag, a);
            }
            case "hp:fwSpace" ->
            {
                paragraph.flush();
                FwSpaceElement el = new FwSpaceElement();
                paragraph.elements.add(el);
                parser.startEmptyElement(tag, a);
            }
            case "hp:hyphen" ->
            {
                paragraph.flush();
                HyphenElement el = new HyphenElement();
                paragraph.elements.add(el);
                parser.startEmptyElement(tag, a);
            }
            case "hp:insertBegin" ->
            {
                paragraph.flush();
                InsertBeginElement el = new InsertBeginElement();
                paragraph.elements.add(el);
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
            }
            case "hp:deleteBegin" ->
            {
                paragraph.flush();
                DeleteBeginElement el = new DeleteBeginElement();
                paragraph.elements.add(el);
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
            }
            case "hp:insertEnd" ->
            {
                paragraph.flush();
                InsertEndElement el = new InsertEndElement();
                paragraph.elements.add(el);
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
            }
            case "hp:deleteEnd" ->
            {
                paragraph.flush();
                DeleteEndElement el = new DeleteEndElement();
                paragraph.elements.add(el);
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
            }
            case "hp:markpenBegin" ->
            {
                paragraph.flush();
                MarkpenBeginElement el = new MarkpenBeginElement();
                paragraph.elements.add(el);
                ((MarkpenHandler) parser.getHandler(ElementType.MarkpenBegin)).markpen = el;
                parser.startElement(null, null, tag, a);
            }
            case "hp:markpenEnd" ->
            {
                paragraph.flush();
                MarkpenEndElement el = new MarkpenEndElement();
                paragraph.elements.add(el);
                // The end marker gets its own entry in elements but no handler.
                parser.startEmptyElement(tag, a);
            }
        }
    }

    @Override
    public HWPXObject createChild(String tag, Attributes a)
    {
        // Same tag dispatch as onStartElement, but nothing is flushed or added to paragraph; the
        // element goes back to the caller.
        return switch (tag)
        {
            case "hp:tab" ->
            {
                TabElement el = new TabElement();
                ((TabHandler) parser.getHandler(ElementType.Tab)).tab = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:lineBreak" ->
            {
                LineBreakElement el = new LineBreakElement();
                parser.startEmptyElement(tag, a);
                yield el;
            }
            case "hp:titleMark" ->
            {
                TitleMarkElement el = new TitleMarkElement();
                ((TitleMarkHandler) parser.getHandler(ElementType.TitleMark)).titleMark = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:nbSpace" ->
            {
                NbSpaceElement el = new NbSpaceElement();
                parser.startEmptyElement(tag, a);
                yield el;
            }
            case "hp:fwSpace" ->
            {
                FwSpaceElement el = new FwSpaceElement();
                parser.startEmptyElement(tag, a);
                yield el;
            }
            case "hp:hyphen" ->
            {
                HyphenElement el = new HyphenElement();
                parser.startEmptyElement(tag, a);
                yield el;
            }
            case "hp:insertBegin" ->
            {
                InsertBeginElement el = new InsertBeginElement();
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:deleteBegin" ->
            {
                DeleteBeginElement el = new DeleteBeginElement();
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:insertEnd" ->
            {
                InsertEndElement el = new InsertEndElement();
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:deleteEnd" ->
            {
                DeleteEndElement el = new DeleteEndElement();
                ((TrackChangeHandler) parser.getHandler(ElementType.TrackChangeTag)).trackChange = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:markpenBegin" ->
            {
                MarkpenBeginElement el = new MarkpenBeginElement();
                ((MarkpenHandler) parser.getHandler(ElementType.MarkpenBegin)).markpen = el;
                parser.startElement(null, null, tag, a);
                yield el;
            }
            case "hp:markpenEnd" ->
            {
                MarkpenEndElement el = new MarkpenEndElement();
                parser.startEmptyElement(tag, a);
                yield el;
            }
            // Any tag not listed above gives null.
            default -> null;
        };
    }

    @Override
    public ContentNode getNode()
    {
        // Returns the same object these methods fill, so the parser sees every text run and
        // element added.
        return paragraph;
    }

    @Override
    public ElementType getType()
    {
        return ElementType.T;
    }

    @Override
    public void setAttribute(String name, String value)
    {
        switch (name)
        {
            case "charPrIDRef" ->
            {
                // The character style reference is recognised but not kept.
            }
        }
    }

}
