package hwpx.sublist;

import org.xml.sax.Attributes;

import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import paragraph.ParagraphContent;
import paragraph.ParagraphNode;
import paragraph.RunGroup;
import util.MathUtils;
import valuelist.ValueList;
import entry.ValueEntry;

/**
 * Fills the paragraph (hp:p) held in the paragraph field, which must be set before the element
 * starts. Each hp:run is opened on this handler too, so its charPrIDRef and its hp:t children land
 * in a new run; the text of an hp:t goes through the text handler (ElementType.T).
 */
public final class ParagraphHandler extends ElementHandler {

    public ParagraphNode paragraph;

    /** The hp:run being read, null between runs. */
    private RunGroup run;

    @Override
    public final ElementType getType() {
        return ElementType.Para;
    }

    @Override
    public final ContentNode getNode() {
        return this.paragraph;
    }

    @Override
    public final void setAttribute(String name, String value) {
        switch (name) {
            case "id":
                paragraph.id = value;
                break;
            case "paraPrIDRef":
                paragraph.refId = value;
                break;
            case "styleIDRef":
                paragraph.styleRef = value;
                break;
            case "pageBreak":
                paragraph.pageBreak = MathUtils.parseBoolean(value);
                break;
            case "columnBreak":
                paragraph.columnBreak = MathUtils.parseBoolean(value);
                break;
            case "merged":
                paragraph.merged = MathUtils.parseBoolean(value);
                break;
            case "charPrIDRef":
                if (run != null) run.fontRef = value;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStartElement(String name, Attributes attributes) {
        switch (name) {
            case "hp:run":
                run = new RunGroup();
                paragraph.runs.add(run);
                parser.getHandler(ElementType.Para);
                parser.startElement(null, null, name, attributes);
                break;
            case "hp:t":
                if (run == null) break;
                ParagraphContent text = new ParagraphContent();
                run.items.add(text);
                ((app.sollalia.parse.ParagraphHandler) parser.getHandler(ElementType.T)).paragraph = text;
                parser.startElement(null, null, name, attributes);
                break;
            case "hp:linesegarray":
                paragraph.valueList = new ValueList();
                break;
            case "hp:lineseg":
                String horzpos = attributes.getValue("horzpos");
                if (paragraph.valueList == null || horzpos == null) break;
                ValueEntry segment = new ValueEntry();
                segment.value = Integer.valueOf(horzpos);
                paragraph.valueList.entries.add(segment);
                break;
            default:
                break;
        }
    }

    @Override
    public final void endElement(String name) {
        if (name.equals("hp:run")) {
            run = null;
        }
    }
}
