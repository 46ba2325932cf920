/*
 * Groups text-block loading, selection and search-result actions for a PDF viewer around loosely
 * typed Object fields. Each method casts the same field to the type it needs: blocks is an edit
 * controller in start, a result list in showResult and findBlockIndex, and an editor controller in
 * selectWordAt. An instance therefore only supports the methods that match how its fields were
 * filled. start and stop drive block loading for the current page through EditState flags. The
 * static helpers score rect closeness to match a block with a sibling, and loadCount serves both
 * as a load counter and as the current search-result index.
 */
package app.pdf.editor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;

import com.briteto.pdf.viewer.DocumentActivity;
import database.RefreshRunnable;
import app.dispatch2.MiscUtils;
import annotation.Quad;
import app.listener.SearchCache;
import navigation.PageBlocks;
import app.model.DelegateHolder;
import app.state.CollectionUtils;
import blockmodel.TextBlock;
import pdf.editor.ui.BlockLoadTask;
import pdf.editor.ui.EditState;
import pdf.editor.ui.Startable;
import pdf.editor.ui.MagnifierHelper;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.SelectionRunnable;
import pdf.editor.ui.TextEditController;
import pdf.editor.ui.TextSelection;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;

public final class PdfTextActions implements Startable {

    public Object blocks;
    /**
     * Counts started block loads in start, is read as the current result index in showResult, and
     * is zeroed by clearSelection.
     */
    public int loadCount;
    public Object view;
    public Object holder;
    public Object state;
    public Object model;
    public Object onSelected;

    /**
     * Weighted distance between two rects; rects that do not overlap are
     * penalised by the square of the first rect's larger side.
     */
    public static float rectDistance(RectF a, RectF b) {
        // Example: a=(0,0,10,10), b=(2,0,12,10) gives dx=-2 and dc=-2, all other terms 0, so
        // spatial = 4*0.25 + 4 = 5. They overlap, so 5 is returned; if they did not, 10*10=100
        // would be added.
        float dx = a.left - b.left, dt = a.top - b.top,
                dc = a.centerX() - b.centerX(), dy = a.centerY() - b.centerY(),
                dw = a.width() - b.width(), dh = a.height() - b.height();
        // Size differences weigh 0.04, centre offsets 0.25 and top-left offsets 1.
        float spatial = (dh * dh + dw * dw) * 0.04f + ((dy * dy + dc * dc) * 0.25f + (dt * dt + dx * dx));
        // Copies a first because RectF.intersect overwrites its receiver with the intersection.
        if (new RectF(a).intersect(b)) return spatial;
        float span = Math.max(a.width(), a.height());
        return spatial + span * span;
    }

    public static String describeBlock(TextBlock b) {
        if (b == null) return "block=none";
        return "block=" + b.blockIndex + "#" + b.objectNum + " page=" + b.pageIndex
                + " bounds=" + b.bounds.toShortString();
    }

    /**
     * Among blocks of the same kind (text or image), prefers the one with the same id
     * unless another block is much closer.
     */
    public static TextBlock findByRightEdge(TextBlock node, ArrayList sibs) {
        if (node == null) return null;
        // Kind 2 means image and 1 means text. A null sibling gets 0 and is never matched, since a
        // non-null node is always 1 or 2.
        int kind = node.isImage() ? 2 : 1;
        float minDist = Float.MAX_VALUE;
        TextBlock nearest = null;
        TextBlock sameId = null;
        float sameIdDist = Float.MAX_VALUE;
        for (int i = 0; i < sibs.size(); i++) {
            TextBlock s = (TextBlock) sibs.get(i);
            int sibKind = s == null ? 0 : s.isImage() ? 2 : 1;
            if (sibKind != kind) continue;
            float d = rectDistance(node.bounds, s.bounds);
            // The nearest sibling with the same objectNum is tracked apart from the overall
            // nearest.
            if (s.objectNum == node.objectNum && d < sameIdDist) {
                sameId = s;
                sameIdDist = d;
            }
            if (d < minDist) {
                minDist = d;
                nearest = s;
            }
        }
        if (sameId == null) return nearest;
        // The same-id sibling wins when within 4x the nearest distance plus 64. With a nearest of
        // 10, same-id 100 wins (100 <= 104) but 110 loses. An empty list returns null.
        if (sameId == nearest || sameIdDist <= minDist * 4.0f + 64.0f) return sameId;
        return nearest;
    }

    @Override
    public final void start() {
        PdfTextActions self = this;
        DelegateHolder host = (DelegateHolder) self.state;
        EditState s = (EditState) self.model;
        // Only runs when dirty. The guards below skip a negative page, a load already running for
        // this page, and a page matching anchorIndex or focusIndex unless needsLoad forces a
        // reload.
        if (!s.dirty) return;
        int page = host.getCurrentPage();
        int pending = s.anchorIndex;
        boolean preBlocks = s.needsLoad;
        boolean loading = s.loadingBlocks;
        int lastRequested = s.cursorIndex;
        int sticky = s.focusIndex;
        if (page < 0) return;
        if (loading && lastRequested == page) return;
        if (pending == page && !preBlocks) return;
        if (sticky == page && !preBlocks) return;
        PageBlocks direct = host.getDirectEditor();
        if (direct == null) return;
        // Flags are set before submitting so a repeat call for the same page returns early. If the
        // controller refuses the task, they are rolled back with needsLoad true so a later start
        // retries.
        s.loadingBlocks = true;
        s.cursorIndex = page;
        s.needsLoad = false;
        self.loadCount += 1;
        long t0 = System.currentTimeMillis();
        StringBuilder sb = CollectionUtils.startBuilder(page, "loadBlocks start page=", " starts=");
        sb.append(self.loadCount);
        com.facebook.appevents.ViewerHelpers.log(sb.toString());
        BlockLoadTask task = new BlockLoadTask(self, direct, page, t0);
        boolean queued = ((TextEditController) self.blocks).submit(task, true);
        if (!queued) {
            s.loadingBlocks = false;
            s.cursorIndex = -1;
            s.needsLoad = true;
            com.facebook.appevents.ViewerHelpers.log("loadBlocks not queued page=" + page);
        }
    }

    @Override
    public final void stop() {
        PdfTextActions self = this;
        EditState s = (EditState) self.model;
        // Forces the next start to reload even if the page is unchanged.
        s.needsLoad = true;
        s.focusIndex = -1;
        ((ReadingLayoutHost) self.view).invalidate();
    }

    public final void copySelectedText() {
        PdfTextActions self = this;
        EditState s = (EditState) self.state;
        TextSelection sel = s.textState;
        if (!sel.hasSelection()) return;
        SpannableStringBuilder buffer = s.textBuffer;
        // Selection offsets index into textBuffer.
        CharSequence selected = buffer.subSequence(sel.getStart(), sel.getEnd());
        ReadingLayoutHost host = (ReadingLayoutHost) self.view;
        android.content.Context ctx = host.getContext();
        Object svc = ctx.getSystemService("clipboard");
        ClipboardManager cm = (ClipboardManager) svc;
        // Returns silently when no clipboard service is available.
        if (cm == null) return;
        ClipData clip = ClipData.newPlainText("PDF text", selected);
        cm.setPrimaryClip(clip);
    }

    public final boolean clearSelection() {
        PdfTextActions self = this;
        boolean changed = false;
        EditState s = (EditState) self.state;
        TextSelection sel = s.textState;
        // A caret of -1 means none. The magnifier is dismissed and the view redrawn only when a
        // caret existed.
        if (sel.caret != -1) {
            MagnifierHelper ctx = (MagnifierHelper) self.holder;
            ctx.dismissMagnifier();
            sel.caret = -1;
            ReadingLayoutHost host = (ReadingLayoutHost) self.view;
            host.invalidate();
            changed = true;
        }
        boolean navDirty = self.loadCount != 0;
        self.loadCount = 0;
        // True if a caret was cleared or loadCount was nonzero.
        return changed | navDirty;
    }

    public final void showResult() {
        PdfTextActions self = this;
        ArrayList results = (ArrayList) self.blocks;
        // loadCount is the index into the results; each IntPair holds the page and the match index
        // within that page.
        IntPair result = (IntPair) results.get(self.loadCount);
        String query = (String) self.model;
        int page = result.first;
        HashMap index = (HashMap) self.holder;
        // holder maps page index to that page's match quads.
        Quad[][] hits = (Quad[][]) index.get(page);
        int hit = result.second;
        SearchCache result2 = new SearchCache();
        result2.query = query;
        result2.pageIndex = page;
        result2.matches = hits;
        result2.matchIndex = hit;
        DocumentActivityHolder container = (DocumentActivityHolder) self.state;
        int current = self.loadCount;
        int total = results.size();
        // The static current search state is replaced before the pager moves to the page and
        // refreshes.
        SearchCache.current = result2;
        PdfPagerView viewer = container.activity.pagerView;
        if (viewer != null) {
            viewer.setDisplayedViewIndex(page);
            container.activity.pagerView.refreshPageSettings();
        }
        DocumentActivity ui = container.activity;
        int shown = current + 1;
        // Progress is reported 1-based, so index 0 of 5 results shows 1 of 5.
        ui.notifyPageProgress(2, shown, total);
    }

    public final void updateBounds(int seq, int x, int y, RectF rect) {
        EditState s = (EditState) this.model;
        // Updates whose token is not the active one are ignored as stale.
        if (seq != s.activeToken) return;
        s.activeLeft = x;
        s.activeTop = y;
        s.activeRect.set(rect);
    }

    /**
     * Expects entries ordered by first. Backward returns the last entry with first <= y, forward
     * the first with first >= y, and each wraps to the other end when none matches. Example firsts
     * [3,7,9] with y=8: backward gives 1, forward gives 2; with y=10, forward gives 0. An empty
     * list gives -1 backward.
     */
    public int findBlockIndex(int direction, int y) {
        PdfTextActions self = this;
        ArrayList results = (ArrayList) self.blocks;
        int n = results.size();
        int i;
        if (direction < 0) {
            for (i = n - 1; i >= 0; i--) {
                IntPair entry = (IntPair) results.get(i);
                if (entry.first <= y) return i;
            }
            return n - 1;
        } else {
            for (i = 0; i < n; i++) {
                IntPair entry = (IntPair) results.get(i);
                if (entry.first >= y) return i;
            }
            return 0;
        }
    }

    public final boolean selectWordAt(float x, float y) {
        EditorController ctx = (EditorController) this.blocks;
        EditState s = (EditState) this.state;
        boolean active = s.editing;
        SpannableStringBuilder sb = s.textBuffer;
        com.facebook.appevents.ViewerHelpers.log("selectWordAt x=" + x + " y=" + y + " editing=" + active + " textLen="
                + sb.length());
        if (!s.editing) return false;
        if (sb.length() == 0) return false;
        // Maps the touch point to a text offset, which is then clamped to the last character.
        int hit = ctx.hitTestCaret(x, y);
        int textLen = sb.length();
        int off = hit;
        int start;
        int end = textLen;
        if (textLen != 0) {
            start = Math.max(0, Math.min(off, textLen - 1));
            boolean found = false;
            try {
                BreakIterator bi = BreakIterator.getWordInstance();
                String full = sb.toString();
                bi.setText(full);
                // following finds the boundary after start and previous steps back to the one at
                // or before it, giving the segment containing start. In "hello world" with start
                // 7, this yields [6,11). Such a segment may also be spaces or punctuation.
                end = bi.following(start);
                if (end == -1) end = textLen;
                int prev = bi.previous();
                if (prev == -1) prev = 0;
                if (end > prev) {
                    start = prev;
                    found = true;
                }
            } catch (Throwable th) {}
            // No word boundary found: scan word characters around the offset.
            if (!found) {
                int len = sb.length();
                // Fallback: a tap just after a word moves back onto it. The range then expands
                // over word characters, or a single non-word character is selected.
                if (!MiscUtils.isWordChar(sb.charAt(start)) && start > 0 && MiscUtils.isWordChar(sb.charAt(start - 1))) {
                    start--;
                }
                if (MiscUtils.isWordChar(sb.charAt(start))) {
                    int s2 = start;
                    while (s2 > 0 && MiscUtils.isWordChar(sb.charAt(s2 - 1))) s2--;
                    int e = start;
                    while (e < len && MiscUtils.isWordChar(sb.charAt(e))) e++;
                    start = s2;
                    end = e;
                } else {
                    end = Math.min(len, start + 1);
                }
            }
        } else {
            start = 0;
            end = 0;
        }
        // An empty range leaves the selection unchanged.
        if (end <= start) return false;
        TextSelection sel = s.textState;
        sel.start = start;
        sel.end = end;
        s.selectionEnd = end;
        SelectionRunnable task = new SelectionRunnable(ctx, start, end);
        // Posted to the main handler, so it runs after the synchronous refreshes below.
        ctx.mainHandler.post(task);
        com.facebook.appevents.ViewerHelpers.log("selectWord index=" + off + " range=[" + start + "," + end + ")");
        ctx.updateSelectionSpan();
        ctx.refreshCaret();
        ReadingLayoutHost view = (ReadingLayoutHost) this.view;
        view.invalidate();
        ctx.requestPageCaret();
        RefreshRunnable notify = (RefreshRunnable) this.onSelected;
        // The selection callback runs last, after the redraw and caret requests.
        notify.run();
        return true;
    }
}
