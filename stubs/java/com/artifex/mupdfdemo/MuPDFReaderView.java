// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.artifex.mupdfdemo.widget.AddBitmapView;

import java.util.ArrayList;
import java.util.function.Consumer;

/** The PDF reader: pages with viewing, text selection and drawing modes, and a picture or text to place. */
public class MuPDFReaderView extends ReaderView {
    /** -1 when nothing is being placed, 0 for a picture, 1 for text. */
    public int isAddBitmapMode = -1;

    private final GestureDetector taps;
    private Mode mode = Mode.Viewing;
    private MuPDFReaderViewListener listener;
    private ScrollListener scrollListener;
    private AddBitmapView bitmapView;
    private Typeface addingTextTypeface;
    private int addingTextColor;
    private boolean settingPosition;
    private Consumer<Point> positionListener;
    private boolean scrolling;
    private Runnable autoScroll;
    private float originalWidth;
    private ArrayList<Integer> pageSizeMap = new ArrayList<>();
    private float allPageHeight;

    public MuPDFReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                if (settingPosition && positionListener != null) {
                    positionListener.accept(new Point((int) event.getX(), (int) event.getY()));
                } else if (listener != null) {
                    listener.onTapMainDocArea();
                    listener.onHit(hitAt(event.getX(), event.getY()), event);
                }
                return false;
            }
        });
    }

    /** Whether pages were asked to turn sideways (see ReaderView). */
    public static boolean isHorizontalScrolling() {
        return ReaderView.isHorizontalScrolling();
    }

    public enum Mode {
        Viewing, Selecting, Drawing
    }

    /** Placing modes: NORMAL places nothing. */
    public enum MODE {
        NORMAL
    }

    /** NORMAL drops the picture or text being placed. */
    public void setMode(MODE mode) {
        setOffAddingBitmap();
    }

    public interface ScrollListener {
        /** The scroll position as a share of the whole document, from 0 to 1. */
        void onScroll(float fraction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        taps.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolling = mode == Mode.Viewing;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            scrolling = false;
        }
        return super.dispatchTouchEvent(event);
    }

    /** What a tap at this point of the view lands on, asked of the page under it. */
    private Hit hitAt(float x, float y) {
        float pageX = x - scroller.getLeft() + scroller.getScrollX() - pages.getLeft();
        float pageY = y - scroller.getTop() + scroller.getScrollY() - pages.getTop();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof PageView && pageY >= page.getTop() && pageY < page.getBottom()) {
                return ((PageView) page).passClickEvent(pageX - page.getLeft(), pageY - page.getTop());
            }
        }
        return Hit.Nothing;
    }

    public void setListener(MuPDFReaderViewListener listener) {
        this.listener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        scroller.locked = mode != Mode.Viewing;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof PageView) {
                ((PageView) page).setMode(mode);
                ((PageView) page).setOnUndoStateChanged(this::reportUndoState);
            }
        }
    }

    @Override
    protected void onScrolled() {
        super.onScrolled();
        if (listener != null) {
            listener.onDocMotion();
        }
        int range = pages.getHeight() - scroller.getHeight();
        if (scrollListener != null && range > 0) {
            scrollListener.onScroll(Math.min(1f, (float) scroller.getScrollY() / range));
        }
    }

    @Override
    protected void onMoveToChild(int index) {
        if (listener != null) {
            listener.onMoveToChild(index);
        }
    }

    public boolean getScrolling() {
        return scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void stopScrollNow() {
        if (autoScroll != null) {
            removeCallbacks(autoScroll);
            autoScroll = null;
            if (listener != null) {
                listener.onStopAutoScroll();
            }
        }
        scroller.fling(0);
    }

    /** Scrolls down slowly until the end, or until stopped. */
    public void startAutoScroll() {
        stopScrollNow();
        autoScroll = new Runnable() {
            @Override
            public void run() {
                if (scroller.canScrollVertically(1)) {
                    scroller.scrollBy(0, Math.max(1, Math.round(getResources().getDisplayMetrics().density)));
                    postOnAnimation(this);
                } else {
                    autoScroll = null;
                    if (listener != null) {
                        listener.onStopAutoScroll();
                    }
                }
            }
        };
        if (listener != null) {
            listener.onStartAutoScroll();
        }
        postOnAnimation(autoScroll);
    }

    public void startOutsideScroll() {
        stopScrollNow();
        scrolling = true;
    }

    /** Moves to a share of the whole document, from 0 to 1. */
    public void scrollByOutsideScroller(float fraction) {
        int range = pages.getHeight() - scroller.getHeight();
        scroller.scrollTo(0, Math.round(Math.max(0f, Math.min(1f, fraction)) * Math.max(0, range)));
    }

    public void endOutsideScroll() {
        scrolling = false;
    }

    /** The displayed page's left, top, width and height in this view. */
    public float[] getCurrentChildScroll() {
        View page = getDisplayedView();
        if (page == null) {
            return new float[4];
        }
        return new float[] {page.getLeft(), page.getTop() - scroller.getScrollY(), page.getWidth(), page.getHeight()};
    }

    /** Pages are shown at the width of the view, unzoomed. */
    public float getCurrentScale() {
        return 1f;
    }

    public float getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(float width) {
        originalWidth = width;
    }

    public ArrayList<Integer> getPageSizeMap() {
        return pageSizeMap;
    }

    public void setPageSizeMap(ArrayList<Integer> pageSizes) {
        pageSizeMap = pageSizes;
    }

    public float getAllPageHeight() {
        return allPageHeight;
    }

    public void setAllPageHeight(float height) {
        allPageHeight = height;
    }

    public AddBitmapView getBitmapView() {
        if (bitmapView == null) {
            bitmapView = new AddBitmapView(getContext());
            bitmapView.OnChangeBitmap(new AddBitmapView.OnChangeBitmap() {
                @Override
                public void onRemoveBitmap() {
                    setOffAddingBitmap();
                    if (listener != null) {
                        listener.onBitmapModeOff();
                    }
                }

                @Override
                public void onChangeText() {
                    if (listener != null) {
                        listener.onTextEdit();
                    }
                }
            });
            addView(bitmapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return bitmapView;
    }

    public boolean isSettingPosition() {
        return settingPosition;
    }

    /** The next tap on the pages hands its point, in this view, to the listener. */
    public void enableSettingPosition(Consumer<Point> listener) {
        settingPosition = true;
        positionListener = listener;
    }

    public void setAddingBitmap(Bitmap bitmap, boolean signMode) {
        AddBitmapView view = getBitmapView();
        view.setSignMode(signMode);
        view.setBitmap(bitmap);
        view.setVisibility(VISIBLE);
        isAddBitmapMode = 0;
    }

    /** Places the picture stored at path. */
    public void setAddingBitmap(String path, boolean signMode) {
        setAddingBitmap(BitmapFactory.decodeFile(path), signMode);
    }

    /** Places text in the font of that name from assets/fonts. */
    public void setAddingText(String text, int x, int y, String fontName) {
        setAddingText(text, x, y, Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName + ".ttf"));
    }

    public void setAddingText(String text, int x, int y, Typeface typeface) {
        addingTextTypeface = typeface;
        AddBitmapView view = getBitmapView();
        view.setTypeface(typeface);
        view.setTextColor(addingTextColor);
        view.setText(text, x, y);
        view.setVisibility(VISIBLE);
        isAddBitmapMode = 1;
        settingPosition = false;
    }

    public void setAddingTextTypeface(Typeface typeface) {
        addingTextTypeface = typeface;
        if (bitmapView != null) {
            bitmapView.setTypeface(typeface);
        }
    }

    public int getAddingTextColor() {
        return addingTextColor;
    }

    public void setAddingTextColor(int color) {
        addingTextColor = color;
        if (bitmapView != null) {
            bitmapView.setTextColor(color);
        }
    }

    public void setOffAddingBitmap() {
        if (bitmapView != null) {
            removeView(bitmapView);
            bitmapView = null;
        }
        isAddBitmapMode = -1;
        settingPosition = false;
        positionListener = null;
    }

    public void undoDrawPage() {
        View page = getDisplayedView();
        if (page instanceof PageView) {
            ((PageView) page).undoStroke();
        }
    }

    public void redoDrawPage() {
        View page = getDisplayedView();
        if (page instanceof PageView) {
            ((PageView) page).redoStroke();
        }
    }

    private void reportUndoState() {
        View page = getDisplayedView();
        if (listener != null && page instanceof PageView) {
            listener.onUndoStateChange(((PageView) page).canUndo());
            listener.onRedoStateChange(((PageView) page).canRedo());
        }
    }

    /** Back to plain viewing: selections, strokes and the placed picture or text are dropped. */
    public void resetAll() {
        setOffAddingBitmap();
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof PageView) {
                ((PageView) page).deselectText();
                ((PageView) page).cancelDraw();
            }
        }
        setMode(Mode.Viewing);
        resetupChildren();
    }

    /** Renders every page again, with the current search matches and colours. */
    public void resetupChildren() {
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            if (page instanceof PageView) {
                ((PageView) page).refresh();
            }
        }
    }
}
