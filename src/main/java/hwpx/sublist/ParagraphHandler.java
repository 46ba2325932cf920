package hwpx.sublist;

import org.xml.sax.Attributes;

import handler.ElementHandler;
import handler.ElementType;
import node.ContentNode;
import paragraph.ParagraphContent;
import paragraph.ParagraphNode;
import paragraph.RunGroup;
import document.element.Picture;
import layout.IntValues;
import layout.ParagraphShape;
import util.MathUtils;
import valuelist.ValueList;
import entry.ValueEntry;
import content.SubList;
import hwpx.inset.Margins;
import hwpx.model.BorderStyle;
import hwpx.model.IdRange;
import hwpx.model.ObjectListContainer;
import hwpx.model.StyleRecord;
import hwpx.shape.TableObject;
import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * Fills the paragraph (hp:p) held in the paragraph field, which must be set before the element
 * starts. Each hp:run is opened on this handler too, so its charPrIDRef and its hp:t children land
 * in a new run; the text of an hp:t goes through the text handler (ElementType.T). A table
 * (hp:tbl) of a run becomes a TableObject whose cells (hp:tc) hold their own paragraphs; while a
 * cell's paragraph is read, the enclosing paragraph's state waits on a stack.
 */
public final class ParagraphHandler extends ElementHandler {

    public ParagraphNode paragraph;

    /** The hp:run being read, null between runs. */
    private RunGroup run;

    /** The section properties (hp:secPr) being read, and the part of them open now. */
    private Picture section;
    private String sectionPart;

    /** The table, row and cell being read, and the table part whose attributes arrive now. */
    private TableObject table;
    private ObjectListContainer row;
    private StyleRecord cell;
    private String part;

    /** The state of the paragraphs that enclose a cell's paragraph, innermost first. */
    private final ArrayDeque<Object[]> enclosing = new ArrayDeque<>();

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
        if (part != null) {
            setTableAttribute(name, value);
            return;
        }
        if (section != null) {
            setSectionAttribute(name, value);
            return;
        }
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
                parser.getHandler(ElementType.Para);
                parser.startElement(null, null, name, attributes);
                break;
            case "hp:secPr":
                if (run == null) break;
                section = new Picture();
                section.frame = new ParagraphShape();
                section.frame.details = new IntValues();
                run.picture = section;
                sectionPart = name;
                parser.getHandler(ElementType.Para);
                parser.startElement(null, null, name, attributes);
                break;
            case "hp:tbl":
                if (run == null) break;
                table = new TableObject();
                table.idRange = new IdRange();
                table.idRange.start = 0L;
                table.idRange.end = 0L;
                table.borderStyle = new BorderStyle();
                table.borderStyle.horzOffset = 0L;
                table.borderStyle.vertOffset = 0L;
                run.items.add(table);
                openPart(name, attributes);
                break;
            case "hp:sz":
            case "hp:pos":
                if (table != null && row == null) openPart(name, attributes);
                break;
            case "hp:tr":
                if (table == null) break;
                row = new ObjectListContainer();
                table.rows.add(row);
                openPart(name, attributes);
                break;
            case "hp:tc":
                if (row == null) break;
                cell = new StyleRecord();
                cell.cellAddress = new StyleRecord.CellAddress();
                cell.cellSpan = new StyleRecord.CellSpan();
                cell.cellSize = new StyleRecord.CellSize();
                row.records.add(cell);
                openPart(name, attributes);
                break;
            case "hp:cellAddr":
            case "hp:cellSpan":
            case "hp:cellSz":
            case "hp:cellMargin":
                if (cell == null) break;
                if (name.equals("hp:cellMargin")) cell.cellMargin = new Margins();
                openPart(name, attributes);
                break;
            case "hp:subList":
                if (cell == null) break;
                cell.paragraphs = new SubList();
                openPart(name, attributes);
                break;
            case "hp:p":
                if (cell == null || cell.paragraphs == null) break;
                enclosing.push(new Object[] {paragraph, run, table, row, cell});
                paragraph = new ParagraphNode();
                cell.paragraphs.paragraphs.add(paragraph);
                run = null;
                table = null;
                row = null;
                cell = null;
                parser.getHandler(ElementType.Para);
                parser.startElement(null, null, name, attributes);
                break;
            case "hp:pagePr":
            case "hp:margin":
                if (section == null) break;
                sectionPart = name;
                parser.getHandler(ElementType.Para);
                parser.startElement(null, null, name, attributes);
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
        } else if (name.equals("hp:secPr")) {
            section = null;
        } else if (name.equals("hp:p") && !enclosing.isEmpty()) {
            Object[] outer = enclosing.pop();
            paragraph = (ParagraphNode) outer[0];
            run = (RunGroup) outer[1];
            table = (TableObject) outer[2];
            row = (ObjectListContainer) outer[3];
            cell = (StyleRecord) outer[4];
        } else if (name.equals("hp:tc")) {
            cell = null;
        } else if (name.equals("hp:tr")) {
            row = null;
        } else if (name.equals("hp:tbl")) {
            table = null;
        }
    }

    /**
     * The page of the section: hp:pagePr gives its size and orientation (level 1 WIDELY keeps
     * width and height, 2 NARROWLY swaps them), hp:margin its margins in HWP units.
     */
    private void setSectionAttribute(String name, String value) {
        ParagraphShape frame = section.frame;
        IntValues margins = frame.details;
        if ("hp:pagePr".equals(sectionPart)) {
            switch (name) {
                case "landscape":
                    frame.level = "NARROWLY".equals(value) ? 2 : 1;
                    break;
                case "width":
                    frame.upperLimit = MathUtils.parseInt(value);
                    break;
                case "height":
                    frame.lowerLimit = MathUtils.parseInt(value);
                    break;
                default:
                    break;
            }
        } else if ("hp:margin".equals(sectionPart)) {
            switch (name) {
                case "left":
                    margins.value1 = MathUtils.parseInt(value);
                    break;
                case "right":
                    margins.value2 = MathUtils.parseInt(value);
                    break;
                case "top":
                    margins.value3 = MathUtils.parseInt(value);
                    break;
                case "bottom":
                    margins.value4 = MathUtils.parseInt(value);
                    break;
                case "header":
                    margins.value5 = MathUtils.parseInt(value);
                    break;
                case "footer":
                    margins.value6 = MathUtils.parseInt(value);
                    break;
                case "gutter":
                    margins.value7 = MathUtils.parseInt(value);
                    break;
                default:
                    break;
            }
        }
    }

    /** Opens a table part on this handler; its attributes arrive in setTableAttribute. */
    private void openPart(String name, Attributes attributes) {
        part = name;
        parser.getHandler(ElementType.Para);
        parser.startElement(null, null, name, attributes);
        part = null;
    }

    /**
     * Codes are positions from 1 in each attribute's value list: textWrap SQUARE, TOP_AND_BOTTOM,
     * BEHIND_TEXT, IN_FRONT_OF_TEXT; vertRelTo PAPER, PAGE, PARA; horzRelTo PAPER, PAGE, COLUMN,
     * PARA; vertAlign TOP, CENTER, BOTTOM, INSIDE, OUTSIDE; horzAlign LEFT, CENTER, RIGHT, INSIDE,
     * OUTSIDE; a cell's vertAlign TOP, CENTER, BOTTOM.
     */
    private void setTableAttribute(String name, String value) {
        switch (part + " " + name) {
            case "hp:tbl rowCnt":
                table.rowCount = MathUtils.parseShort(value);
                break;
            case "hp:tbl colCnt":
                table.colCount = MathUtils.parseShort(value);
                break;
            case "hp:tbl textWrap":
                table.wrapType = code(value, "SQUARE", "TOP_AND_BOTTOM", "BEHIND_TEXT", "IN_FRONT_OF_TEXT");
                break;
            case "hp:sz width":
                table.idRange.start = MathUtils.parseLong(value);
                break;
            case "hp:sz height":
                table.idRange.end = MathUtils.parseLong(value);
                break;
            case "hp:pos treatAsChar":
                table.borderStyle.treatAsChar = MathUtils.parseBoolean(value);
                break;
            case "hp:pos affectLSpacing":
                table.borderStyle.affectLineSpacing = MathUtils.parseBoolean(value);
                break;
            case "hp:pos vertRelTo":
                table.borderStyle.vertRelTo = code(value, "PAPER", "PAGE", "PARA");
                break;
            case "hp:pos horzRelTo":
                table.borderStyle.horzRelTo = code(value, "PAPER", "PAGE", "COLUMN", "PARA");
                break;
            case "hp:pos vertAlign":
                table.borderStyle.vertAlign = code(value, "TOP", "CENTER", "BOTTOM", "INSIDE", "OUTSIDE");
                break;
            case "hp:pos horzAlign":
                table.borderStyle.horzAlign = code(value, "LEFT", "CENTER", "RIGHT", "INSIDE", "OUTSIDE");
                break;
            case "hp:pos vertOffset":
                table.borderStyle.vertOffset = MathUtils.parseLong(value);
                break;
            case "hp:pos horzOffset":
                table.borderStyle.horzOffset = MathUtils.parseLong(value);
                break;
            case "hp:tc borderFillIDRef":
                cell.styleId = value;
                break;
            case "hp:cellAddr colAddr":
                cell.cellAddress.colAddr = MathUtils.parseShort(value);
                break;
            case "hp:cellAddr rowAddr":
                cell.cellAddress.rowAddr = MathUtils.parseShort(value);
                break;
            case "hp:cellSpan colSpan":
                cell.cellSpan.colSpan = MathUtils.parseShort(value);
                break;
            case "hp:cellSpan rowSpan":
                cell.cellSpan.rowSpan = MathUtils.parseShort(value);
                break;
            case "hp:cellSz width":
                cell.cellSize.preferredWidth = MathUtils.parseLong(value);
                break;
            case "hp:cellSz height":
                cell.cellSize.preferredHeight = MathUtils.parseLong(value);
                break;
            case "hp:cellMargin left":
                cell.cellMargin.left = MathUtils.parseInt(value);
                break;
            case "hp:cellMargin right":
                cell.cellMargin.right = MathUtils.parseInt(value);
                break;
            case "hp:cellMargin top":
                cell.cellMargin.top = MathUtils.parseInt(value);
                break;
            case "hp:cellMargin bottom":
                cell.cellMargin.bottom = MathUtils.parseInt(value);
                break;
            case "hp:subList vertAlign":
                cell.paragraphs.vertAlign = code(value, "TOP", "CENTER", "BOTTOM");
                break;
            default:
                break;
        }
    }

    private static int code(String value, String... names) {
        return Arrays.asList(names).indexOf(value) + 1;
    }
}
