package com.briteto.pdfreader.pdfviewer.shell;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric as Android would: the Application from the manifest, then the
 * manifest's launcher activity, and then every activity the app starts. Stands in for a device's
 * screen and touch: reads commands from standard input and prints the screen after each.
 * Commands: tap TEXT|ID, type TEXT|ID = VALUE, back, open PATH, png FILE, quit. With {@link #device()} (the start
 * has it) it plays the rest of a phone's part: push PATH, allow, deny, pick PATH, scroll, drag, tapat, longtap.
 * A view is named by its text, hint, description or id name; NAME#N is the Nth shown view of that name.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-420dpi") // a common phone's screen: 1080x2340 px at 420 dpi
public class AppShell {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;
    private CharSequence lastToast;
    private final java.util.Set<String> snackbars = new java.util.LinkedHashSet<>();
    /** The shell that runs now, for a host part (a print job) that shows a system screen of its own. */
    public static AppShell running;
    private boolean device;
    private MediaIndex media;
    /** The system screen over the app (a permission dialog, a settings page, a picker), waiting for its answer. */
    public SystemScreen screen;
    private final java.util.Map<ActivityController<?>, Object[]> requesters = new java.util.HashMap<>();
    /** The activity that started each intent (the caller that Android records), and the results that wait for their asker to come on top. */
    private final java.util.Map<Intent, Activity> callers = new java.util.IdentityHashMap<>();
    private final List<Object[]> results = new ArrayList<>();
    private final java.util.Map<String, Integer> denials = new java.util.HashMap<>();
    private Runnable onNextCommand;
    private Bitmap frame;

    /**
     * A screen of the system over the app, printed under the app's screen and answered by a command: allow or deny for
     * a dialog, pick PATH for a picker, back to leave it. A print job's dialog can be one (shown with {@link #show}).
     */
    public interface SystemScreen {
        String text();

        /** Takes the answer [command] (allow, deny, pick, back) with its [arg]; false when this screen has no such answer. */
        boolean answer(String command, String arg) throws Exception;
    }

    public void show(SystemScreen s) {
        screen = s;
    }

    /** Android creates the manifest's content providers (androidx.startup's among them) before the Application's onCreate; Robolectric does so when asked. */
    public static class Host extends org.robolectric.RobolectricTestRunner {
        public Host(Class<?> test) throws org.junit.runners.model.InitializationError {
            super(test);
        }

        @Override
        protected void beforeTest(org.robolectric.internal.bytecode.Sandbox sandbox, org.junit.runners.model.FrameworkMethod method, java.lang.reflect.Method bootstrapped) throws Throwable {
            Object environment = ((org.robolectric.internal.AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrapped);
        }
    }

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppShell.class);
        result.getFailures().forEach(f -> System.out.println("the start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        device();
        launch();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            String cmd = line.split("\\s+", 2)[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
            if (onNextCommand != null) { onNextCommand.run(); onNextCommand = null; }
            if (screen != null && List.of("tap", "type", "scroll", "drag", "tapat", "longtap").contains(cmd)) {
                out.println("the system screen is over the app: answer it (allow, deny, pick PATH or back)");
                continue;
            }
            try {
                switch (cmd) {
                    case "quit": return;
                    case "push": out.println(new File(arg).isFile() ? "pushed " + push(new File(arg)) : "no such file: " + arg); break;
                    case "allow": case "deny": case "pick":
                        if (cmd.equals("pick") && PrintHost.waiting()) { out.println(PrintHost.saveAsPdf(new File(arg))); break; }
                        if (screen == null || !screen.answer(cmd, arg)) out.println("no system screen asks for that");
                        break;
                    case "scroll": out.println(scroll(arg) ? "scrolled" : "nothing to scroll at " + arg); break;
                    case "drag": out.println(drag(arg) ? "dragged" : "no such view: " + arg); break;
                    case "tapat": out.println(tapat(arg) ? "tapped" : "no such view: " + arg); break;
                    case "longtap": out.println(longtap(arg) ? "long-tapped" : "no such view: " + arg); break;
                    case "tap": out.println(tap(arg) ? "tapped" : "no such view: " + arg); break;
                    case "type": out.println(type(arg) ? "typed" : "no such field: " + arg); break;
                    case "back": if (PrintHost.waiting()) out.println(PrintHost.cancel()); else back(); break;
                    case "open": open(new File(arg)); break;
                    case "png": png(new File(arg)); out.println("saved " + arg); continue;
                    default: out.println("commands: tap TEXT|ID, type TEXT|ID = VALUE, back, open PATH, png FILE, push PATH, allow, deny, pick PATH, "
                            + "scroll TEXT|ID up|down, drag TEXT|ID x1 y1 x2 y2, tapat TEXT|ID x y, longtap TEXT|ID, quit (NAME#N: the Nth shown view of that name)"); continue;
                }
            } catch (Throwable t) {
                out.println("the app threw: " + t);
            }
            settle();
            print();
        }
    }

    /** The launcher activity of the manifest, started after the Application. */
    public Activity launch() throws Exception {
        standin.StandInServer.start(); // the app's servers, on this machine (stubs/server)
        Application app = RuntimeEnvironment.getApplication();
        // As on a device: the app's own uid owns its package, and there is a primary shared storage.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated/0");
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        // The system's media index answers from the shared storage.
        if (device) media = Robolectric.setupContentProvider(MediaIndex.class, android.provider.MediaStore.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main);
        settle();
        return current();
    }

    /**
     * Plays the rest of a phone's part, as a new one has it: a fresh install's permissions (no all-files access, no
     * photos, no notifications), whose requests show as the system's dialogs; system pickers, settings pages and the
     * share chooser; results handed back to the activity that asked; a connected network; windows that run to rest.
     */
    public AppShell device() {
        device = true;
        running = this;
        Application app = RuntimeEnvironment.getApplication();
        ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().addMonitor(new android.app.Instrumentation.ActivityMonitor() {
            @Override
            public android.app.Instrumentation.ActivityResult onStartActivity(android.content.Context who, Intent intent, android.os.Bundle options) {
                if (who instanceof Activity) callers.put(intent, (Activity) who);
                return null; // the start goes on
            }
        });
        Shadows.shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_DEFAULT);
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        for (int c : new int[] {12, 13, 14, 15, 16, 18, 21}) Shadows.shadowOf(caps).addCapability(c); // internet, not restricted, trusted, not VPN, validated, not roaming, not suspended
        Shadows.shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        openGlEs2();
        // The public folders (Download, Documents, ...) lie in the shared storage, where the media index finds what is saved there.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        return this;
    }

    /** The device reports OpenGL ES 2.0, as every phone that the app targets does (its GPU render is ShadowGPUImage's stand-in). */
    public static void openGlEs2() {
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.ActivityManager.class)).setDeviceConfigurationInfo(gl);
    }

    /** Copies [file] into the shared storage's Download folder, as adb push does; the media index lists it from there. */
    public File push(File file) throws java.io.IOException {
        File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Download");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("no storage at " + dir);
        File to = new File(dir, file.getName());
        java.nio.file.Files.copy(file.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) { out.println("no activity handles " + intent); return; }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component); // the asked intent stays as it was, so its result finds the asker
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
        if (!stack.isEmpty()) stack.peek().pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        controller.setup();
    }

    /** Lets the main looper and the app's threads run until nothing is left to do soon. */
    public void settle() throws Exception {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            noteSnackbars();
            boolean changed = follow();
            if (!changed && (atRest() || i > 60)) {
                // The app's own threads get a while to post what they found (a device's lists come back from them).
                boolean posted = false;
                for (int wait = 0; wait < (device ? 12 : 1) && !posted; wait++) {
                    Thread.sleep(50);
                    posted = device && !Shadows.shadowOf(Looper.getMainLooper()).isIdle();
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                // While a system screen waits for its answer, what the app keeps re-posting (a poll of the setting) waits with it.
                if (!posted && !follow() && (screen != null || atRest())) break;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            noteSnackbars();
            Thread.sleep(10);
        }
        if (device) animate();
    }

    /**
     * True when nothing is scheduled on the main looper but a focused text field's cursor blink, which re-posts itself
     * for as long as the field has focus: a phone's screen is at rest with a blinking cursor.
     */
    private static boolean atRest() {
        android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (android.os.Message m = org.robolectric.util.ReflectionHelpers.getField(queue, "mMessages"); m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() == null || !m.getCallback().getClass().getName().equals("android.widget.Editor$Blink")) return false;
            }
        }
        return true;
    }

    /** Keeps the text of each snackbar on the screen: one comes and goes within a step, and is printed after it as a toast is. */
    private void noteSnackbars() {
        for (View root : roots()) noteSnackbars(root);
    }

    private void noteSnackbars(View v) {
        if (v instanceof com.google.android.material.snackbar.SnackbarContentLayout) {
            snackbars.add(((com.google.android.material.snackbar.SnackbarContentLayout) v).getMessageView().getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) noteSnackbars(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Runs what moves as the screen is drawn (a drawer's slide, a scroller) to its end, as a phone's frames do. */
    private void animate() {
        for (int i = 0; i < 10; i++) {
            for (View root : roots()) {
                if (root.getWidth() <= 0 || root.getHeight() <= 0) continue;
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                try {
                    root.draw(new Canvas(frame));
                } catch (RuntimeException e) {
                    // a view that cannot draw here moves no further
                }
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Starts what an activity asked to start and drops what finished, as Android does: a result goes to the activity
     * that asked for it (the caller of startActivityForResult, which may lie under the top), once it is on top again;
     * true when the stack changed.
     */
    private boolean follow() throws Exception {
        boolean changed = false;
        while (!stack.isEmpty() && screen == null) {
            ActivityController<? extends Activity> controller = stack.peek();
            Activity top = controller.get();
            Intent next = Shadows.shadowOf(top).getNextStartedActivity();
            ActivityController<? extends Activity> done = null;
            for (ActivityController<? extends Activity> c : stack) if (done == null && c.get().isFinishing()) done = c;
            if (next != null) {
                ActivityController<? extends Activity> caller = callerOf(next, controller);
                org.robolectric.shadows.ShadowActivity.IntentForResult asked = device ? Shadows.shadowOf(top).peekNextStartedActivityForResult() : null;
                boolean forResult = asked != null && asked.intent.filterEquals(next);
                if (forResult) Shadows.shadowOf(top).getNextStartedActivityForResult();
                if (!device || !system(caller, next, forResult)) {
                    start(new Intent(next)); // the started activity gets its own copy, as across processes
                    if (forResult && stack.peek() != controller) requesters.put(stack.peek(), new Object[] {caller, next});
                }
                changed = true;
            } else if (done != null) {
                boolean wasTop = done == controller;
                stack.remove(done);
                (wasTop ? done.pause() : done).stop().destroy();
                Object[] asked = requesters.remove(done);
                if (asked != null) results.add(new Object[] {asked[0], asked[1], Shadows.shadowOf(done.get()).getResultCode(), Shadows.shadowOf(done.get()).getResultIntent()});
                if (wasTop && !stack.isEmpty()) {
                    for (Object[] result : new ArrayList<>(results)) {
                        if (result[0] != stack.peek()) continue;
                        results.remove(result);
                        Shadows.shadowOf(stack.peek().get()).receiveResult((Intent) result[1], (Integer) result[2], (Intent) result[3]);
                    }
                    stack.peek().resume();
                }
                changed = true;
            } else {
                break;
            }
        }
        return changed;
    }

    /** The activity in the stack that started [intent] (as Android records the caller), else [top]. */
    private ActivityController<? extends Activity> callerOf(Intent intent, ActivityController<? extends Activity> top) {
        Activity who = callers.remove(intent);
        for (ActivityController<? extends Activity> c : stack) if (c.get() == who) return c;
        return top;
    }

    /** The back key: it leaves a system screen, then goes to the topmost window (a dialog or popup), else to the activity's own back handling. */
    void back() throws Exception {
        if (screen != null) {
            screen.answer("back", "");
            return;
        }
        Activity top = current();
        List<View> roots = roots();
        if (top != null && !roots.isEmpty() && (device || roots.get(0) != top.getWindow().getDecorView())) { // the key goes through the window's views before the activity, as a device's back key does
            roots.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            roots.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
    }

    /** A screen of the system that an activity of the app asked for, which hands the answer back and resumes it. */
    private abstract class Screen implements SystemScreen {
        final ActivityController<? extends Activity> asker;
        final Intent request;
        final boolean forResult;
        final String text;
        final boolean paused;

        Screen(ActivityController<? extends Activity> asker, Intent request, boolean forResult, String text) {
            this.asker = asker;
            this.request = request;
            this.forResult = forResult;
            this.text = text;
            paused = stack.peek() == asker;
            if (paused) asker.pause();
            show(this);
        }

        @Override
        public String text() {
            return text;
        }

        void close(int resultCode, Intent data) {
            screen = null;
            if (forResult) Shadows.shadowOf(asker.get()).receiveResult(request, resultCode, data);
            if (paused) asker.resume();
        }
    }

    private String appName() {
        return String.valueOf(RuntimeEnvironment.getApplication().getApplicationInfo().loadLabel(RuntimeEnvironment.getApplication().getPackageManager()));
    }

    /** What the system does with [next] when no activity of the app takes it: a settings page, a picker, the chooser; false for anything else. */
    private boolean system(ActivityController<? extends Activity> asker, Intent next, boolean forResult) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (next.getComponent() != null || app.getPackageManager().resolveActivity(next, 0) != null) return false;
        String type = next.getType() == null ? "*/*" : next.getType();
        String[] types = next.getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        if (types != null) type = String.join(", ", types);
        switch (String.valueOf(next.getAction())) {
            case Intent.ACTION_CHOOSER:
            case Intent.ACTION_SEND:
            case Intent.ACTION_SEND_MULTIPLE:
                Intent shared = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                new Screen(asker, next, forResult, "share chooser: " + shared.getAction() + " " + shared.getType() + " " + shared.getExtras() + "; no other app to share to  [back]") {
                    @Override
                    public boolean answer(String command, String arg) {
                        if (!command.equals("back")) return false;
                        close(Activity.RESULT_CANCELED, null);
                        return true;
                    }
                };
                return true;
            case android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION:
            case android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION:
            case android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS:
                new Screen(asker, next, forResult, "Settings, All files access: " + appName() + " - Allow access to manage all files?  [allow | deny | back]") {
                    @Override
                    public boolean answer(String command, String arg) {
                        if (!command.equals("allow") && !command.equals("deny") && !command.equals("back")) return false;
                        if (!command.equals("back")) {
                            Shadows.shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                                    android.os.Process.myUid(), app.getPackageName(), command.equals("allow") ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_IGNORED);
                        }
                        close(Activity.RESULT_CANCELED, null);
                        return true;
                    }
                };
                return true;
            case "android.content.pm.action.REQUEST_PERMISSIONS":
                for (ActivityController<? extends Activity> c : stack) { // the activity that asked, which may lie under one it started
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(c.get()).getLastRequestedPermission();
                    if (asked != null && java.util.Arrays.equals(asked.requestedPermissions, next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))) {
                        asker = c;
                        break;
                    }
                }
                askPermissions(asker, next);
                return true;
            case Intent.ACTION_OPEN_DOCUMENT:
            case Intent.ACTION_GET_CONTENT:
            case Intent.ACTION_PICK:
                boolean many = next.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                new Screen(asker, next, forResult, "Files (system picker): choose " + (many ? "files" : "a file") + " of type " + type + "  [pick PATH" + (many ? " PATH..." : "") + " | back]") {
                    @Override
                    public boolean answer(String command, String arg) throws Exception {
                        if (command.equals("back")) close(Activity.RESULT_CANCELED, null);
                        if (!command.equals("pick")) return command.equals("back");
                        List<Uri> uris = new ArrayList<>();
                        for (String path : new File(arg).exists() || !many ? new String[] {arg} : arg.split("\\s+")) uris.add(media.uriOf(onDevice(new File(path))));
                        Intent data = new Intent().setData(uris.get(0)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        if (many) {
                            data.setClipData(android.content.ClipData.newRawUri(null, uris.get(0)));
                            for (Uri u : uris.subList(1, uris.size())) data.getClipData().addItem(new android.content.ClipData.Item(u));
                        }
                        close(Activity.RESULT_OK, data);
                        return true;
                    }
                };
                return true;
            case Intent.ACTION_CREATE_DOCUMENT:
                String title = next.getStringExtra(Intent.EXTRA_TITLE) == null ? "document" : next.getStringExtra(Intent.EXTRA_TITLE);
                new Screen(asker, next, forResult, "Files (save as): " + title + " (" + type + ")  [pick PATH: where the file goes | back]") {
                    @Override
                    public boolean answer(String command, String arg) throws Exception {
                        if (command.equals("back")) close(Activity.RESULT_CANCELED, null);
                        if (!command.equals("pick")) return command.equals("back");
                        File place = new File(java.nio.file.Files.createTempDirectory("save").toFile(), title);
                        if (!place.createNewFile()) return false;
                        File target = new File(arg);
                        onNextCommand = () -> {
                            try {
                                // The app writes from its own threads: what it wrote is taken once it has come (a while at most).
                                for (int i = 0; i < 150 && place.length() == 0; i++) {
                                    Thread.sleep(100);
                                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                                }
                                java.nio.file.Files.copy(place.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                                out.println("saved to " + target + " (" + target.length() + " bytes)");
                            } catch (java.io.IOException | InterruptedException e) {
                                out.println("could not save to " + target + ": " + e);
                            }
                        };
                        close(Activity.RESULT_OK, new Intent().setData(media.uriOf(place)).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                        return true;
                    }
                };
                return true;
            case android.provider.MediaStore.ACTION_IMAGE_CAPTURE:
                new Screen(asker, next, forResult, "Camera: take a picture  [pick PATH: the picture taken | back]") {
                    @Override
                    public boolean answer(String command, String arg) throws Exception {
                        if (command.equals("back")) close(Activity.RESULT_CANCELED, null);
                        if (!command.equals("pick")) return command.equals("back");
                        Uri output = request.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                        Intent data = null;
                        if (output != null) {
                            try (java.io.OutputStream to = app.getContentResolver().openOutputStream(output)) {
                                java.nio.file.Files.copy(new File(arg).toPath(), to);
                            }
                        } else {
                            data = new Intent().putExtra("data", android.graphics.BitmapFactory.decodeFile(arg));
                        }
                        close(Activity.RESULT_OK, data);
                        return true;
                    }
                };
                return true;
            default:
                return false;
        }
    }

    /** [file] itself when it lies on the device's storage, else a copy pushed there (a picker shows only what the device holds). */
    private File onDevice(File file) throws java.io.IOException {
        if (!file.exists()) throw new java.io.FileNotFoundException(file.getPath());
        return file.getAbsolutePath().startsWith(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/") ? file : push(file);
    }

    /** A runtime permission request, as the system answers it: a dialog for what is declared and neither granted nor refused for good. */
    private void askPermissions(ActivityController<? extends Activity> asker, Intent request) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        List<String> declared = List.of(app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        List<String> ask = new ArrayList<>();
        for (String p : asked) {
            // From Android 13 the storage permissions are refused without a dialog (the app's target is above 32).
            boolean storage = p.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE) || p.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (app.checkSelfPermission(p) != android.content.pm.PackageManager.PERMISSION_GRANTED && declared.contains(p) && !storage && denials.getOrDefault(p, 0) < 2) ask.add(p);
        }
        StringBuilder what = new StringBuilder();
        for (String p : ask) {
            String does = p.contains("MEDIA_IMAGES") || p.contains("MEDIA_VISUAL") || p.contains("MEDIA_VIDEO") ? "access photos and videos on this device"
                    : p.endsWith("POST_NOTIFICATIONS") ? "send you notifications" : p.endsWith("CAMERA") ? "take pictures and record video" : p;
            if (what.indexOf(does) < 0) what.append(what.length() == 0 ? "" : " and ").append(does);
        }
        Screen dialog = new Screen(asker, request, true, "Allow " + appName() + " to " + what + "?  [allow | deny]") {
            @Override
            public boolean answer(String command, String arg) {
                if (!command.equals("allow") && !command.equals("deny") && !command.equals("back")) return false;
                for (String p : ask) {
                    if (command.equals("allow")) {
                        Shadows.shadowOf(app).grantPermissions(p);
                        // Android 14 grants the chosen-photos permission with any access to photos.
                        if (p.contains("MEDIA_IMAGES") || p.contains("MEDIA_VIDEO")) Shadows.shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
                    } else {
                        denials.merge(p, 1, Integer::sum);
                        Shadows.shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, denials.get(p) == 1);
                    }
                }
                int[] results = new int[asked.length];
                for (int i = 0; i < results.length; i++) results[i] = app.checkSelfPermission(asked[i]);
                close(Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
                return true;
            }
        };
        if (ask.isEmpty()) dialog.answer("deny", "");
    }

    /** Moves the list or scroll view at [what] (the view, one inside it, or one around it) a screen up or down ("scroll TEXT|ID up|down"). */
    boolean scroll(String arg) {
        int cut = arg.lastIndexOf(' ');
        if (cut < 0) return false;
        int direction = arg.substring(cut + 1).equals("up") ? -1 : 1;
        View named = find(arg.substring(0, cut).trim()), v = null;
        for (Deque<View> inside = new ArrayDeque<>(named == null ? List.of() : List.of(named)); v == null && !inside.isEmpty(); ) {
            View c = inside.poll();
            if (c.getVisibility() != View.VISIBLE) continue;
            if (c.canScrollVertically(direction)) v = c;
            else if (c instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) c).getChildCount(); i++) inside.add(((ViewGroup) c).getChildAt(i));
        }
        if (v == null) v = named;
        while (v != null && !v.canScrollVertically(direction)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        int by = direction * v.getHeight() * 9 / 10;
        if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(by);
        else v.scrollBy(0, by);
        return true;
    }

    /** A finger moved over the view at [what] from (x1, y1) to (x2, y2), in pixels from its top left ("drag TEXT|ID x1 y1 x2 y2"). */
    private boolean drag(String arg) {
        String[] words = arg.trim().split("\\s+");
        if (words.length < 5) return false;
        View v = find(String.join(" ", java.util.Arrays.copyOf(words, words.length - 4)));
        if (v == null) return false;
        float[] p = new float[4];
        for (int i = 0; i < 4; i++) p[i] = Float.parseFloat(words[words.length - 4 + i]);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            float x = at[0] + p[0] + (p[2] - p[0]) * step / 10f, y = at[1] + p[1] + (p[3] - p[1]) * step / 10f;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
            e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(e);
            e.recycle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return true;
    }

    /** A long press on the view at [what], as the nearest view that takes long presses (or the list that holds it) gets it. */
    private boolean longtap(String what) {
        View v = find(what);
        while (v != null && !v.isLongClickable() && !(v.getParent() instanceof android.widget.AdapterView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        if (v == null) return false;
        if (!v.isLongClickable()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            return list.getOnItemLongClickListener() != null && list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
        }
        return v.performLongClick();
    }

    public void open(File file) throws Exception {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(view);
    }

    /** The windows of the showing activity, topmost first: its dialogs, popup windows and menus, then its own. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity top = current();
        View own = top == null ? null : top.getWindow().getDecorView();
        List<View> windows = device ? org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews") : List.of();
        List<android.view.WindowManager.LayoutParams> params = device ? org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mParams") : List.of();
        // A dialog has the activity's token, a popup the token of the window it drops from.
        java.util.Set<android.os.IBinder> tokens = new java.util.HashSet<>();
        if (own != null && own.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) {
            tokens.add(((android.view.WindowManager.LayoutParams) own.getLayoutParams()).token);
            tokens.add(own.getWindowToken());
        }
        for (int i = 0; i < windows.size(); i++) {
            View w = windows.get(i);
            if (w != own && tokens.contains(params.get(i).token) && w.isAttachedToWindow() && w.getVisibility() == View.VISIBLE) {
                roots.add(0, w);
                tokens.add(w.getWindowToken());
            }
        }
        if (!device) { // the latest dialog only
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        }
        if (own != null) roots.add(own);
        return roots;
    }


    /**
     * The shown view whose text, hint or id name is [what]: exact first, then containing it; "NAME#N" is the Nth of
     * them. Views on the screen come first, then those that scrolling reaches; a pager's page that is not showing
     * (another tab) is left out.
     */
    public View find(String what) {
        int n = 1;
        java.util.regex.Matcher numbered = java.util.regex.Pattern.compile("(.*\\S)#([1-9]\\d*)").matcher(what);
        if (numbered.matches()) {
            what = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        for (boolean exact : new boolean[] {true, false}) {
            List<View> hits = new ArrayList<>(), reached = new ArrayList<>();
            for (View root : roots()) find(root, what.toLowerCase(), exact, hits);
            for (View v : new ArrayList<>(hits)) {
                if (v.getGlobalVisibleRect(new android.graphics.Rect())) continue;
                hits.remove(v);
                if (!onHiddenPage(v)) reached.add(v);
            }
            hits.addAll(reached);
            if (hits.size() >= n) return hits.get(n - 1);
        }
        return null;
    }

    private void find(View v, String what, boolean exact, List<View> hits) {
        if (v.getVisibility() != View.VISIBLE) return;
        for (String label : labels(v)) {
            String l = label.toLowerCase();
            if (exact ? l.equals(what) : l.contains(what)) {
                hits.add(v);
                break;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), what, exact, hits);
        }
    }

    /** True for a view on a pager's page that lies beside the one showing (a tab that is not selected). */
    private static boolean onHiddenPage(View v) {
        for (View page = v; page.getParent() instanceof View; page = (View) page.getParent()) {
            View pager = (View) page.getParent();
            if ((pager instanceof androidx.viewpager.widget.ViewPager || pager.getParent() instanceof androidx.viewpager2.widget.ViewPager2)
                    && (page.getRight() - pager.getScrollX() <= 0 || page.getLeft() - pager.getScrollX() >= pager.getWidth())) return true;
        }
        return false;
    }

    private static List<String> labels(View v) {
        List<String> labels = new ArrayList<>();
        String id = idName(v);
        if (id != null) labels.add(id);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) labels.add(t.getText().toString());
            if (t.getHint() != null) labels.add(t.getHint().toString());
        }
        if (v.getContentDescription() != null) labels.add(v.getContentDescription().toString());
        return labels;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean tap(String what) {
        View hit = find(what), v = hit;
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) return hit != null && touch(hit, hit.getWidth() / 2f, hit.getHeight() / 2f); // a view that takes touches itself (the showcase overlay) gets a finger's tap
        boolean enabled = v.isEnabled();
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            if (list.isEnabled() && (!(list.getAdapter() instanceof android.widget.ListAdapter) || ((android.widget.ListAdapter) list.getAdapter()).isEnabled(pos))) {
                return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            }
            enabled = false;
        }
        if (!enabled) {
            out.println("the view is disabled: the tap does nothing"); // as a phone's touch on it
            return true;
        }
        return v.performClick();
    }

    /** A finger put down and lifted at (x, y) pixels from the top left of the view at [what] ("tapat TEXT|ID x y"). */
    boolean tapat(String arg) {
        String[] words = arg.trim().split("\\s+");
        if (words.length < 3) return false;
        View v = find(String.join(" ", java.util.Arrays.copyOf(words, words.length - 2)));
        return v != null && touch(v, Float.parseFloat(words[words.length - 2]), Float.parseFloat(words[words.length - 1]));
    }

    /** A finger put down at (x, y) of [v] and lifted a moment later, through its window as a screen's touch goes. */
    private boolean touch(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            if (action == android.view.MotionEvent.ACTION_UP) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
            e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        return true;
    }

    private boolean type(String arg) {
        int eq = arg.indexOf('=');
        if (eq < 0) return false;
        View v = find(arg.substring(0, eq).trim());
        if (!(v instanceof EditText)) return false;
        ((EditText) v).setText(arg.substring(eq + 1).trim());
        return true;
    }

    /**
     * The screen as a picture, once it has come to rest: what the app's threads still draw (a first page that takes
     * its renderer's start-up time) is waited for, until two frames a while apart are the same.
     */
    private void png(File file) throws Exception {
        Bitmap bitmap = frame();
        for (int i = 0; i < 8; i++) {
            Thread.sleep(300);
            settle();
            Bitmap next = frame();
            if (next.sameAs(bitmap)) break;
            bitmap = next;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    private Bitmap frame() {
        View root = current().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (View extra : roots()) if (extra != root) extra.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Prints the showing activity with the texts and controls on its screen. */
    public void print() {
        Activity top = current();
        out.println("== " + (top == null ? "no activity" : top.getClass().getName()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) out.println("toast: " + toast);
        lastToast = toast;
        for (String snackbar : snackbars) out.println("snackbar: " + snackbar);
        snackbars.clear();
        List<View> roots = roots();
        for (View root : roots) {
            if (root != roots.get(roots.size() - 1)) {
                int type = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams ? ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type : 2;
                out.println(type >= 1000 && type < 2000 ? "-- popup" : "-- dialog");
            }
            print(root, "");
        }
        if (PrintHost.waiting()) out.println("-- print dialog: " + PrintHost.jobName + " (Save as PDF: pick PATH; back cancels)");
        if (screen != null) out.println("-- system\n" + screen.text());
    }

    /** True for a picture that is all a list's item shows (no text beside it). */
    private static boolean pictureInList(View v) {
        for (View item = v; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof android.widget.AdapterView || item.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                return labels(item).isEmpty() && !(item instanceof ViewGroup && hasText((ViewGroup) item));
            }
        }
        return false;
    }

    private static boolean hasText(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && ((TextView) c).getText().length() > 0 || c instanceof ViewGroup && hasText((ViewGroup) c)) return true;
        }
        return false;
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        StringBuilder line = new StringBuilder();
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            line.append("[field").append(id == null ? "" : " " + id).append("] ").append(e.getText())
                    .append(e.getHint() == null ? "" : " (hint: " + e.getHint() + ")");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(v.isClickable() ? "[button" + (id == null ? "" : " " + id) + "] " : "")
                    .append(((TextView) v).getText().toString().replace('\n', ' '));
            if (v instanceof CompoundButton) line.append(((Checkable) v).isChecked() ? " (on)" : " (off)");
        } else if (v.isClickable() && (id != null || device && v.getContentDescription() != null)) { // a button known by its description only (the office editor's bar)
            line.append("[control ").append(id != null ? id : v.getContentDescription()).append("]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) line.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items)");
        } else if (device && id != null && v instanceof android.widget.ImageView && pictureInList(v)) {
            line.append("[image ").append(id).append("]"); // a gallery's picture
        } else if (device && v instanceof android.webkit.WebView && Shadows.shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL() != null) {
            // Robolectric draws no web page: its text, as the page shows it
            String html = Shadows.shadowOf((android.webkit.WebView) v).getLastLoadDataWithBaseURL().data;
            line.append("[web").append(id == null ? "" : " " + id).append("] ")
                    .append(android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_COMPACT).toString().replaceAll("\\s+", " ").trim());
        }
        if (line.length() > 0) out.println(indent + line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), line.length() > 0 ? indent + "  " : indent);
        }
    }
}
