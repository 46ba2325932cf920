package com.briteto.pdfreader.pdfviewer.shell;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens within three touches of the start, on a small phone (360 x 740 dp): each control and text on them has
 * a size, lies on the screen, is not covered by another view and, when it is a control, takes the touch at its middle.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartShowsItsControlsWhereATouchReachesThem() throws Exception {
        java.io.File pdf = java.io.File.createTempFile("report", ".pdf");
        java.nio.file.Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        AppShell shell = new AppShell().device();
        shell.launch();
        shell.push(pdf);
        java.util.Set<String> faults = new java.util.LinkedHashSet<>();
        note(shell, faults);
        for (String step : new String[] {"English", "Done", "deny", "back", "Discover", "Favorite", "Recent", "Documents", "ivSort", "back", "ivPdfMenu", "back",
                "ivDrawerMenu", "back", "Permission required", "Continue", "allow", "deny", "PDF", "ivPdfFav"}) {
            if (step.equals("back")) shell.back();
            else if (shell.screen != null) shell.screen.answer(step, "");
            else {
                View control = shell.find(step);
                View root = control == null ? null : control.getRootView();
                assertEquals(step, "reached", control == null ? "not found" : java.util.Objects.requireNonNullElse(fault(root, control, control instanceof TextView), "reached"));
                shell.tap(step);
            }
            shell.settle();
            note(shell, faults);
        }
        assertEquals(java.util.Set.of(), faults);
    }

    private static void note(AppShell shell, java.util.Set<String> faults) {
        for (String f : faults(shell.roots().get(0))) faults.add(shell.current().getClass().getSimpleName() + ": " + f); // the topmost window takes the touches
    }

    /** What a user can't see or reach in the window [root]: a text or control that is 0 px, off the screen, covered, blank or the colour of its background. */
    static List<String> faults(View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        return faults;
    }

    private static void check(View root, View v, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) return;
        boolean text = v instanceof TextView && (((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText);
        if (text || v.isClickable() && v != root) {
            String fault = fault(root, v, text);
            if (fault != null) faults.add(name(v) + " " + v.getWidth() + "x" + v.getHeight() + ": " + fault);
            if (fault != null || v.isClickable() && !(v instanceof ViewGroup && hasContent((ViewGroup) v))) return;
        }
        if (v instanceof androidx.drawerlayout.widget.DrawerLayout && ((androidx.drawerlayout.widget.DrawerLayout) v).isDrawerOpen(androidx.core.view.GravityCompat.START)) {
            ViewGroup drawer = (ViewGroup) v; // an open drawer covers the screen beside it
            for (int i = 0; i < drawer.getChildCount(); i++) if (((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) drawer.getChildAt(i).getLayoutParams()).gravity != android.view.Gravity.NO_GRAVITY) check(root, drawer.getChildAt(i), faults);
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), faults);
        }
    }

    /** True when [top] lies in a layer that paints a solid background over all of [v]: a screen shown over another hides it whole. */
    private static boolean underLayer(View v, View top, android.graphics.Rect rect) {
        for (View p = top; p != null && !within(v, p); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            android.graphics.drawable.Drawable b = p.getBackground();
            boolean solid = b != null && (b.getOpacity() == android.graphics.PixelFormat.OPAQUE || b instanceof ColorDrawable && Color.alpha(((ColorDrawable) b).getColor()) == 255);
            if (solid && bounds(p).contains(rect)) return true;
        }
        return false;
    }

    private static String fault(View root, View v, boolean text) {
        if (v.getWidth() == 0 || v.getHeight() == 0) return "0 px";
        android.graphics.Rect seen = bounds(v);
        // Clipped by each parent up to the first that scrolls (what scrolls away can be scrolled back).
        for (View p = v; p != root && p.getParent() instanceof View; ) {
            p = (View) p.getParent();
            if (p.getWidth() == 0 || p.getHeight() == 0) return "in a 0 px " + name(p);
            if (scrolls(p)) break;
            if (!seen.intersect(bounds(p))) return "off the screen (outside " + name(p) + ")";
        }
        if (seen.width() * 2 < v.getWidth() || seen.height() * 2 < v.getHeight()) return "cut off to " + seen.width() + "x" + seen.height();
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        if (!inside(root, v)) return null; // in a list or page scrolled away: reached by scrolling
        View top = v.isClickable() ? target(root, x, y) : painted(root, x, y);
        if (top != null && top != v && !within(top, v) && !(text && within(v, top))) {
            android.graphics.Rect shown = new android.graphics.Rect(seen);
            return shown.intersect(0, 0, root.getWidth(), root.getHeight()) && underLayer(v, top, shown) ? null : "covered by " + name(top);
        }
        if (v.isClickable() && !text && v.getBackground() == null && !(v.getWidth() == root.getWidth() && v.getHeight() == root.getHeight()) // not a dialog's tap-outside area
                && !(v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null)
                && !(v instanceof ViewGroup && hasContent((ViewGroup) v))) return "no picture or word";
        if (text) {
            int fg = ((TextView) v).getCurrentTextColor();
            View under = v.getBackground() != null ? v : below(root, v, x, y); // what the text lies on
            android.graphics.drawable.Drawable b = under == null || under != v && under instanceof TextView
                    || under instanceof android.widget.ImageView && ((android.widget.ImageView) under).getDrawable() != null ? null : under.getBackground(); // a text or picture beneath is not read
            android.content.res.ColorStateList fill = b instanceof ColorDrawable ? android.content.res.ColorStateList.valueOf(((ColorDrawable) b).getColor())
                    : b instanceof android.graphics.drawable.GradientDrawable ? ((android.graphics.drawable.GradientDrawable) b).getColor()
                    : b instanceof com.google.android.material.shape.MaterialShapeDrawable ? ((com.google.android.material.shape.MaterialShapeDrawable) b).getFillColor() : null;
            int bg = fill == null ? 0 : fill.getColorForState(under.getDrawableState(), 0);
            if (Color.alpha(bg) == 255 && contrast(fg, bg) < 1.5) return "text in the colour of its background";
        }
        return null;
    }

    /** True when [v] lies wholly on the screen of [root], not in a part that scrolls away. */
    private static boolean inside(View root, View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        return v.getGlobalVisibleRect(r) && r.width() > 0;
    }

    /** Where [v] lies in its window, as moved, scaled and turned by it and its parents. */
    static android.graphics.Rect bounds(View v) {
        android.graphics.RectF r = new android.graphics.RectF(0, 0, v.getWidth(), v.getHeight());
        for (View p = v; ; p = (View) p.getParent()) {
            p.getMatrix().mapRect(r);
            r.offset(p.getLeft(), p.getTop());
            if (!(p.getParent() instanceof View)) break;
            r.offset(-((View) p.getParent()).getScrollX(), -((View) p.getParent()).getScrollY());
        }
        android.graphics.Rect out = new android.graphics.Rect();
        r.round(out);
        return out;
    }

    private static boolean scrolls(View p) {
        return p instanceof android.widget.ScrollView || p instanceof android.widget.HorizontalScrollView || p instanceof androidx.core.widget.NestedScrollView
                || p instanceof androidx.recyclerview.widget.RecyclerView || p instanceof android.widget.AbsListView || p instanceof androidx.viewpager.widget.ViewPager;
    }

    private static boolean within(View v, View ancestor) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == ancestor) return true;
        return false;
    }

    private static boolean hasContent(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && (draws(c) || c instanceof ViewGroup && hasContent((ViewGroup) c))) return true;
        }
        return false;
    }

    /** True for a view that paints something of its own: a background, a text, a picture or a widget's face. */
    private static boolean draws(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) return false;
        if (v.getBackground() != null) return true;
        if (v instanceof TextView) return ((TextView) v).getText().length() > 0 || v instanceof android.widget.EditText;
        if (v instanceof android.widget.ImageView) return ((android.widget.ImageView) v).getDrawable() != null;
        return !(v instanceof ViewGroup);
    }

    /** The children of [g] in the order a touch tries them: the topmost (highest, then last drawn) first. */
    private static List<View> topFirst(ViewGroup g) {
        List<View> children = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) children.add(g.getChildAt(i));
        children.sort(Comparator.comparing(View::getZ));
        java.util.Collections.reverse(children);
        return children;
    }

    private static boolean contains(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0f) return false;
        return bounds(v).contains((int) x, (int) y);
    }

    /** The view that a finger at (x, y) gives the touch to: the topmost one there that takes touches. */
    private static View target(View v, float x, float y) {
        if (!contains(v, x, y)) return null;
        if (v instanceof ViewGroup) {
            for (View c : topFirst((ViewGroup) v)) {
                View t = target(c, x, y);
                if (t != null) return t;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** The topmost view that paints at (x, y). */
    private static View painted(View v, float x, float y) {
        if (!contains(v, x, y)) return null;
        if (v instanceof ViewGroup) {
            for (View c : topFirst((ViewGroup) v)) {
                View t = painted(c, x, y);
                if (t != null) return t;
            }
        }
        return draws(v) ? v : null;
    }

    /** The topmost view that paints at (x, y) beneath [v]: [v] and what lies over it left out. */
    private static View below(View g, View v, float x, float y) {
        if (g == v || !contains(g, x, y)) return null;
        if (g instanceof ViewGroup) {
            boolean under = false;
            for (View c : topFirst((ViewGroup) g)) {
                if (within(v, c)) under = true;
                View t = under ? below(c, v, x, y) : null;
                if (t != null) return t;
            }
        }
        return draws(g) ? g : null;
    }

    private static double contrast(int a, int b) {
        double la = luminance(a) + 0.05, lb = luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static double luminance(int c) {
        double[] rgb = {Color.red(c) / 255.0, Color.green(c) / 255.0, Color.blue(c) / 255.0};
        for (int i = 0; i < 3; i++) rgb[i] = rgb[i] <= 0.03928 ? rgb[i] / 12.92 : Math.pow((rgb[i] + 0.055) / 1.055, 2.4);
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    static String name(View v) {
        String id = null;
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                // an id made in code
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : "";
        if (text.length() > 30) text = text.substring(0, 30) + "...";
        return v.getClass().getSimpleName() + (id == null ? "" : " " + id) + (text.isEmpty() ? "" : " \"" + text + "\"");
    }
}
