package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import app.forms.FormField;
import app.sheet.BottomSheetView;
import app.sheet.ChromeSheet;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.sheet.SheetController;
import app.state.TaggedDispatcher;
import app.task.TaskKey;
import event.FilesChangedEvent;

/**
 * Static helpers shared by the viewer, the form sheets and the shape renderers.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Called once a hidden string has been read; its string table is not part of this build, so there is nothing to set up. */
    public static void initialize() {
    }

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int round(float value) {
        return Math.round(value);
    }

    /** A large price shown in whole units. */
    public static int roundPrice(float price) {
        return Math.round(price);
    }

    /**
     * Adds a poly-Bezier through x,y pairs: the first point starts the path, each following three
     * points are two control points and an end point, and points left over are joined by lines.
     */
    public static void addCurvePath(Path path, float[] coords) {
        int count = coords.length / 2;
        if (count == 0) {
            return;
        }
        path.moveTo(coords[0], coords[1]);
        int i = 1;
        while (i + 2 < count) {
            path.cubicTo(coords[2 * i], coords[2 * i + 1], coords[2 * i + 2], coords[2 * i + 3],
                    coords[2 * i + 4], coords[2 * i + 5]);
            i += 3;
        }
        while (i < count) {
            path.lineTo(coords[2 * i], coords[2 * i + 1]);
            i++;
        }
    }

    /** The largest square inside the bounds, on the same centre. */
    public static RectF toSquare(RectF bounds) {
        float half = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        return new RectF(cx - half, cy - half, cx + half, cy + half);
    }

    /**
     * The transform of a shape moved to new bounds: the shape keeps its current transform, as the
     * crop reset does (a copy, identity for null), so only the bounds change.
     */
    public static android.graphics.Matrix matrixFor(RectF bounds, android.graphics.Matrix matrix) {
        return matrix == null ? new android.graphics.Matrix() : new android.graphics.Matrix(matrix);
    }

    /** Title of a form field sheet. */
    public static String titleFor(Activity activity, FormField field, int titleRes) {
        return activity.getString(titleRes);
    }

    /**
     * Shows a form sheet over the activity. A sheet with text input resizes with the keyboard; any
     * other sheet hides the keyboard.
     */
    public static SheetController showSheet(Activity activity, BottomSheetView sheet, boolean textInput, DismissListener listener) {
        return ChromeSheet.show(activity, sheet, textInput, !textInput, listener);
    }

    /** A sheet's results still count while its activity lives and the sheet is open. */
    public static boolean isSheetActive(Activity activity, SheetController sheet, AtomicBoolean open) {
        return sheet != null && open.get() && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Marks the sheet closed. When it closed without a delivered result, the request is completed
     * once as unchanged.
     */
    public static void onSheetDismissed(DismissReason reason, AtomicBoolean open, AtomicBoolean delivered, AtomicBoolean settled, TaskKey request, TaggedDispatcher callbacks) {
        open.set(false);
        if (!delivered.get() && settled.compareAndSet(false, true)) {
            callbacks.dispatch(request, false, null);
        }
    }

    /** The options of a choice field, one a line. */
    public static String joinOptions(String[] options) {
        return options == null ? "" : String.join("\n", options);
    }

    public static String describeValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * Image bytes as a page can hold them: JPEG and PNG stay as they are, another format that
     * Android decodes becomes PNG, and undecodable bytes are returned unchanged.
     */
    public static byte[] sanitize(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return bytes;
        }
        boolean jpeg = (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
        boolean png = (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        if (jpeg || png) {
            return bytes;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return bytes;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }

    /** Tells the open screens that the documents on storage changed, so their file lists reload. */
    public static void notifyFilesChanged(Activity activity) {
        EventBus.getDefault().post(new FilesChangedEvent());
    }
}
