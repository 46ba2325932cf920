/*
 * Bundles many unrelated callback implementations in one class, and the mode field selects how
 * evaluate, isSupported, toString, getPixelConversion and create behave. The static helpers
 * hit-test positions against annotation quads. collectCurves picks the annotations whose index
 * lies in a range, and distanceToCurve and buildSegments turn those into one covering quad per
 * text run. findNearestIndex and findClosestIndex measure a point against quads through
 * distanceToOutline. Other methods parse a settings JSON object, map install result codes to log
 * lines, forward unhandled Rx errors and trim repeated stack frames. The one-argument constructor
 * fixes mode to 11, while the two-argument one takes any mode, as TriangleEdgeTreatment does when
 * it overrides addEdgePath.
 */
package material.shape;

import com.google.android.material.shape.ShapePath;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.datastore.preferences.protobuf.AppStatics;

import annotation.PageAnnotation;
import annotation.Quad;
import annotation.RecordGroup;
import annotation.TextRun;

import app.core.NoOpCore;
import app.log.AppLogger;
import app.settings.CacheEntry;
import app.settings.SettingsParser;
import app.sized.SizedName;
import app.state.IntMath;
import app.state.TaggedDispatcher;
import app.tasks4.TaskRunnable;
import app.time.Timestamped;

import callbacks.ResultCallback;

import com.facebook.internal.IntHolder;

import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvj;

import database.CleanupReference;
import database.ReferenceHolder;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import model.UserData;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import geometry.DocumentUtils;

import logging.LogSink;

import ml.scoring.ScoreFunction;
import ml.text.TextElement;

import processing.FrameProcessor;

import profile.ResultListener;

import reporting.Reporter;

import stacktrace.StackTraceTransformer;

import tabindicator.PreferenceHelper;

import ui.popup.LockHolder;

import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.json.JSONException;
import org.json.JSONObject;
import org.scilab.forge.jlatexmath.TeXEnvironment;
import org.scilab.forge.jlatexmath.TeXFont;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.UnitConversion;

public class CompositeHandler
    implements ComponentFactory,
        com.facebook.TokenRefreshSpec,
        com.google.android.libraries.vision.visionkit.pipeline.alt.a_2,
        LogSink,
        ResultListener,
        SettingsParser,
        StackTraceTransformer,
        Reporter,
        Consumer,
        Timestamped,
        zzu,
        ScoreFunction,
        UnitConversion {

    /**
     * Selects the branch taken by the mode-switched methods; it is fixed at construction.
     */
    public final int mode;

    /**
     * exponent is modulus - 2 and bitCount is its bit length, so modulus 11 gives exponent 9
     * (binary 1001) and bitCount 4. The starting value -modulus is refined four times through
     * IntMath.mulAddMul before it is passed to inversePowerOfTwo.
     */
    public CompositeHandler(int modulus) {
        // mode is 11 for every modulus; the argument only drives the setup below.
        this.mode = 11;

        final HashMap<Integer, Integer> map = new HashMap<>();
        int exponent = modulus - 2;
        int bitCount = 32 - Integer.numberOfLeadingZeros(exponent);
        int negModulus = -modulus;
        int inverse = IntMath.mulAddMul(negModulus, negModulus, 2, negModulus);
        inverse = IntMath.mulAddMul(negModulus, inverse, 2, inverse);
        inverse = IntMath.mulAddMul(negModulus, inverse, 2, inverse);
        inverse = IntMath.mulAddMul(negModulus, inverse, 2, inverse);

        // For each bit position k below bitCount, caches a result keyed by 2^(k-1), and another
        // keyed by the exponent's bits below 2^k when bit k is set. Keys under 64 are never
        // stored, and containsKey prevents repeat work. With exponent 9 no key reaches 64, so the
        // map stays empty.
        for (int k = 1; k < bitCount; ++k) {
            int left = 1 << (k - 1);
            if (left >= 64 && !map.containsKey(left)) {
                map.put(left, inversePowerOfTwo(modulus, inverse, left));
            }
            int level = 1 << k;
            if ((exponent & level) != 0) {
                int right = (level - 1) & exponent;
                if (right >= 64 && !map.containsKey(right)) {
                    map.put(right, inversePowerOfTwo(modulus, inverse, right));
                }
            }
        }
    }

    public CompositeHandler(int mode, byte paramByte) {
        this.mode = mode;
    }

    /**
     * Falls back to an empty name with refresh time -1 in three cases: empty input, which is
     * logged; any exception, which is reported and logged; and, silently, a missing data object or
     * a propertyName other than onedtid, compared ignoring case.
     */
    public static SizedName parseOneDtId(final String s) {
        if (TextUtils.isEmpty(s)) {
            AppLogger.warn("%s : empty one dt", "OneDTParser");
            return new SizedName("", -1L);
        }
        try {
            final JSONObject optJSONObject = new JSONObject(s).optJSONObject("data");
            if (optJSONObject != null && "onedtid".equalsIgnoreCase(optJSONObject.optString("propertyName", ""))) {
                // propertyValue defaults to empty and refreshTime to -1 when absent.
                return new SizedName(optJSONObject.optString("propertyValue", ""), optJSONObject.optLong("refreshTime", -1L));
            }
        }
        catch (Exception ex) {
            com.digitalturbine.ignite.authenticator.events.a_2.a(
                    com.digitalturbine.ignite.authenticator.events.c_2.ONE_DT_PARSE_ERROR, ex);
            AppLogger.warn("%s : failed parse one dt", "OneDTParser");
        }
        return new SizedName("", -1L);
    }

    /**
     * Measures from (ax, ay) to the quad that c_2.coveringQuad returns for the run's annotations
     * and margins, taking the square root of distanceToOutline's result. A run with no styled
     * annotations is infinitely far away.
     */
    public static float distanceToCurve(final RecordGroup recordGroup, final TextRun run, final float ax, final float ay) {
        final ArrayList<Quad> list = collectCurves(recordGroup, run.start, run.end);
        if (list.isEmpty()) {
            return Float.POSITIVE_INFINITY;
        }
        return (float) Math.sqrt(distanceToOutline(com.bumptech.glide.c_2.coveringQuad(list, run.marginLeft, run.marginTop, run.marginRight, run.marginBottom), ax, ay));
    }

    /**
     * Starts from 1. For each full 32 bits of bits, it adds the low 32 bits of inverse*result,
     * read unsigned, times modulus to result and keeps the high 32 bits. A final step does the
     * same with only the low remaining bits of the product and a shift by the remainder. bits 40
     * takes one 32-bit step and then one 8-bit step; bits 0 returns 1 unchanged.
     */
    public static int inversePowerOfTwo(int modulus, int inverse, int bits) {
        int result = 1;
        for (; bits >= 32; bits -= 32) {
            result = (int) ((0xffffffffL & inverse * result) * modulus + result >>> 32);
        }
        if (bits > 0) {
            // -1 >>> -bits leaves the low bits set because shift counts are taken mod 32, so bits
            // 8 gives mask 0xFF and a shift by 8.
            return (int) ((0xffffffffL & (inverse * result & -1 >>> -bits)) * modulus + result >>> bits);
        }
        return result;
    }

    /**
     * Keeps, in list order, the style quad of each annotation whose left index lies in n..n2
     * inclusive. Annotations without a style are left out, and n greater than n2 yields an empty
     * list.
     */
    public static ArrayList<Quad> collectCurves(final RecordGroup recordGroup, final int n, final int n2) {
        final ArrayList<Quad> list = new ArrayList<Quad>();
        for (final PageAnnotation pageAnnotation : (List<PageAnnotation>) recordGroup.items) {
            if (pageAnnotation.left < n || pageAnnotation.left > n2) {
                continue;
            }
            if (pageAnnotation.style == null) {
                continue;
            }
            list.add(pageAnnotation.style);
        }
        return list;
    }

    /**
     * Returns the left index of the closest unlocked, styled annotation whose squared outline
     * distance is at most max squared, or -1 for a null group, a non-finite point or no match. A
     * non-finite max becomes 0 and a negative one is raised to 0, so then only points inside a
     * quad match. With max 3, an outline at squared distance 4 (2 units) still qualifies.
     */
    public static int findNearestIndex(final RecordGroup recordGroup, final float s, final float s2, float max) {
        final int n = -1;
        if (recordGroup == null) {
            return n;
        }
        if (!Float.isNaN(s) && !Float.isInfinite(s) && !Float.isNaN(s2) && !Float.isInfinite(s2)) {
            if (Float.isNaN(max) || Float.isInfinite(max)) {
                max = 0.0f;
            }
            else {
                max = Math.max(0.0f, max);
            }
            final float n2 = max * max;
            float n3 = Float.POSITIVE_INFINITY;
            int n4 = n;
            for (final PageAnnotation pageAnnotation : (List<PageAnnotation>) recordGroup.items) {
                if (pageAnnotation.locked) {
                    continue;
                }
                if (pageAnnotation.style == null) {
                    continue;
                }
                final float outline = distanceToOutline(pageAnnotation.style, s, s2);
                // Using >= against the best so far keeps the earliest annotation on ties.
                if (outline > n2 || outline >= n3) {
                    continue;
                }
                n4 = pageAnnotation.left;
                n3 = outline;
            }
            return n4;
        }
        return n;
    }

    /**
     * Returns 0 when the point lies inside the quad. Otherwise it returns the smallest squared
     * distance to the quad's four edges, each edge passed as a segment against the degenerate
     * segment from (n, n2) to itself. points holds an x,y pair for each of four corners, eight
     * floats in all.
     */
    public static float distanceToOutline(final Quad quad2, final float n, final float n2) {
        final float[] points = quad2.getPoints();
        int corner = 0;
        if (DocumentUtils.quadContains(n, n2, points, 0)) {
            return 0.0f;
        }
        float min = Float.POSITIVE_INFINITY;
        // Walk the four edges, visiting the corners in the order 0, 1, 3, 2
        while (corner < 4) {
            // start and end are x offsets, so the edges run points[0]-points[2],
            // points[2]-points[6], points[6]-points[4] and points[4]-points[0], the last one
            // wrapping through % 4.
            int start = (corner < 2 ? corner : 5 - corner) * 2;
            corner++;
            int next = corner % 4;
            if (next >= 2) {
                next = 5 - next;
            }
            int end = next * 2;
            min = Math.min(min, DocumentUtils.segmentsDistanceSquared(n, n2, n, n2, points[start], points[start + 1], points[end], points[end + 1]));
        }
        return min;
    }

    /**
     * Builds one covering quad per text run that overlaps the index range; a null group or any
     * negative bound gives the empty dispatcher. The bounds may come in either order: first 7 and
     * last 3 cover 3..7, so a run spanning 5..10 contributes the annotations 5..7.
     */
    public static TaggedDispatcher buildSegments(final RecordGroup recordGroup, final int first, final int last) {
        if (recordGroup == null || first < 0 || last < 0) {
            return TaggedDispatcher.createEmpty();
        }
        final int intValue = Math.min(first, last);
        final int n = Math.max(first, last);
        final ArrayList<Quad> c = new ArrayList<Quad>();
        for (final TextRun run : (List<TextRun>) recordGroup.extras) {
            final int max = Math.max(intValue, run.start);
            final int min = Math.min(n, run.end);
            // The run and the range do not overlap.
            if (max > min) {
                continue;
            }
            final ArrayList<Quad> list = collectCurves(recordGroup, max, min);
            if (list.isEmpty()) {
                continue;
            }
            c.add(com.bumptech.glide.c_2.coveringQuad(list, run.marginLeft, run.marginTop, run.marginRight, run.marginBottom));
        }
        return new TaggedDispatcher(c.toArray(new Quad[0]));
    }

    /**
     * Resolves a point to an annotation index in three steps. An annotation whose quad contains
     * the point wins outright. Otherwise it finds the run with the nearest covering quad; if the
     * point lies within min(n4, half that run's thickness) of it, the nearest unlocked, styled
     * annotation on that run's row is taken. When neither applies, n is returned as the fallback.
     */
    public static int findClosestIndex(final RecordGroup recordGroup, final int n, final float n2, final float n3, final float n4) {
        // A tolerance of 0 means only a point inside a quad counts here.
        final int nearestIndex = findNearestIndex(recordGroup, n2, n3, 0.0f);
        if (nearestIndex >= 0) {
            return nearestIndex;
        }
        float min3 = Float.POSITIVE_INFINITY;
        TextRun textRun = null;
        if (recordGroup != null) {
            float min2 = Float.POSITIVE_INFINITY;
            for (final TextRun textRun3 : (List<TextRun>) recordGroup.extras) {
                final float distanceToCurve = distanceToCurve(recordGroup, textRun3, n2, n3);
                // Strict < keeps the first run on ties. Runs with no annotations sit at infinity,
                // so textRun stays null if every run is empty.
                if (distanceToCurve < min2) {
                    textRun = textRun3;
                    min2 = distanceToCurve;
                }
            }
        }
        // A negative n4 or thickness clamps the tolerance to 0; with n4 10 and thickness 6 the
        // tolerance is 3.
        final float max = Math.max(0.0f, Math.min(n4, textRun == null ? 0.0f : textRun.thickness * 0.5f));
        if (textRun != null && !(distanceToCurve(recordGroup, textRun, n2, n3) > max)) {
            int left = -1;
            for (final PageAnnotation pageAnnotation : (List<PageAnnotation>) recordGroup.items) {
                // Only annotations whose top matches the chosen run's row are considered, with no
                // distance limit.
                if (pageAnnotation.top != textRun.row) {
                    continue;
                }
                if (pageAnnotation.locked) {
                    continue;
                }
                if (pageAnnotation.style == null) {
                    continue;
                }
                final float outline = distanceToOutline(pageAnnotation.style, n2, n3);
                if (outline >= min3) {
                    continue;
                }
                left = pageAnnotation.left;
                min3 = outline;
            }
            if (left >= 0) {
                return left;
            }
        }
        return n;
    }

    @Override
    public String a() {
        return "fb_extend_sso_token";
    }

    /**
     * Expects a Throwable. Wraps it in OnErrorNotImplementedException and hands it to
     * RxJavaPlugins.onError, using a NullPointerException as the cause when it is null.
     */
    @Override
    public void accept(final Object o) {
        final Throwable error = (Throwable) o;
        RxJavaPlugins.onError(new OnErrorNotImplementedException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + error, (error == null) ? new NullPointerException() : error));
    }

    /**
     * Maps a result code to its name. Codes 6, 7 and 8 are logged as errors with s cast to
     * Throwable, so s must be a Throwable or null for them. Every other code is logged at debug
     * level, with an empty message for codes not listed, such as 9.
     */
    @Override
    public void onResult(final int n, final Object s) {
        String s2 = "";
        switch (n) {
            case 1: {
                s2 = "RESULT_INSTALL_SUCCESS";
                break;
            }
            case 2: {
                s2 = "RESULT_ALREADY_INSTALLED";
                break;
            }
            case 3: {
                s2 = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }
            case 4: {
                s2 = "RESULT_NOT_WRITABLE";
                break;
            }
            case 5: {
                s2 = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }
            case 6: {
                s2 = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }
            case 7: {
                s2 = "RESULT_IO_EXCEPTION";
                break;
            }
            case 8: {
                s2 = "RESULT_PARSE_EXCEPTION";
                break;
            }
            case 10: {
                s2 = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }
            case 11: {
                s2 = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }
        }
        if (n != 6 && n != 7 && n != 8) {
            Log.d("ProfileInstaller", s2);
            return;
        }
        Log.e("ProfileInstaller", s2, (Throwable) s);
    }

    /**
     * Writes to standard output as [LEVEL] message.
     */
    @Override
    public void log(final Level level, final String s) {
        System.out.println("[" + level + "] " + s);
    }

    @Override
    public void close(final long n, final long prev_control, final long prev_control2, final long prev_control3, final long n2) {
    }

    /**
     * Mode 3 builds a reference holder, registers a cleanup reference to it in its own set, and
     * starts a thread running TaskRunnable over the holder's queue and set. The thread is a
     * daemon, so it does not keep the JVM alive. Every other mode returns a NoOpCore.
     */
    @Override
    public Object create(final ComponentContainer frameConfig) {
        switch (mode) {
            case 3: {
                final ReferenceHolder referenceHolder = new ReferenceHolder();
                final LockHolder lock = new LockHolder(2);
                final ReferenceQueue referenceQueue = referenceHolder.queue;
                final Set set = referenceHolder.set;
                set.add(new CleanupReference(referenceHolder, referenceQueue, set, lock));
                final TaskRunnable taskRunnable = new TaskRunnable(referenceQueue, set, 3);
                Thread thread = new Thread(taskRunnable, "MlKitCleaner");
                thread.setDaemon(true);
                thread.start();
                return referenceHolder;
            }
        }
        return new NoOpCore();
    }

    @Override
    public CacheEntry parseSettings(PreferenceHelper tabHelper, final JSONObject jsonObject) throws JSONException {
        jsonObject.optInt("settings_version", 0);
        final int optInt2 = jsonObject.optInt("cache_duration", 3600);
        final double optDouble = jsonObject.optDouble("on_demand_upload_rate_per_minute", 10.0);
        final double optDouble2 = jsonObject.optDouble("on_demand_backoff_base", 1.2);
        final int optInt3 = jsonObject.optInt("on_demand_backoff_step_duration_seconds", 60);
        IntHolder exceptionEventLimit2;
        if (jsonObject.has("session")) {
            final int optInt4 = jsonObject.getJSONObject("session").optInt("max_custom_exception_events", 8);
            exceptionEventLimit2 = new IntHolder(optInt4, 2);
        }
        else {
            // Without a session object the limit is read from an empty object, so it is always the
            // default 8.
            final int optInt5 = new JSONObject().optInt("max_custom_exception_events", 8);
            exceptionEventLimit2 = new IntHolder(optInt5, 2);
        }
        final JSONObject jsonObject2 = jsonObject.getJSONObject("features");
        final boolean optBoolean = jsonObject2.optBoolean("collect_reports", true);
        final boolean optBoolean2 = jsonObject2.optBoolean("collect_anrs", false);
        final boolean optBoolean3 = jsonObject2.optBoolean("collect_build_ids", false);
        final UserData featureSet = new UserData(optBoolean, optBoolean2, optBoolean3, 1);
        long expiresAtMillis;
        if (jsonObject.has("expires_at")) {
            // expires_at is used as given, as an absolute time rather than an offset from now.
            expiresAtMillis = jsonObject.optLong("expires_at");
        }
        else {
            // cache_duration is in seconds, and 1000L keeps the multiplication in long, so 3600
            // gives now plus 3,600,000 ms.
            expiresAtMillis = System.currentTimeMillis() + optInt2 * 1000L;
        }
        return new CacheEntry(expiresAtMillis, exceptionEventLimit2, featureSet, optDouble, optDouble2, optInt3);
    }

    /**
     * Evaluates the function chosen by mode. value holds the arguments, and min, used only by mode
     * 24, is how many of them to read. Mode 22 is asinh via ln(x + sqrt(x*x + 1)), mode 23 is the
     * constant e, mode 24 is the maximum, and every other mode gives the sign of value[0].
     */
    @Override
    public double evaluate(final double[] value, final int min) {
        switch (mode) {
            case 22: {
                final double x = value[0];
                return Math.log(Math.sqrt(x * x + 1.0) + x);
            }
            case 23: {
                return 2.718281828459045;
            }
            case 24: {
                double n;
                // With no arguments the result is Double.MAX_VALUE. Otherwise the scan starts from
                // the most negative double, so max(3, -2, 7) is 7.
                if (min == 0) {
                    n = Double.MAX_VALUE;
                }
                else {
                    n = -1.7976931348623157E308;
                    for (int i = 0; i < min; ++i) {
                        final double v = value[i];
                        if (v > n) {
                            n = v;
                        }
                    }
                }
                return n;
            }
            default: {
                // NaN compares false both ways and yields 0, as do 0 and -0.
                final double x = value[0];
                double n2 = 0.0;
                if (x > 0.0) {
                    n2 = 1.0;
                }
                else if (x < 0.0) {
                    n2 = -1.0;
                }
                return n2;
            }
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public String g() {
        return "oauth/access_token";
    }

    @Override
    public long getTimestamp() {
        // Milliseconds since boot, counting deep sleep and unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public long initialize(final byte[] array, final long n, final long n2, final long n3, final long n4, final long n5) {
        return 1L;
    }

    @Override
    public long initializeFrameBufferReleaseCallback(final long n) {
        return 1L;
    }

    @Override
    public long initializeFrameManager() {
        return 1L;
    }

    @Override
    public long initializeIsolationCallback() {
        return 1L;
    }

    @Override
    public long initializeResultsCallback() {
        return 1L;
    }

    @Override
    public void logError(final Level level, final String s, final Throwable error) {
        // error must be non-null; its stack trace follows the message on standard output.
        System.out.println("[" + level + "] " + s);
        error.printStackTrace(System.out);
    }

    @Override
    public float getPixelConversion(final TeXEnvironment environment) {
        // Mode 28 returns the em size of the environment's font at its current style, which
        // requires that font to be a DefaultTeXFont. Other modes scale 28.346457 by
        // TeXFormula.PIXELS_PER_POINT and divide by the environment size, so a size of 2 halves
        // the result.
        switch (mode) {
            case 28: {
                final TeXFont font = environment.getTeXFont();
                final int style = environment.getStyle();
                return ((org.scilab.forge.jlatexmath.DefaultTeXFont) font).getEM(style);
            }
            default: {
                final float fonts = TeXFormula.PIXELS_PER_POINT;
                return 28.346457F * fonts / environment.getSize();
            }
        }
    }

    @Override
    public void onBitmap(final Bitmap bitmap, final ResultCallback callback) {
    }

    // Collapses repeated cycles of frames, keeping at most ten repetitions of each
    @Override
    public StackTraceElement[] transform(final StackTraceElement[] elements) {
        // Maps each frame to the index where it last started a step, whether as a single frame or
        // as the head of a skipped cycle; repeats are detected by looking back to that index.
        final HashMap<StackTraceElement, Integer> lastIndices = new HashMap<>();
        final StackTraceElement[] trimmed = new StackTraceElement[elements.length];
        int trimmedLength = 0;
        int repeatCount = 1;
        int next;
        for (int index = 0; index < elements.length; index = next + 1) {
            final StackTraceElement element = elements[index];
            final Integer previousIndex = lastIndices.get(element);
            boolean repeated = false;
            int cycleLength = 0;
            // A frame seen before suggests a cycle of length index - previousIndex. It counts only
            // if the whole next cycle fits in the array and matches the previous one frame for
            // frame.
            if (previousIndex != null) {
                cycleLength = index - previousIndex;
                if (index + cycleLength <= elements.length) {
                    repeated = true;
                    for (int offset = 0; offset < cycleLength; offset++) {
                        if (!elements[previousIndex + offset].equals(elements[index + offset])) {
                            repeated = false;
                            break;
                        }
                    }
                }
            }
            if (repeated) {
                // The first pass of a cycle was already written frame by frame, so copies stop
                // once repeatCount reaches 10. Twelve back-to-back copies of a two-frame cycle
                // keep ten, which is 20 frames.
                if (repeatCount < 10) {
                    System.arraycopy(elements, index, trimmed, trimmedLength, cycleLength);
                    trimmedLength += cycleLength;
                    repeatCount++;
                }
                // Skips the whole cycle, whether kept or not; the loop's next + 1 lands on the
                // frame after it.
                next = cycleLength - 1 + index;
            } else {
                trimmed[trimmedLength] = elements[index];
                trimmedLength++;
                // Any frame that does not repeat resets the count, so a later cycle gets its own
                // ten.
                repeatCount = 1;
                next = index;
            }
            lastIndices.put(element, index);
        }
        final StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // The original array comes back, not a copy, when nothing was dropped.
        if (trimmedLength < elements.length) {
            return result;
        }
        return elements;
    }

    @Override
    public boolean isSupported(final int n) {
        // Reports which argument counts evaluate accepts for the mode: exactly 1 for asinh and
        // sign, 0 for e, and any non-negative count for max.
        switch (mode) {
            case 22: {
                return n == 1;
            }
            case 23: {
                return n == 0;
            }
            case 24: {
                return n >= 0;
            }
            default: {
                return n == 1;
            }
        }
    }

    @Override
    public byte[] process(final long n, final long n2, final long n3, final byte[] array, final int n4, final int n5, final int n6, final int n7) {
        // Each frame entry point ignores its inputs and returns FrameProcessor's current bytes.
        return FrameProcessor.getInstance().toBytes();
    }

    @Override
    public byte[] processBitmap(final long n, final long n2, final Bitmap bitmap, final int n3, final int n4, final int n5, final int n6) {
        return FrameProcessor.getInstance().toBytes();
    }

    @Override
    public byte[] processYuvFrame(final long n, final long n2, final ByteBuffer byteBuffer, final ByteBuffer byteBuffer2, final ByteBuffer byteBuffer3, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        return FrameProcessor.getInstance().toBytes();
    }

    public boolean isTriangleEdge() {
        // True only when this object is a TriangleEdgeTreatment.
        return this instanceof TriangleEdgeTreatment;
    }

    public void addEdgePath(float length, float center, float interpolation, ShapePath painter) {
        // The default edge is a straight line to (length, 0); TriangleEdgeTreatment replaces it
        // with a triangular notch.
        painter.lineTo(length, 0.0f);
    }

    @Override
    public void start(long j) {
    }

    @Override
    public boolean stop(long j) {
        return true;
    }

    @Override
    public String toString() {
        // Names the function for modes 22 to 25 and falls back to Object's default for other
        // modes.
        switch (mode) {
            case 22: {
                return "asinh(x)";
            }
            case 23: {
                return "e()";
            }
            case 24: {
                return "max(x1, x2, ..., xn)";
            }
            case 25: {
                return "sign(x)";
            }
        }
        return super.toString();
    }

    @Override
    public void waitUntilIdle(long j) {
    }

    @Override
    public void zba() {
    }

    @Override
    public Object zza(Object obj) {
        // obj must be a zzvj. Builds a TextElement from the results of zzd, zzc and zze on it,
        // with an empty fourth field.
        zzvj textResult = (zzvj) obj;
        TextElement element = new TextElement(textResult.zzd(), textResult.zzc(), textResult.zze(), "");
        textResult.zzb();
        textResult.zza();
        return element;
    }
}
