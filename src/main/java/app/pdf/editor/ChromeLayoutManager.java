/*
 * Lays out the viewer chrome around the system insets and keeps the reader's content area in step
 * with it. The chrome is three top bars, the dock and its container, the thumbnail strip and the
 * Rte dock. applyInsets sizes and pads each view, stores the top and bottom chrome extents, then
 * passes them through updateViewportInsets to the pager host and the DocumentActivity. A
 * ToolbarOffsetHelper moves the top bars by up to the top chrome height; applyInsets and
 * updateReadingMode reset its offset whenever that height or the reading state changes. Base
 * paddings are captured once, so insets are always added to the originals.
 */
package app.pdf.editor;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.model.DelegateHolder;
import app.model.DocumentModeController;
import app.model.ViewportInsets;
import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeViewTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.DockBar;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;
import com.syromex.pdf.editor.ui.features.text.RteDock;
import com.sysafen.ezteditor.core.common.ReadingToolbarState;
import androidx.core.graphics.Insets;
import stamp.VisualStampHost;

public final class ChromeLayoutManager implements VisualStampHost, CommentDetailHost {

    public final DocumentModeController controller;

    /**
     * Pager host that receives the chrome extents; while it is null, updateViewportInsets skips
     * the pager.
     */
    public ReadingLayoutHost callback;

    public final View root;

    public final ChromeTopBar topBar;

    public final ChromeViewTopBar viewTopBar;

    public final ChromeSearchTopBar searchTopBar;

    public final DockBar dockBar;

    public final ViewGroup dockContainer;

    public final ViewGroup thumbContainer;

    public final RteDock rteDock;

    public final ReadPageThumbnailStrip thumbnailStrip;

    /**
     * Built in the constructor over the three top bars; its maxOffset follows the top chrome
     * height set by applyInsets.
     */
    public final ToolbarOffsetHelper toolbarFader;

    /**
     * Base heights come from dimension resources; applyInsets adds the system insets to them.
     */
    public final int topBarHeight;

    public final int dockHeight;

    public final int thumbnailStripHeight;

    /**
     * Current top and bottom chrome extents in pixels: the bare bar and dock heights at first,
     * then height plus inset after applyInsets.
     */
    public int viewportTop;

    public int viewportBottom;

    /**
     * Paddings of each bar and of the dock container as they were at construction; applyInsets
     * always adds insets to these, so repeated calls do not stack.
     */
    public final int topBarPaddingLeft;

    public final int topBarPaddingTop;

    public final int topBarPaddingRight;

    public final int topBarPaddingBottom;

    public final int viewTopBarPaddingLeft;

    public final int viewTopBarPaddingTop;

    public final int viewTopBarPaddingRight;

    public final int viewTopBarPaddingBottom;

    public final int searchTopBarPaddingLeft;

    public final int searchTopBarPaddingTop;

    public final int searchTopBarPaddingRight;

    public final int searchTopBarPaddingBottom;

    public final int dockBarPaddingLeft;

    public final int dockBarPaddingTop;

    public final int dockBarPaddingRight;

    public final int dockBarPaddingBottom;

    public final int dockContainerPaddingLeft;

    public final int dockContainerPaddingTop;

    public final int dockContainerPaddingRight;

    public final int dockContainerPaddingBottom;

    /**
     * The bar, dock, dock container and thumbnail strip arguments are dereferenced here and must
     * be non-null; dockRte may be null because applyInsets checks it.
     */
    public ChromeLayoutManager(DocumentModeController modeController, View rootView, ChromeTopBar bar, ChromeViewTopBar view, ChromeSearchTopBar search, DockBar dock, ViewGroup dockParent, ViewGroup thumbParent, RteDock dockRte, ReadPageThumbnailStrip thumbView, ReadingLayoutHost host) {
        controller = modeController;
        root = rootView;
        topBar = bar;
        viewTopBar = view;
        searchTopBar = search;
        dockBar = dock;
        dockContainer = dockParent;
        thumbContainer = thumbParent;
        rteDock = dockRte;
        thumbnailStrip = thumbView;
        toolbarFader = new ToolbarOffsetHelper(host, bar, view, search);
        topBarHeight = rootView.getResources().getDimensionPixelSize(R.dimen.chrome_top_bar_height);
        dockHeight = rootView.getResources().getDimensionPixelSize(R.dimen.chrome_dock_height);
        thumbnailStripHeight = rootView.getResources().getDimensionPixelSize(R.dimen.chrome_read_thumbnail_strip_height);
        viewportTop = topBarHeight;
        viewportBottom = dockHeight;
        topBarPaddingLeft = bar.getPaddingLeft();
        topBarPaddingTop = bar.getPaddingTop();
        topBarPaddingRight = bar.getPaddingRight();
        topBarPaddingBottom = bar.getPaddingBottom();
        viewTopBarPaddingLeft = view.getPaddingLeft();
        viewTopBarPaddingTop = view.getPaddingTop();
        viewTopBarPaddingRight = view.getPaddingRight();
        viewTopBarPaddingBottom = view.getPaddingBottom();
        searchTopBarPaddingLeft = search.getPaddingLeft();
        searchTopBarPaddingTop = search.getPaddingTop();
        searchTopBarPaddingRight = search.getPaddingRight();
        searchTopBarPaddingBottom = search.getPaddingBottom();
        dockBarPaddingLeft = dock.getPaddingLeft();
        dockBarPaddingTop = dock.getPaddingTop();
        dockBarPaddingRight = dock.getPaddingRight();
        dockBarPaddingBottom = dock.getPaddingBottom();
        dockContainerPaddingLeft = dockParent.getPaddingLeft();
        dockContainerPaddingTop = dockParent.getPaddingTop();
        dockContainerPaddingRight = dockParent.getPaddingRight();
        dockContainerPaddingBottom = dockParent.getPaddingBottom();
        thumbnailStrip.setVisibilityListener(new DelegateHolder(this));
    }

    /**
     * Does nothing when dockContainer is null, and null insets count as zero. With a 56 px top
     * bar, a 48 px dock and insets of 24 top and 16 bottom, top is 80 and bottom is 64. Each top
     * bar becomes 80 tall with 24 added to its top padding; the dock and its container become 64
     * tall with 16 added to their bottom padding.
     */
    public final void applyInsets(Insets insets) {
        if (dockContainer != null) {
            ViewportInsets viewportInsets;
            if (insets != null) {
                viewportInsets = new ViewportInsets(insets.left, insets.top, insets.right, insets.bottom);
            } else {
                viewportInsets = ViewportInsets.EMPTY;
            }

            int top = Math.max(0, topBarHeight) + viewportInsets.top;
            int bottom = Math.max(0, dockHeight) + viewportInsets.bottom;
            if (viewportInsets == null) viewportInsets = ViewportInsets.EMPTY;

            // Root padding is zeroed so the insets reach the content only through the bar heights
            // and paddings set below.
            root.setPadding(0, 0, 0, 0);

            setViewHeight(top, topBar);
            topBar.setPadding(topBarPaddingLeft + viewportInsets.left, topBarPaddingTop + viewportInsets.top, topBarPaddingRight + viewportInsets.right, topBarPaddingBottom);
            setViewHeight(top, viewTopBar);
            viewTopBar.setPadding(viewTopBarPaddingLeft + viewportInsets.left, viewTopBarPaddingTop + viewportInsets.top, viewTopBarPaddingRight + viewportInsets.right, viewTopBarPaddingBottom);
            setViewHeight(top, searchTopBar);
            searchTopBar.setPadding(searchTopBarPaddingLeft + viewportInsets.left, searchTopBarPaddingTop + viewportInsets.top, searchTopBarPaddingRight + viewportInsets.right, searchTopBarPaddingBottom);

            setViewHeight(bottom, dockBar);
            dockBar.setPadding(dockBarPaddingLeft + viewportInsets.left, dockBarPaddingTop, dockBarPaddingRight + viewportInsets.right, dockBarPaddingBottom + viewportInsets.bottom);
            setViewHeight(bottom, dockContainer);
            dockContainer.setPadding(dockContainerPaddingLeft + viewportInsets.left, dockContainerPaddingTop, dockContainerPaddingRight + viewportInsets.right, dockContainerPaddingBottom + viewportInsets.bottom);

            // The thumb container sits between both chrome bands, while the strip only clears the
            // bottom band; the strip's start and end padding grow by the side insets.
            setFrameMargins(thumbContainer, top, bottom);
            setFrameMargins(thumbnailStrip, 0, bottom);
            thumbnailStrip.setPadding(thumbnailStrip.startPadding + Math.max(0, viewportInsets.left), thumbnailStrip.getPaddingTop(), thumbnailStrip.endPadding + Math.max(0, viewportInsets.right), thumbnailStrip.getPaddingBottom());
            // The Rte dock is lifted by the bottom system inset alone, not by the dock height.
            if (rteDock != null) setFrameMargins(rteDock, 0, viewportInsets.bottom);

            viewportTop = top;
            viewportBottom = bottom;
            updateViewportInsets();

            // An unchanged top extent only reapplies the current offset. Otherwise any running
            // animation is cancelled, and the offset snaps to 0 if the toolbar is visible or to
            // the full new height if it is hidden, so a hidden toolbar keeps its full travel at
            // the new size.
            ToolbarOffsetHelper fader = toolbarFader;
            float maxOffset = Math.max(0, top);
            if (fader.maxOffset == maxOffset) {
                fader.applyOffset();
            } else {
                ValueAnimator animator = (ValueAnimator) fader.animator;
                if (animator != null) {
                    animator.cancel();
                    fader.animator = null;
                }
                fader.maxOffset = maxOffset;
                fader.offset = ((ReadingToolbarState) fader.toolbarState).isVisible() ? 0f : maxOffset;
                fader.applyOffset();
            }
            updateReadingMode();
        }
    }

    /**
     * Does nothing without a mode controller. updateReadingMode runs after refreshChrome so it
     * reads the bar visibilities as they stand afterwards.
     */
    public final void refreshLayout() {
        if (controller != null) {
            controller.refreshChrome();
            updateReadingMode();
        }
    }

    /** The bar style of the viewer (DocumentActivity.chromeStyle); the chrome is laid out again for it. */
    public ChromeStyle style = ChromeStyle.DEFAULT;

    /**
     * Stores the style and lays the chrome out again; with no controller, only the field changes.
     */
    public final void applyStyle(ChromeStyle chromeStyle) {
        style = chromeStyle;
        refreshLayout();
    }

    /**
     * Reading mode means only the view top bar is visible. fader.measureDirty holds the previous
     * reading flag, so the offset is reset only on a change. For example, switching from the
     * search bar to the view bar flips the flag to true, cancels any animation and sets the offset
     * from the toolbar state.
     */
    public final void updateReadingMode() {
        boolean reading = viewTopBar.getVisibility() == View.VISIBLE && searchTopBar.getVisibility() != View.VISIBLE && topBar.getVisibility() != View.VISIBLE;
        ToolbarOffsetHelper fader = toolbarFader;
        ReadingToolbarState state = (ReadingToolbarState) fader.toolbarState;
        boolean changed = fader.measureDirty != reading;
        fader.measureDirty = reading;
        state.setReading(reading);
        if (changed) {
            ValueAnimator animator = (ValueAnimator) fader.animator;
            if (animator != null) {
                animator.cancel();
                fader.animator = null;
            }
            fader.offset = state.isVisible() ? 0f : fader.maxOffset;
            fader.applyOffset();
        }
    }

    /**
     * Only FrameLayout params are changed, and left and right margins are forced to 0.
     * setLayoutParams is skipped when the margins already match, which avoids requesting a layout
     * on repeated calls.
     */
    public static void setFrameMargins(View view, int top, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            if (flp.leftMargin != 0 || flp.topMargin != top || flp.rightMargin != 0 || flp.bottomMargin != bottom) {
                flp.setMargins(0, top, 0, bottom);
                view.setLayoutParams(flp);
            }
        }
    }

    /**
     * Views without layout params are left alone; params are reassigned only when the height
     * differs.
     */
    public static void setViewHeight(int height, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /**
     * The bottom extent includes the thumbnail strip only while it is visible: a 64 px bottom band
     * plus a 96 px strip gives 160. The pager gets values clamped at 0 and lays out again only
     * when one changes; the activity gets the unclamped values.
     */
    public final void updateViewportInsets() {
        int thumbHeight = thumbnailStrip.getVisibility() == View.VISIBLE ? thumbnailStripHeight : 0;
        int bottom = viewportBottom + thumbHeight;
        ReadingLayoutHost pager = callback;
        if (pager != null) {
            int top1 = Math.max(0, viewportTop);
            int bottom1 = Math.max(0, bottom);
            if (top1 != pager.topChromeInset || bottom1 != pager.bottomChromeInset) {
                pager.topChromeInset = top1;
                pager.bottomChromeInset = bottom1;
                pager.requestLayout();
            }
        }

        // The extents are stored in the activity only when the root's context is a
        // DocumentActivity, and are forwarded to its reader view if that view exists.
        if (root.getContext() instanceof DocumentActivity) {
            DocumentActivity doc = (DocumentActivity) root.getContext();
            doc.chromeTop = viewportTop;
            doc.chromeBottom = bottom;
            if (doc.readerView != null) {
                doc.readerView.setChromeViewportInsets(doc.chromeTop, doc.chromeBottom);
            }
        }
    }
}
