package app.render;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A table in the paragraph after another is drawn below it, one in a cell inside the cell (render.factory.TableRenderer hands the paragraph's top and left to the table). */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HwpxTableTopTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    /** The lowest row with dark text pixels (or, when red, the highest red row) in the page's content area. */
    static int edge(Bitmap page, boolean red) {
        int found = -1;
        for (int y = (int) Math.ceil(9920 * page.getWidth() / 59528f); y < page.getHeight() / 3; y++) {
            for (int x = (int) (8504 * page.getWidth() / 59528f) + 2; x < page.getWidth() / 2; x++) {
                int p = page.getPixel(x, y);
                if (red ? p == Color.RED : p != Color.RED && (p & 0xff) < 0x80) {
                    if (red) return y;
                    found = y;
                }
            }
        }
        return found;
    }

    @Test
    public void aTableStartsBelowTheParagraphBeforeIt() throws Exception {
        HwpxPageLoader text = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        text.load(HwpxPageLoaderTest.hwpx(dir.newFile("p.hwpx"), true, "Before the table"));
        int textBottom = edge(text.renderPage(0), false);
        HwpxPageLoader table = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        table.load(HwpxPageLoaderTest.hwpx(dir.newFile("t.hwpx"), true, "Before the table", "<TABLE>"));
        int tableTop = edge(table.renderPage(0), true);
        assertTrue("text ends at " + textBottom, textBottom > 0);
        assertTrue("table fill starts at " + tableTop + ", text ends at " + textBottom, tableTop > textBottom);
    }

    @Test
    public void aTableInACellStartsAtTheCellsLeft() throws Exception {
        HwpxPageLoader loader = new HwpxPageLoader(RuntimeEnvironment.getApplication());
        // The second cell's text run holds the same table again, whose first cell is red.
        String nested = HwpxPageLoaderTest.TABLE.replace("<hp:t>Cell B</hp:t>", HwpxPageLoaderTest.TABLE);
        loader.load(HwpxPageLoaderTest.hwpx(dir.newFile("n.hwpx"), true, "Before the table", "</hp:t>" + nested + "<hp:t>"));
        Bitmap page = loader.renderPage(0);
        int right = -1;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) if (page.getPixel(x, y) == Color.RED) right = Math.max(right, x);
        }
        assertTrue("red ends at " + right, right > (8504 + 20000 + 20000) * page.getWidth() / 59528f);
    }
}
