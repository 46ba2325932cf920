package app.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** An HWPX package read, laid out into pages and drawn, as the HWP to PDF conversion (CompatUtils) runs the loader. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwpxPageLoaderTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** An A4 page, portrait, with 30 mm side margins (HWP units, 1/7200 inch). */
    static final String SECTION_PAGE = "<hp:secPr><hp:pagePr landscape=\"WIDELY\" width=\"59528\" height=\"84186\">"
            + "<hp:margin header=\"4252\" footer=\"4252\" gutter=\"0\" left=\"8504\" right=\"8504\" top=\"5668\" bottom=\"4252\"/>"
            + "</hp:pagePr></hp:secPr>";

    /** An HWPX package of one section; the first paragraph carries the page when pageProperties, and "<TABLE>" stands for a paragraph holding TABLE. */
    static File hwpx(File file, boolean pageProperties, String... paragraphs) throws Exception {
        StringBuilder section = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><hs:sec xmlns:hs=\"http://www.hancom.co.kr/hwpml/2011/section\" xmlns:hp=\"http://www.hancom.co.kr/hwpml/2011/paragraph\">");
        int id = 1;
        for (String p : paragraphs) {
            if (p.equals("<TABLE>")) {
                section.append("<hp:p id=\"").append(id++).append("\" paraPrIDRef=\"0\" styleIDRef=\"0\"><hp:run charPrIDRef=\"0\">").append(TABLE).append("</hp:run></hp:p>");
                continue;
            }
            section.append("<hp:p id=\"").append(id++).append("\" paraPrIDRef=\"0\" styleIDRef=\"0\"><hp:run charPrIDRef=\"0\">")
                    .append(id == 2 && pageProperties ? SECTION_PAGE : "").append("<hp:t>")
                    .append(p).append("</hp:t></hp:run></hp:p>");
        }
        section.append("</hs:sec>");
        String header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><hh:head xmlns:hh=\"http://www.hancom.co.kr/hwpml/2011/head\"><hh:refList>"
                + "<hh:fontfaces><hh:fontface lang=\"HANGUL\"><hh:font id=\"0\" face=\"Arial\"/></hh:fontface></hh:fontfaces>"
                + "<hh:charProperties><hh:charPr id=\"0\" height=\"1000\" textColor=\"#000000\"><hh:fontRef hangul=\"0\"/></hh:charPr></hh:charProperties>"
                + "<hh:paraProperties><hh:paraPr id=\"0\"><hh:align horizontal=\"LEFT\"/></hh:paraPr></hh:paraProperties>"
                + "<hh:borderFills><hh:borderFill id=\"1\"><hh:leftBorder type=\"SOLID\" width=\"0.5 mm\" color=\"#000000\"/>"
                + "<hh:rightBorder type=\"SOLID\" width=\"0.5 mm\" color=\"#000000\"/><hh:topBorder type=\"SOLID\" width=\"0.5 mm\" color=\"#000000\"/>"
                + "<hh:bottomBorder type=\"SOLID\" width=\"0.5 mm\" color=\"#000000\"/><hc:fillBrush xmlns:hc=\"http://www.hancom.co.kr/hwpml/2011/core\"><hc:winBrush faceColor=\"#FF0000\" hatchColor=\"#000000\" alpha=\"0\"/></hc:fillBrush></hh:borderFill></hh:borderFills>"
                + "</hh:refList></hh:head>";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/hwp+zip".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("Contents/header.xml"));
            zip.write(header.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("Contents/section0.xml"));
            zip.write(section.toString().getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** The text of a section's paragraphs, run by run, as the reader decoded them. */
    static List<String> texts(app.model.document.DocumentState document) {
        List<String> texts = new ArrayList<>();
        for (Object paragraph : ((content.Section) document.sectionList.items.get(0)).items) {
            StringBuilder text = new StringBuilder();
            for (paragraph.RunGroup run : ((paragraph.ParagraphNode) paragraph).runs) {
                for (Object item : run.items) {
                    if (item instanceof paragraph.ParagraphContent) text.append(((paragraph.ParagraphContent) item).text);
                }
            }
            texts.add(text.toString());
        }
        return texts;
    }

    @Test
    public void hwpxParagraphsAreReadLaidOutAndDrawnOnAPage() throws Exception {
        File in = hwpx(dir.newFile("a.hwpx"), true, "Hello HWPX world", "Second paragraph");
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        assertEquals(Arrays.asList("Hello HWPX world", "Second paragraph"), texts(loader.decode(in)));
        loader.load(in);
        assertEquals(3, loader.state);
        assertEquals(1, loader.getPageCount());
        // A4 keeps its proportions at the screen's width.
        assertEquals(84186.0 / 59528, (double) loader.getPageHeight() / loader.getPageWidth(), 0.01);
        Bitmap page = loader.renderPage(0);
        int inked = 0;
        for (int y = 0; y < page.getHeight() / 4; y++) {
            for (int x = page.getWidth() / 8; x < page.getWidth() / 2; x++) if ((page.getPixel(x, y) & 0xff) < 0xc0) inked++;
        }
        assertTrue("the paragraphs' text is drawn at the top left", inked > 20);
        assertNull(loader.renderPage(1));
    }

    /** A paragraph holding a one-row table of two cells, the first filled red, 20000 x 6000 units each. */
    static final String TABLE = "<hp:tbl rowCnt=\"1\" colCnt=\"2\" borderFillIDRef=\"1\"><hp:sz width=\"40000\" height=\"6000\"/><hp:pos treatAsChar=\"1\" affectLSpacing=\"0\" vertRelTo=\"PARA\" horzRelTo=\"PARA\" vertAlign=\"TOP\" horzAlign=\"LEFT\" vertOffset=\"0\" horzOffset=\"0\"/><hp:tr>"
            + "<hp:tc borderFillIDRef=\"1\"><hp:subList><hp:p id=\"10\" paraPrIDRef=\"0\"><hp:run charPrIDRef=\"0\"><hp:t>Cell A</hp:t></hp:run></hp:p></hp:subList>"
            + "<hp:cellAddr colAddr=\"0\" rowAddr=\"0\"/><hp:cellSpan colSpan=\"1\" rowSpan=\"1\"/><hp:cellSz width=\"20000\" height=\"6000\"/><hp:cellMargin left=\"510\" right=\"510\" top=\"141\" bottom=\"141\"/></hp:tc>"
            + "<hp:tc borderFillIDRef=\"0\"><hp:subList><hp:p id=\"11\" paraPrIDRef=\"0\"><hp:run charPrIDRef=\"0\"><hp:t>Cell B</hp:t></hp:run></hp:p></hp:subList>"
            + "<hp:cellAddr colAddr=\"1\" rowAddr=\"0\"/><hp:cellSpan colSpan=\"1\" rowSpan=\"1\"/><hp:cellSz width=\"20000\" height=\"6000\"/><hp:cellMargin left=\"510\" right=\"510\" top=\"141\" bottom=\"141\"/></hp:tc>"
            + "</hp:tr></hp:tbl>";

    @Test
    public void aTableCellIsFilledWithItsBorderFillFromTheLeftMargin() throws Exception {
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        loader.load(hwpx(dir.newFile("t.hwpx"), true, "Before the table", "<TABLE>", "After the table"));
        assertEquals(3, loader.state);
        Bitmap page = loader.renderPage(0);
        int left = page.getWidth(), right = -1;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (page.getPixel(x, y) == android.graphics.Color.RED) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        float scale = page.getWidth() / 59528f;
        assertEquals(8504 * scale, left, 2);
        // The first cell only: 20000 units wide, its border drawn over the fill's edges.
        assertEquals((8504 + 20000) * scale, right, 3);
    }

    @Test
    public void longTextFlowsOntoMorePages() throws Exception {
        String[] paragraphs = new String[120];
        Arrays.fill(paragraphs, "A line of text in a long document");
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        loader.load(hwpx(dir.newFile("long.hwpx"), true, paragraphs));
        assertEquals(3, loader.state);
        assertTrue(loader.getPageCount() > 1);
    }

    @Test
    public void eachSectionKeepsItsOwnOrientation() throws Exception {
        File one = hwpx(dir.newFile("one.hwpx"), true, "Portrait section");
        File two = dir.newFile("two.hwpx");
        try (java.util.zip.ZipFile in = new java.util.zip.ZipFile(one);
             ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(two))) {
            for (String name : new String[]{"mimetype", "Contents/header.xml", "Contents/section0.xml"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(in.getInputStream(in.getEntry(name)).readAllBytes());
            }
            // The second section turns the same paper to landscape.
            String section = new String(in.getInputStream(in.getEntry("Contents/section0.xml")).readAllBytes(), StandardCharsets.UTF_8);
            zip.putNextEntry(new ZipEntry("Contents/section1.xml"));
            zip.write(section.replace("WIDELY", "NARROWLY").getBytes(StandardCharsets.UTF_8));
        }
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        ArrayList pages = loader.openPage(1080, loader.decode(two)).lines;
        app.bitmap.PageBounds portrait = (app.bitmap.PageBounds) pages.get(0);
        app.bitmap.PageBounds landscape = (app.bitmap.PageBounds) pages.get(1);
        assertEquals(84186.0 / 59528, portrait.height / portrait.width, 0.01);
        assertEquals(59528.0 / 84186, landscape.height / landscape.width, 0.01);
    }

    @Test
    public void aSectionWithoutPagePropertiesFailsTheLoad() throws Exception {
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        loader.load(hwpx(dir.newFile("b.hwpx"), false, "No page"));
        assertEquals(4, loader.state);
        assertFalse(loader.isPageValid(0));
    }
}
