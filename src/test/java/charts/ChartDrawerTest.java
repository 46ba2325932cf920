package charts;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The OOXML chart of an HWP OLE object, drawn into its box as the HWP page renderer draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class ChartDrawerTest {
    private static final int BLUE = Color.rgb(68, 114, 196);
    private static final int ORANGE = Color.rgb(237, 125, 49);

    private static String chart(String kind, double[]... series) {
        StringBuilder xml = new StringBuilder("<c:chartSpace xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"><c:chart><c:plotArea><c:")
                .append(kind).append(">");
        for (double[] values : series) {
            xml.append("<c:ser><c:val><c:numRef><c:numCache>");
            for (int i = 0; i < values.length; i++) xml.append("<c:pt idx=\"").append(i).append("\"><c:v>").append(values[i]).append("</c:v></c:pt>");
            xml.append("</c:numCache></c:numRef></c:val></c:ser>");
        }
        return xml.append("</c:").append(kind).append("></c:plotArea></c:chart></c:chartSpace>").toString();
    }

    private static Bitmap draw(byte[] contents) {
        Bitmap bitmap = Bitmap.createBitmap(220, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        ChartDrawer.draw(new ByteArrayInputStream(contents), new Canvas(bitmap), 10, 10, 200, 100, new Paint());
        return bitmap;
    }

    @Test
    public void barsStandOnTheZeroLineOnePerSeriesAndPoint() {
        // Two points, two series; values 0..4 over 100 px. Slot 100 px, bars 40 px wide.
        Bitmap bitmap = draw(chart("barChart", new double[] {4, 2}, new double[] {1, 3}).getBytes(StandardCharsets.UTF_8));
        assertEquals(BLUE, bitmap.getPixel(40, 20));       // series 1, point 1: full height
        assertEquals(ORANGE, bitmap.getPixel(80, 90));     // series 2, point 1: a quarter
        assertEquals(Color.WHITE, bitmap.getPixel(80, 70));
        assertEquals(BLUE, bitmap.getPixel(140, 70));      // series 1, point 2: half
        assertEquals(Color.WHITE, bitmap.getPixel(140, 50));
        assertEquals(ORANGE, bitmap.getPixel(180, 40));    // series 2, point 2: three quarters
    }

    @Test
    public void pieSlicesStartAtTheTopClockwiseFromAZippedPackage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("xl/charts/_rels/chart1.xml.rels"));
            zip.write("<Relationships/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("xl/charts/chart1.xml"));
            zip.write(chart("pieChart", new double[] {1, 3}).getBytes(StandardCharsets.UTF_8));
        }
        Bitmap bitmap = draw(bytes.toByteArray());
        // Circle of radius 50 around (110, 60): the first quarter (top right) is the first point's.
        assertEquals(BLUE, bitmap.getPixel(130, 40));
        assertEquals(ORANGE, bitmap.getPixel(130, 80));
        assertEquals(ORANGE, bitmap.getPixel(90, 40));
        assertEquals(Color.WHITE, bitmap.getPixel(15, 15));
    }
}
