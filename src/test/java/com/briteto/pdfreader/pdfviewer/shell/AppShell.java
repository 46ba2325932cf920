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
 * Commands: tap TEXT|ID, type TEXT|ID = VALUE, back, open PATH, pick PATH, png FILE, quit.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppShell {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final PrintStream out = System.out;
    private CharSequence lastToast;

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
        launch();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            out.println("> " + line);
            String cmd = line.split("\\s+", 2)[0];
            String arg = line.length() > cmd.length() ? line.substring(cmd.length()).trim() : "";
            try {
                switch (cmd) {
                    case "quit": return;
                    case "tap": out.println(tap(arg) ? "tapped" : "no such view: " + arg); break;
                    case "type": out.println(type(arg) ? "typed" : "no such field: " + arg); break;
                    case "back": if (PrintHost.waiting()) out.println(PrintHost.cancel()); else back(); break;
                    case "pick": out.println(PrintHost.waiting() ? PrintHost.saveAsPdf(new File(arg)) : "no picker waits"); break;
                    case "open": open(new File(arg)); break;
                    case "png": png(new File(arg)); out.println("saved " + arg); continue;
                    default: out.println("commands: tap TEXT|ID, type TEXT|ID = VALUE, back, open PATH, pick PATH, png FILE, quit"); continue;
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
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        start(main);
        settle();
        return current();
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
            intent.setComponent(component);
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
            boolean changed = follow();
            Duration next = Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (!changed && (next.isZero() || i > 60)) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (!follow() && Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }

    /** Starts what the top activity asked to start and drops what finished; true when the stack changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        while (!stack.isEmpty()) {
            Activity top = stack.peek().get();
            Intent next = Shadows.shadowOf(top).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            } else if (top.isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) stack.peek().resume();
                changed = true;
            } else {
                break;
            }
        }
        return changed;
    }

    void back() {
        Activity top = current();
        if (top instanceof ComponentActivity) ((ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
        else if (top != null) top.onBackPressed();
    }

    public void open(File file) throws Exception {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(view);
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) roots.add(dialog.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** The shown view whose text, hint or id name is [what]: exact first, then containing it. */
    public View find(String what) {
        for (boolean exact : new boolean[] {true, false}) {
            for (View root : roots()) {
                View v = find(root, what.toLowerCase(), exact);
                if (v != null) return v;
            }
        }
        return null;
    }

    private View find(View v, String what, boolean exact) {
        if (v.getVisibility() != View.VISIBLE) return null;
        for (String label : labels(v)) {
            String l = label.toLowerCase();
            if (exact ? l.equals(what) : l.contains(what)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View hit = find(g.getChildAt(i), what, exact);
                if (hit != null) return hit;
            }
        }
        return null;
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
        View v = find(what);
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) return false;
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        }
        return v.performClick();
    }

    private boolean type(String arg) {
        int eq = arg.indexOf('=');
        if (eq < 0) return false;
        View v = find(arg.substring(0, eq).trim());
        if (!(v instanceof EditText)) return false;
        ((EditText) v).setText(arg.substring(eq + 1).trim());
        return true;
    }

    private void png(File file) throws Exception {
        View root = current().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        for (View extra : roots()) if (extra != root) extra.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /** Prints the showing activity with the texts and controls on its screen. */
    public void print() {
        Activity top = current();
        out.println("== " + (top == null ? "no activity" : top.getClass().getName()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) out.println("toast: " + toast);
        lastToast = toast;
        for (View root : roots()) {
            if (root != roots().get(roots().size() - 1)) out.println("-- dialog");
            print(root, "");
        }
        if (PrintHost.waiting()) out.println("-- print dialog: " + PrintHost.jobName + " (Save as PDF: pick PATH; back cancels)");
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
        } else if (v.isClickable() && id != null) {
            line.append("[control ").append(id).append("]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) line.append(" (").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items)");
        }
        if (line.length() > 0) out.println(indent + line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), line.length() > 0 ? indent + "  " : indent);
        }
    }
}
