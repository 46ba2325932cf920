/*
 * Several unrelated helpers share this class, told apart by kind, and the fields position, data,
 * cache and target mean something different in each. Kind 0 owns a BitmapLruCache that consults
 * cache before recycling. Kind 7 is the editor page store, with recent PageRefs in data and
 * PageBatches by page index in cache. Kind 6 is a parser cursor over the text in target, with a
 * ParseContext stack in cache. The ad constructor's kind selects the casts in onLoadFailed and
 * onAdSkipped, and kind 4 forwards a billing override result to a listener or a fallback.
 */
package app.pdf;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdLoadCallback;
import com.android.billingclient.api.BillingResult;
import billing.BillingEventFactory;
import billing.BillingReporter;
import app.databinding.ItemNativeBannerBinding;
import pdf.editor.engine.PageBatch;
import pdf.editor.engine.PageRef;
import app.filebrowser.DocumentListAdapter;
import app.filebrowser.DocumentListAdapter.AdViewHolder;
import app.filelist.FileListAdapter;
import app.callback.ValueListener;
import app.holder.PolyHolder;
import latex.MatrixNode;
import render.latex.SequenceNode;
import app.listener.DispatchListener;
import style.DocumentHolder;
import symbols.NodeType;
import symbols.ParseContext;
import symbols.ParseException;
import math.symbols.Persistable;
import app.layout.LayoutFactory;

import com.briteto.pdf.edit.EzPdfEditorPage;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzcv;
import com.google.android.gms.internal.play_billing.zzjd;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Queue;
import java.util.concurrent.TimeoutException;

public final class PageTracker implements AdLoadCallback, zzcv {
    /**
     * Fixed per constructor: 1 for the model holder, 0 for the bitmap cache, 7 for editor pages, 4
     * for billing, 3 for the text with two lists and 6 for the parser. The ad constructor takes it
     * from the caller.
     */
    public final int kind;
    /**
     * Per kind, this is the parser's index of the last consumed character or the ad or billing
     * position. For the editor store it is the count of closed pages or batches that still had
     * undo history.
     */
    public int position;
    public Object data;
    public final Object cache;
    public Object target;

    public PageTracker(DispatchListener modelHolder) {
        this.kind = 1;
        this.data = new ArrayList();
        this.cache = new HashMap();
        this.target = modelHolder;
    }

    public PageTracker() {
        this.kind = 0;
        this.position = 0;
        this.data = new ArrayList();
        this.cache = new HashMap();
        // The LRU cache keeps this tracker as owner so its removal hook can look up keys in cache
        // before recycling.
        this.target = new BitmapLruCache(this);
    }

    /**
     * The editor engine's page cache: data lists the recent PageRefs, cache maps page index to
     * PageBatch, target is the factory that opens pages and position counts pages closed with undo
     * history.
     */
    public PageTracker(Object pageFactory) {
        this.kind = 7;
        this.data = new ArrayList();
        this.cache = new HashMap();
        this.target = pageFactory;
    }

    public PageTracker(BillingReporter billingReporter, int position, ValueListener callback, Runnable fallback) {
        this.kind = 4;
        this.position = position;
        // data receives a positive override result; cache is the Runnable run when the value is
        // not positive or the lookup fails.
        this.data = callback;
        this.cache = fallback;
        this.target = billingReporter;
    }

    public PageTracker(int position, String text, ArrayList items, ArrayList extras) {
        this.kind = 3;
        this.position = position;
        this.target = text;
        this.data = items;
        this.cache = extras;
    }

    public PageTracker(String expression) {
        this.kind = 6;
        this.cache = new ArrayDeque();
        this.position = -1;
        this.data = expression;
        this.target = LayoutFactory.buildDelimited('}', "{", expression);
    }

    public PageTracker(Object binding, RecyclerView.Adapter adapter, int position, FrameLayout container, int kind) {
        this.kind = kind;
        this.data = binding;
        this.cache = adapter;
        this.position = position;
        this.target = container;
    }

    @Override
    public void onLoadFailed() {
        // Both branches hide the row's loading placeholder and record false for this position in
        // the adapter's per-position map.
        switch (this.kind) {
            // Kind 2 uses the banner binding and FileListAdapter; every other kind uses
            // FileListHolder and DocumentListAdapter.
            case 2:
                ((ShimmerFrameLayout) ((ItemNativeBannerBinding) this.data).loadingViewBanner).setVisibility(View.GONE);
                ((FileListAdapter) this.cache).adLoaded.put(this.position, false);
                return;
            default:
                ((ShimmerFrameLayout) ((AdViewHolder) this.data).getBinding().loadingViewBanner).setVisibility(View.GONE);
                ((DocumentListAdapter) this.cache).loadingState.put(this.position, false);
                return;
        }
    }

    @Override
    public void onAdSkipped() {
        // Does the same as onLoadFailed, then stores any view already at index 0 of the container
        // for this position in the adapter's view map. An empty container stores nothing.
        switch (this.kind) {
            case 2:
                ((ShimmerFrameLayout) ((ItemNativeBannerBinding) this.data).loadingViewBanner).setVisibility(View.GONE);
                FileListAdapter adapter = (FileListAdapter) this.cache;
                adapter.adLoaded.put(this.position, false);
                FrameLayout frameLayout = (FrameLayout) this.target;
                if (frameLayout.getChildCount() > 0) {
                    adapter.adViews.put(this.position, frameLayout.getChildAt(0));
                    return;
                }
                return;
            default:
                ((ShimmerFrameLayout) ((AdViewHolder) this.data).getBinding().loadingViewBanner).setVisibility(View.GONE);
                DocumentListAdapter adapter2 = (DocumentListAdapter) this.cache;
                adapter2.loadingState.put(this.position, false);
                FrameLayout frameLayout2 = (FrameLayout) this.target;
                if (frameLayout2.getChildCount() > 0) {
                    adapter2.viewCache.put(this.position, frameLayout2.getChildAt(0));
                    return;
                }
                return;
        }
    }

    public final ParseException expectedError(String expected, String actual) {
        // position marks the last consumed character, so after expect the reported index is one
        // before the character that mismatched.
        return new ParseException(com.itextpdf.text.pdf.a_2.builderOf("Expected ", expected, " at ").append(this.position).append(", but got ").append(actual)
                .append(" instead").toString());
    }

    /**
     * Lists each page index the store knows once: PageRef indices in list order first, then cache
     * keys not yet seen, since a LinkedHashSet keeps first insertion order and drops repeats. E.g.
     * refs for 4 and 2 with batches for 2 and 9 give [4, 2, 9].
     */
    public final int[] getKeys() {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        ArrayList arrayList = (ArrayList) this.data;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            int i2 = i + 1;
            linkedHashSet.add(Integer.valueOf(((PageRef) arrayList.get(i)).left));
            i = i2;
        }
        linkedHashSet.addAll(((HashMap) this.cache).keySet());
        int[] iArr = new int[linkedHashSet.size()];
        Iterator it = linkedHashSet.iterator();
        int i3 = 0;
        while (it.hasNext()) {
            Integer num = (Integer) it.next();
            int i4 = i3 + 1;
            iArr[i3] = num.intValue();
            i3 = i4;
        }
        return iArr;
    }

    public final DocumentHolder currentStyle() {
        ArrayDeque arrayDeque = (ArrayDeque) this.cache;
        // push adds at the front, so getFirst is the innermost open context; with none open a new
        // DocumentHolder(2) is returned.
        return arrayDeque.isEmpty() ? new DocumentHolder(2) : ((ParseContext) arrayDeque.getFirst()).style;
    }

    /**
     * Each PageRef page adds one to position if it could undo, while closePage adds at most one
     * per batch. Both containers are emptied, so a repeated call closes nothing.
     */
    public final void closeAll() {
        ArrayList arrayList = (ArrayList) this.data;
        HashMap hashMap = (HashMap) this.cache;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            int i2 = i + 1;
            PageRef pageRef = (PageRef) arrayList.get(i);
            if (pageRef.page.canUndo()) {
                this.position++;
            }
            pageRef.page.close();
            i = i2;
        }
        arrayList.clear();
        for (PageBatch pageBatch : (Collection<PageBatch>) hashMap.values()) {
            closePage(pageBatch);
        }
        hashMap.clear();
    }

    /**
     * Treats cache as a count per string key: lowers it by one and drops the key at zero or below,
     * so a count of 1 vanishes rather than staying at 0. A null or absent key changes nothing.
     */
    public final void decrementCount(String key) {
        HashMap hashMap = (HashMap) this.cache;
        if (key != null) {
            Integer num = (Integer) hashMap.get(key);
            if (num != null) {
                Integer valueOf = Integer.valueOf(num.intValue() - 1);
                if (valueOf.intValue() <= 0) {
                    hashMap.remove(key);
                } else {
                    hashMap.put(key, valueOf);
                }
            }
        }
    }

    /**
     * Looks one past position without consuming. Past the end it returns char 0, which matches
     * none of the delimiters compared here.
     */
    public final char peekChar() {
        int i = this.position;
        if (i + 1 < ((String) this.target).length()) {
            return ((String) this.target).charAt(i + 1);
        }
        return 0;
    }

    public final Persistable parseMatrix(String name) throws ParseException {
        // A GROUP context inheriting the current style is pushed for the whole matrix and popped
        // before each return.
        ParseContext parseContext = new ParseContext(this, NodeType.GROUP, currentStyle());
        ((ArrayDeque) this.cache).push(parseContext);
        PageTracker pageTracker = parseContext.owner;
        int columns = 0;
        // The brace is checked but not consumed; the advance at the top of each cell steps over
        // it, and later over each '&' or '#' separator.
        pageTracker.expect("start of matrix", '{', false);
        ArrayDeque arrayDeque = new ArrayDeque();
        do {
            ArrayDeque arrayDeque2 = new ArrayDeque();
            do {
                pageTracker.advance(null, 1);
                arrayDeque2.add(parseContext.parse());
                // Resets the context's node after each cell, so the next cell is parsed into an
                // empty SequenceNode.
                parseContext.node = new SequenceNode();
            } while (pageTracker.peekChar() == '&');
            arrayDeque.add(arrayDeque2);
            // columns ends as the widest row, e.g. rows of 2 and 3 cells give 3; narrower rows are
            // kept as they are.
            if (arrayDeque2.size() > columns) {
                columns = arrayDeque2.size();
            }
            if ("eqalign".equals(name)) {
                DocumentHolder documentHolder = parseContext.style;
                // For eqalign each finished row swaps the style for a new DocumentHolder that
                // keeps mode and size.
                parseContext.style = new DocumentHolder(documentHolder.mode, false, documentHolder.size, 2);
            }
        } while (pageTracker.peekChar() == '#');
        pageTracker.expect("end of matrix", '}', true);
        Persistable result;
        if (arrayDeque.size() == 1 && columns == 1) {
            HashMap environments = MatrixNode.environments;
            // A 1 x 1 matrix collapses to its lone cell for matrix, eqalign and names ending in
            // col or pile. Other names still wrap one cell in a MatrixNode.
            if ("matrix".equals(name) || "eqalign".equals(name) || name.endsWith("col") || name.endsWith("pile")) {
                result = (Persistable) ((Queue) arrayDeque.remove()).remove();
                ((ArrayDeque) this.cache).pop();
                return result;
            }
        }
        result = new MatrixNode(name, arrayDeque, columns);
        ((ArrayDeque) this.cache).pop();
        return result;
    }

    /**
     * Pushing the context first makes currentStyle report documentHolder for the duration of
     * parse; the context is popped once parse returns.
     */
    public final Persistable parseGroup(NodeType nodeType, DocumentHolder documentHolder) throws ParseException {
        ParseContext parseContext = new ParseContext(this, nodeType, documentHolder);
        ((ArrayDeque) this.cache).push(parseContext);
        Persistable parse = parseContext.parse();
        ((ArrayDeque) this.cache).pop();
        return parse;
    }

    /**
     * True only if page i is open with i2 matching the batch's kind or the ref's top, and that
     * page has a nonzero handle. A clean batch checks its page at index pageCount, and a dirty
     * batch gives false. Without a batch, the first PageRef for i decides.
     */
    public final boolean hasEditor(int i, int i2) {
        Object page;
        ArrayList arrayList = (ArrayList) this.data;
        HashMap hashMap = (HashMap) this.cache;
        PageBatch pageBatch = (PageBatch) hashMap.get(i);
        if (pageBatch != null) {
            if (pageBatch.kind != i2 || pageBatch.dirty) {
                return false;
            }
            page = pageBatch.pages.get(pageBatch.pageCount);
        } else {
            int i3 = 0;
            while (true) {
                if (i3 >= arrayList.size()) {
                    return false;
                }
                PageRef pageRef = (PageRef) arrayList.get(i3);
                if (pageRef.left != i) {
                    i3++;
                } else if (pageRef.top != i2) {
                    return false;
                } else {
                    page = pageRef.page;
                    break;
                }
            }
        }
        return ((EzPdfEditorPage) page).handle != 0;
    }

    /**
     * Closes every page in the batch but adds at most 1 to position, e.g. three undoable pages
     * count once. The list is emptied while the batch itself stays in the map.
     */
    public final void closePage(PageBatch pageBatch) {
        ArrayList arrayList = pageBatch.pages;
        int size = arrayList.size();
        int i = 0;
        boolean z = false;
        while (i < size) {
            int i2 = i + 1;
            EzPdfEditorPage ezPdfEditorPage = (EzPdfEditorPage) arrayList.get(i);
            z |= ezPdfEditorPage.canUndo();
            ezPdfEditorPage.close();
            i = i2;
        }
        if (z) {
            this.position++;
        }
        pageBatch.pages.clear();
    }

    /**
     * For a clean batch, closes and removes pages above index pageCount from the end down, e.g. 5
     * pages with pageCount 2 closes 4 and 3 and keeps 0 to 2. Dirty or absent batches are left
     * alone.
     */
    public final void trimPages(int i) {
        PageBatch pageBatch = (PageBatch) ((HashMap) this.cache).get(i);
        if (pageBatch != null && !pageBatch.dirty) {
            ArrayList arrayList = pageBatch.pages;
            for (int size = arrayList.size() - 1; size > pageBatch.pageCount; size--) {
                ((EzPdfEditorPage) arrayList.remove(size)).close();
            }
        }
    }

    /**
     * Turns page i into a dirty batch. An existing batch is trimmed above pageCount as in
     * trimPages, even if already dirty. Otherwise the first PageRef for i leaves data and becomes
     * a new dirty batch built from its top and page. With neither, nothing changes.
     */
    public final void openPage(int i) {
        ArrayList arrayList = (ArrayList) this.data;
        HashMap hashMap = (HashMap) this.cache;
        PageBatch pageBatch2 = (PageBatch) hashMap.get(i);
        if (pageBatch2 == null) {
            int i2 = 0;
            while (true) {
                if (i2 >= arrayList.size()) {
                    break;
                }
                PageRef pageRef = (PageRef) arrayList.get(i2);
                if (pageRef.left == i) {
                    arrayList.remove(i2);
                    PageBatch pageBatch3 = new PageBatch(pageRef.top, pageRef.page);
                    pageBatch3.dirty = true;
                    hashMap.put(i, pageBatch3);
                    break;
                }
                i2++;
            }
        } else {
            for (int size = pageBatch2.pages.size() - 1; size > pageBatch2.pageCount; size--) {
                ((EzPdfEditorPage) pageBatch2.pages.remove(size)).close();
            }
            pageBatch2.dirty = true;
        }
    }

    /**
     * Moves the cursor by i, except that a PolyHolder whose data string is one character long
     * moves it by its count instead. An i of 0 or less never moves it.
     */
    public final void advance(PolyHolder polyHolder, int i) {
        if (i > 0) {
            this.position += (polyHolder == null || ((String) polyHolder.data).length() > 1) ? i : polyHolder.count;
        }
    }

    /**
     * When z is false a match leaves position just before c, so the caller's next advance consumes
     * it; a mismatch throws expectedError.
     */
    public final void expect(String what, char c, boolean z) throws ParseException {
        // Moves position past the characters that ViewerHelpers.isWhitespace accepts before the comparison.
        consumeAny(new String[]{""});
        char peekChar = peekChar();
        if (peekChar != c) {
            StringBuilder sb2 = new StringBuilder(what);
            sb2.append(", ");
            sb2.append(c);
            throw expectedError(sb2.toString(), Character.toString(peekChar));
        } else if (z) {
            advance(null, 1);
        }
    }

    /**
     * Skips blanks after position, then takes the first token in argument order that starts there,
     * leaving position on its last character. E.g. over "a  bc" at 0 with "bc", blanks at 1 and 2
     * give i2 = 3, and position becomes 0 + 2 + 3 - 1 = 4. If no token matches, position stays
     * put.
     */
    public final boolean consumeAny(String... strArr) {
        int i = this.position;
        if (i >= ((String) this.target).length() - 1) {
            return false;
        }
        int i2 = 1;
        while (com.facebook.appevents.ViewerHelpers.isWhitespace(((String) this.target).charAt(i + i2))) {
            i2++;
        }
        for (String token : strArr) {
            if (((String) this.target).startsWith(token, this.position + i2)) {
                this.position += (token.length() + i2) - 1;
                return true;
            }
        }
        return false;
    }

    /**
     * A timeout and any other failure are reported and logged under different codes, then the
     * fallback Runnable in cache runs in both cases.
     */
    @Override
    public final void zza(Throwable error) {
        BillingReporter billingReporter = (BillingReporter) this.target;
        if (error instanceof TimeoutException) {
            billingReporter.reportEvent(28, zzjd.BILLING_OVERRIDE_SERVICE_CALL_TIMEOUT, BillingEventFactory.DEFAULT_SOURCE);
            zzc.zzp("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", error);
        } else {
            billingReporter.reportEvent(28, zzjd.BILLING_OVERRIDE_SERVICE_CALL_EXCEPTION, BillingEventFactory.DEFAULT_SOURCE);
            zzc.zzp("BillingClientTesting", "An error occurred while retrieving billing override.", error);
        }
        ((Runnable) this.cache).run();
    }

    /**
     * A positive override is reported under this tracker's position and handed as a BillingResult
     * to the listener in data, skipping the fallback; 0 or less runs the fallback instead.
     */
    @Override
    public final void zzb(Object value) {
        int intValue = ((Integer) value).intValue();
        BillingReporter billingReporter = (BillingReporter) this.target;
        if (intValue > 0) {
            int reportPosition = this.position;
            BillingResult event = BillingEventFactory.create(intValue, "Billing override value was set by a license tester.");
            billingReporter.reportEvent(reportPosition, zzjd.LICENSE_TESTER_BILLING_OVERRIDE, event);
            ((ValueListener) this.data).accept(event);
            return;
        }
        ((Runnable) this.cache).run();
    }
}
