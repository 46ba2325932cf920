package app.sollalia;

import java.io.File;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import app.model.document.DocumentState;
import app.sollalia.parse.MarkpenHandler;
import app.sollalia.parse.TabHandler;
import app.sollalia.parse.TitleMarkHandler;
import app.sollalia.parse.TrackChangeHandler;
import app.sollalia.model.IndexedElement;
import app.sollalia.model.OrderedElement;
import border.BorderSide;
import content.DocumentBody;
import content.Section;
import content.SubList;
import docinfo.TableState;
import field.FieldState;
import fill.FillSpec;
import fill.WinBrush;
import format.IndentStyle;
import format.LineSpacing;
import format.NumberingRef;
import handler.ElementParser;
import hwpx.sublist.ParagraphHandler;
import hwpx.model.EmptyHWPXObject;
import hwpx.model.FourSideBorders;
import hwpx.sublist.SubListHandler;
import model.Style;
import stylesheet.FontEntry;
import stylesheet.StyleGroup;
import util.MathUtils;

/**
 * Reads an HWPX package (a zip): Contents/header.xml gives the character shapes, font faces and
 * paragraph shapes (alignment, numbering, indent, line spacing) that paragraphs refer to by id,
 * and each Contents/sectionN.xml, in the order of N, becomes a Section of the document holding
 * the section's paragraphs.
 */
public final class HwpxReader {
    private static final Pattern SECTION = Pattern.compile("Contents/section(\\d+)\\.xml");

    private HwpxReader() {
    }

    public static DocumentState read(File file) throws Exception {
        DocumentState document = new DocumentState();
        try (ZipFile zip = new ZipFile(file)) {
            TreeMap<Integer, ZipEntry> sections = new TreeMap<>();
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Matcher matcher = SECTION.matcher(entry.getName());
                if (matcher.matches()) {
                    sections.put(Integer.valueOf(matcher.group(1)), entry);
                }
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            ZipEntry header = zip.getEntry("Contents/header.xml");
            if (header != null) {
                try (InputStream input = zip.getInputStream(header)) {
                    factory.newSAXParser().parse(input, new HeaderHandler(document.fieldState, document.tableState));
                }
            }
            for (Map.Entry<Integer, ZipEntry> entry : sections.entrySet()) {
                // The section root (hs:sec) holds the paragraphs as a sub-list does.
                SubListHandler root = new SubListHandler();
                root.subList = new SubList();
                ElementParser parser = new ElementParser(root, new ParagraphHandler(),
                        new app.sollalia.parse.ParagraphHandler(), new TabHandler(), new TitleMarkHandler(),
                        new TrackChangeHandler(), new MarkpenHandler());
                try (InputStream input = zip.getInputStream(entry.getValue())) {
                    factory.newSAXParser().parse(input, parser);
                }
                Section section = new Section();
                section.items.addAll(root.subList.paragraphs);
                document.sectionList.items.add(section);
            }
        }
        return document;
    }

    /**
     * Fills the header's reference lists from hh:fontface, hh:charPr, hh:paraPr and hh:borderFill
     * elements.
     */
    private static final class HeaderHandler extends DefaultHandler {
        /** HWPX line types; a border side's type code is the position here plus one. */
        private static final String[] LINE_TYPES = {"NONE", "SOLID", "DOT", "DASH", "DASH_DOT", "DASH_DOT_DOT",
                "LONG_DASH", "CIRCLE", "DOUBLE_SLIM", "SLIM_THICK", "THICK_SLIM", "SLIM_THICK_SLIM"};
        private final FieldState.Sheet sheet;
        private final TableState tables;
        private FourSideBorders borderFill;
        private StyleGroup fontFace;
        private FontEntry font;
        private DocumentBody body;

        HeaderHandler(FieldState fieldState, TableState tableState) {
            this.sheet = fieldState.sheet;
            this.tables = tableState;
        }

        @Override
        public void startElement(String uri, String localName, String name, Attributes attributes) {
            switch (name) {
                case "hh:fontface":
                    fontFace = new StyleGroup();
                    // The Hangul faces come first and are the ones a character shape's font uses.
                    fontFace.kind = "HANGUL".equals(attributes.getValue("lang")) ? 1 : 0;
                    sheet.groups.items.add(fontFace);
                    break;
                case "hh:font":
                    if (fontFace != null) {
                        Style face = new Style();
                        face.label = attributes.getValue("id");
                        face.text = attributes.getValue("face");
                        fontFace.styles.add(face);
                    }
                    break;
                case "hh:charPr":
                    font = new FontEntry();
                    font.id = attributes.getValue("id");
                    font.size = MathUtils.parseInt(attributes.getValue("height"));
                    font.color = attributes.getValue("textColor");
                    sheet.fonts.items.add(font);
                    break;
                case "hh:fontRef":
                    if (font != null) font.styleRef.styleName = attributes.getValue("hangul");
                    break;
                case "hh:bold":
                    if (font != null) font.boldMark = new EmptyHWPXObject();
                    break;
                case "hh:italic":
                    if (font != null) font.italicMark = new EmptyHWPXObject();
                    break;
                case "hh:underline":
                    if (font != null) {
                        font.underline = new OrderedElement();
                        font.underline.order = "NONE".equals(attributes.getValue("type")) ? 1 : 2;
                    }
                    break;
                case "hh:strikeout":
                    if (font != null) {
                        font.strikethrough = new IndexedElement();
                        font.strikethrough.index = "NONE".equals(attributes.getValue("shape")) ? 1 : 2;
                    }
                    break;
                case "hh:paraPr":
                    body = new DocumentBody();
                    body.id = attributes.getValue("id");
                    sheet.bodies.items.add(body);
                    break;
                case "hh:align":
                    // Codes 1 JUSTIFY, 2 LEFT, 3 RIGHT, 4 CENTER, 5 DISTRIBUTE, 6 DISTRIBUTE_SPACE.
                    if (body != null) {
                        String[] aligns = {"JUSTIFY", "LEFT", "RIGHT", "CENTER", "DISTRIBUTE", "DISTRIBUTE_SPACE"};
                        body.paragraphAlign.code = java.util.Arrays.asList(aligns).indexOf(attributes.getValue("horizontal")) + 1;
                    }
                    break;
                case "hh:heading":
                    // Kinds 1 NONE, 2 OUTLINE, 3 NUMBER, 4 BULLET.
                    if (body != null) {
                        String[] kinds = {"NONE", "OUTLINE", "NUMBER", "BULLET"};
                        body.numbering = new NumberingRef();
                        body.numbering.kind = java.util.Arrays.asList(kinds).indexOf(attributes.getValue("type")) + 1;
                        body.numbering.label = attributes.getValue("idRef");
                        body.numbering.level = (byte) MathUtils.parseInt(attributes.getValue("level"));
                    }
                    break;
                case "hc:intent":
                    if (body != null) {
                        body.indent = new IndentStyle();
                        body.indent.spec.amount = MathUtils.parseInt(attributes.getValue("value"));
                    }
                    break;
                case "hh:lineSpacing":
                    if (body != null) {
                        body.spacing = new LineSpacing();
                        body.spacing.mode = "PERCENT".equals(attributes.getValue("type")) ? 1 : 2;
                        body.spacing.value = MathUtils.parseInt(attributes.getValue("value"));
                    }
                    break;
                case "hh:borderFill":
                    borderFill = new FourSideBorders();
                    borderFill.id = attributes.getValue("id");
                    tables.borderFills.items.add(borderFill);
                    break;
                case "hh:leftBorder":
                case "hh:rightBorder":
                case "hh:topBorder":
                case "hh:bottomBorder":
                    if (borderFill != null) {
                        BorderSide side = new BorderSide();
                        side.type = java.util.Arrays.asList(LINE_TYPES).indexOf(attributes.getValue("type")) + 1;
                        side.thickness = attributes.getValue("width");
                        side.color = attributes.getValue("color");
                        if (name.equals("hh:leftBorder")) borderFill.left = side;
                        else if (name.equals("hh:rightBorder")) borderFill.right = side;
                        else if (name.equals("hh:topBorder")) borderFill.top = side;
                        else borderFill.bottom = side;
                    }
                    break;
                case "hc:winBrush":
                    // A solid face colour; "none" fails to parse and draws nothing.
                    if (borderFill != null) {
                        borderFill.fill = new FillSpec();
                        borderFill.fill.solid = new WinBrush();
                        borderFill.fill.solid.color = attributes.getValue("faceColor");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void endElement(String uri, String localName, String name) {
            switch (name) {
                case "hh:fontface":
                    fontFace = null;
                    break;
                case "hh:charPr":
                    font = null;
                    break;
                case "hh:paraPr":
                    body = null;
                    break;
                case "hh:borderFill":
                    borderFill = null;
                    break;
                default:
                    break;
            }
        }
    }
}
