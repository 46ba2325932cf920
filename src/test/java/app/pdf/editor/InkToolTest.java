package app.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.annotation.InkController;
import app.dispatch.DelegateHandler;
import app.task.TaskRunner;
import pdf.editor.ui.TaskSubmitter;

/** The PDF editor's pen and shape tools, as DocumentActivity.createUI wires the pager and its page views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InkToolTest {
    private final DocumentActivity activity = createActivity();
    private final PdfEditorSession document = new PdfEditorSession(new PdfCore(0L));
    private final ReadingLayoutHost pager = new ReadingLayoutHost(activity, activity);
    private final PdfPageView page;
    private long time = SystemClock.uptimeMillis();

    public InkToolTest() {
        TaskSubmitter submitter = activity.editTaskSubmitter = new TaskSubmitter(pager.getDirectEditor());
        activity.editDelegate = new DelegateHandler(submitter);
        pager.setAdapter(new DocumentPagerAdapter(activity, document, new TaskRunner(pager.getDirectEditor()), submitter));
        Bitmap front = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        page = new PdfPageView(activity, document, new Point(600, 800), front, front);
        // A 300 x 400 point page fits the 600 x 800 view at 2 pixels a point.
        page.loadPage(0, new PointF(300, 400), false);
        page.layout(0, 0, 600, 800);
        pager.childViews.put(0, page);
    }

    private static DocumentActivity createActivity() {
        // App.attachBaseContext builds the settings store that every screen reads its language from.
        app.print.SettingsStore.instance = new app.print.SettingsStore(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(DocumentActivity.class).get();
    }

    @After
    public void dropSettings() {
        app.print.SettingsStore.instance = null;
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time += 16, action, x, y, 0);
        pager.onTouchEvent(event);
        event.recycle();
    }

    private void settle() throws Exception {
        pager.getDirectEditor().worker.submit(() -> { }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void penStrokeIsCapturedInPagePoints() throws Exception {
        pager.setToolMode(EditorTool.Ink);
        InkController ink = page.inkController;
        assertNotNull(ink);
        settle();
        assertNotNull(ink.loader.loaded);
        touch(MotionEvent.ACTION_DOWN, 60, 80);
        touch(MotionEvent.ACTION_MOVE, 120, 160);
        touch(MotionEvent.ACTION_MOVE, 180, 240);
        List<PointF> points = ink.previewPath.points();
        assertEquals(3, points.size());
        assertEquals(90f, points.get(2).x, 0.01f);
        assertEquals(120f, points.get(2).y, 0.01f);
        touch(MotionEvent.ACTION_UP, 180, 240);
        assertFalse(ink.recorder.active);
        assertTrue(ink.previewPath.points().isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private List<PointF> dragShape(EditorTool tool, float x1, float y1, float x2, float y2) {
        pager.setToolMode(tool);
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        touch(MotionEvent.ACTION_MOVE, x2, y2);
        return page.inkController.previewPath.points();
    }

    @Test
    public void shapeToolsDrawTheirOutlineAndEndOnLiftOrCancel() {
        // The oval is previewed as 32 segments in the dragged bounds (page points 30,40 to 90,120).
        List<PointF> oval = dragShape(EditorTool.ShapeCircle, 60, 80, 180, 240);
        assertEquals(33, oval.size());
        assertEquals(90f, oval.get(0).x, 0.01f);
        assertEquals(80f, oval.get(0).y, 0.01f);
        assertEquals(120f, oval.get(8).y, 0.01f);
        touch(MotionEvent.ACTION_UP, 180, 240);
        InkController ink = page.inkController;
        assertNull(ink.shapeStart);
        assertTrue(ink.previewPath.points().isEmpty());
        // The engine stand-in adds no annotation, so nothing waits for the page to render.
        assertTrue(ink.pendingStrokes.items.isEmpty());

        List<PointF> line = dragShape(EditorTool.ShapeLine, 60, 80, 180, 240);
        assertEquals(2, line.size());
        assertEquals(30f, line.get(0).x, 0.01f);
        assertEquals(120f, line.get(1).y, 0.01f);
        touch(MotionEvent.ACTION_CANCEL, 180, 240);
        assertNull(ink.shapeStart);
        assertTrue(ink.previewPath.points().isEmpty());

        // A rectangle dragged up and left is the sorted box, closed at its first corner.
        List<PointF> box = dragShape(EditorTool.ShapeSquare, 180, 240, 60, 80);
        assertEquals(5, box.size());
        assertEquals(30f, box.get(0).x, 0.01f);
        assertEquals(40f, box.get(0).y, 0.01f);
        assertEquals(90f, box.get(2).x, 0.01f);
        assertEquals(120f, box.get(2).y, 0.01f);
        assertEquals(box.get(0).x, box.get(4).x, 0.01f);
    }

    @Test
    public void strokeKeepsOnlyPointsOnThePage() {
        pager.setToolMode(EditorTool.Ink);
        InkController ink = page.inkController;
        // A press off the page starts nothing; the first move on it begins the stroke.
        touch(MotionEvent.ACTION_DOWN, 650, 80);
        assertFalse(ink.recorder.active);
        touch(MotionEvent.ACTION_MOVE, 100, 100);
        assertTrue(ink.recorder.active);
        int captured = ink.previewPath.points().size();
        // A move off the page adds no point and only marks the move as pending.
        touch(MotionEvent.ACTION_MOVE, 700, 100);
        assertTrue(ink.recorder.pendingMove);
        assertEquals(captured, ink.previewPath.points().size());
        touch(MotionEvent.ACTION_MOVE, 200, 100);
        assertFalse(ink.recorder.pendingMove);
        assertEquals(100f, ink.previewPath.points().get(captured).x, 0.01f);
        // A lift off the page still ends the stroke.
        touch(MotionEvent.ACTION_UP, 700, 100);
        assertFalse(ink.recorder.active);
        assertTrue(ink.previewPath.points().isEmpty());
    }

    @Test
    public void inkSessionLoadsOncePerPageRender() throws Exception {
        pager.setToolMode(EditorTool.Ink);
        InkController ink = page.inkController;
        settle();
        long generation = ink.loader.generation;
        Object loaded = ink.loader.loaded;
        assertEquals(0, ink.loader.loaded.page);
        // Another setting applied to the page keeps the ink already loaded for this render.
        pager.setAnnotationStrokeWidth(6f);
        settle();
        assertEquals(generation, ink.loader.generation);
        assertTrue(loaded == ink.loader.loaded);
        // A new render of the page makes the loaded ink stale: the next session loads it again.
        page.loadPage(0, new PointF(300, 400), false);
        pager.setAnnotationStrokeWidth(5f);
        assertTrue(ink.loader.loading);
        settle();
        assertFalse(ink.loader.loading);
        assertTrue(ink.loader.generation > generation);
    }
}
