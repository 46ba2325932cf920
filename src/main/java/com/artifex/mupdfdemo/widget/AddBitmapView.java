/*
 * Lets the user place image or text content over a page inside a RelativeLayout overlay, then drag
 * it, resize it from a bottom-right handle, and remove it with a top-right handle. init builds the
 * content view and both handles, and wires their touch and click listeners. The drag handler
 * (onTouch) and the resize-handle listener both compute a target position and pass it to
 * updatePosition, which moves the handles and, during a resize, sets the new layout size while
 * pinning the content's top-left corner. The two gestures share the dX/dY offsets and the
 * last-motion fields. onLayout places the content once, and onScaleBegin/onScaleEnd hide the
 * children during an outside scale gesture and restore them afterwards.
 */
package com.artifex.mupdfdemo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.R;

/**
 * Add Bitmap to document
 * Drag view to change position
 */
public class AddBitmapView extends RelativeLayout implements View.OnTouchListener {

    /**
     * mRemove is the top-right handle; clicking it calls onRemoveBitmap. mResize is the
     * bottom-right handle that drives resizing.
     */
    private ImageView mRemove;
    private ImageView mResize;
    /**
     * Point that the first layout centers the content on, set by setText(text, x, y); if both are
     * 0, the content is centered in this view instead.
     */
    private float mInitialX = 0;
    private float mInitialY = 0;

    /**
     * Time of ACTION_DOWN on the content; an ACTION_UP within 200 ms of it counts as a tap.
     */
    private long mLastClick = 0;

    /**
     * init converts these from dp for the content's minimum size, while the resize clamp adds them
     * to positions unconverted.
     */
    private static float MIN_WIDTH = 60;
    private static float MIN_HEIGHT = 60;

    /**
     * Lower bounds used while resizing in text mode; MIN_WIDTH_TEXT_MODE also sets the smallest
     * width for measured text.
     */
    private static float MIN_WIDTH_TEXT_MODE = 200;
    private static float MIN_HEIGHT_TEXT_MODE = 80;

    private static float MIN_WIDTH_SIGN_MODE = 200;
    private static float MIN_HEIGHT_SIGN_MODE = 60;

    /**
     * Set in init from 22dp and 10dp; mMarginSize is added to the handle offset to get the
     * content's width and height.
     */
    private int mIconSize = 0;
    private int mMarginSize = 0;

    /**
     * Each is true from ACTION_DOWN to ACTION_UP on its own view; updatePosition resizes the
     * content or moves the handles only while it is set.
     */
    private boolean mResizing = false;
    private boolean mMoving = false;

    /**
     * Offset from the raw touch point to the touched view's position at ACTION_DOWN, so the raw
     * position plus this offset keeps the view under the finger; drag and resize both write it.
     */
    private float dY = 0.0f;
    private float dX = 0.0f;

    /**
     * The content's top-left corner, recorded at resize start, after the first layout and after
     * scaling; updatePosition puts the content back here after every size change.
     */
    private float preResizeX = 0;
    private float preResizeY = 0;

    /**
     * Width/height ratio that text content keeps while it is resized proportionally.
     */
    private float mTextModeRatio = 1;

    /**
     * Last position that was applied; a move smaller than MOTION_THRESHOLD pixels on both axes is
     * ignored.
     */
    private float mLastMotionX = 0;
    private float mLastMotionY = 0;

    private int MOTION_THRESHOLD = 5;

    private boolean firstLayout = true;
    private boolean isSignMode = false;

    BitmapView mDragView;


    public AddBitmapView(Context context) {
        super(context);
        init();
    }

    public AddBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private OnChangeBitmap onRemoveBitmap;

    /**
     * Registers the one callback that receives both remove clicks and text-edit taps.
     */
    public void OnChangeBitmap(OnChangeBitmap removeBitmap) {
        this.onRemoveBitmap = removeBitmap;
    }

    public interface OnChangeBitmap {
        void onRemoveBitmap();
        void onChangeText();
    }


    private boolean isScaling = false;
    private float dXBeforeScale = 0;
    private float dYBeforeScale = 0;

    /**
     * Stores the content's offset from the absolute translation of this view, so onScaleEnd can
     * restore it. Example: content x 300 and getX() -100 give 200; if getX() is -150 after
     * scaling, the content returns to x 350.
     */
    public void onScaleBegin() {
        isScaling = true;
        mDragView.setVisibility(View.GONE);
        mResize.setVisibility(View.GONE);
        mRemove.setVisibility(View.GONE);
        dXBeforeScale = mDragView.getX() - Math.abs(getX());
        dYBeforeScale = mDragView.getY() - Math.abs(getY());
    }

    public void onScaleEnd() {
        isScaling = false;
        mDragView.setVisibility(View.VISIBLE);
        mResize.setVisibility(View.VISIBLE);
        mRemove.setVisibility(View.VISIBLE);
        mDragView.setX(Math.abs(getX()) + dXBeforeScale);
        mDragView.setY(Math.abs(getY()) + dYBeforeScale);

        // The handles go back to the content's right corners, each centered on its corner by
        // subtracting half the icon size.
        preResizeX = mDragView.getX();
        preResizeY = mDragView.getY();
        mResize.setX(preResizeX + mDragView.getWidth() - mIconSize / 2);
        mResize.setY(preResizeY + mDragView.getHeight() - mIconSize / 2);

        mRemove.setX(preResizeX + mDragView.getWidth() - mIconSize / 2);
        mRemove.setY(preResizeY - mIconSize / 2);

        dXBeforeScale = 0;
        dYBeforeScale = 0;
    }


    /**
     * @return Float array x, y (position of the dragged view in reader view coordinates)
     */
    public float[] getPositionInReaderView() {
        // Adds this view's own position to the content's local position; for example, content x 40
        // in a layout at x 10 gives 50.
        float[] result = new float[2];
        result[0] = mDragView.getX() + getX();
        result[1] = mDragView.getY() + getY();
        return result;
    }

    public Bitmap saveBitmap(){
        return mDragView.getBitmap();
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only touches on the content are handled here; returning true for every event keeps the
        // whole gesture coming to this listener.
        if (v == mDragView) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastClick = System.currentTimeMillis();
                    this.dY = mDragView.getY() - event.getRawY();
                    this.dX = mDragView.getX() - event.getRawX();
                    mMoving = true;
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float xMoving = event.getRawX() + dX;
                    float yMoving = event.getRawY() + dY;
                    // The clamp lets up to half the content go past each edge; with a view 200
                    // wide and content 80 wide, x stays within -40..160.
                    if ((mMoving) && ((Math.abs(xMoving - mLastMotionX) > MOTION_THRESHOLD ||
                            Math.abs(yMoving - mLastMotionY) > MOTION_THRESHOLD))) {
                        if (xMoving < -(mDragView.getWidth() / 2f)) {
                            xMoving = -(mDragView.getWidth() / 2f);
                        } else if (xMoving > getWidth() - mDragView.getWidth() / 2f) {
                            xMoving = getWidth() - mDragView.getWidth() / 2f;
                        }
                        if (yMoving < -(mDragView.getHeight() / 2f)) {
                            yMoving = -(mDragView.getHeight() / 2f);
                        } else if (yMoving > getHeight() - mDragView.getHeight() / 2f) {
                            yMoving = getHeight() - mDragView.getHeight() / 2f;
                        }
                        updatePosition(xMoving, yMoving, false);
                        mLastMotionX = xMoving;
                        mLastMotionY = yMoving;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // Only the duration is checked, not the distance moved; a short press on text
                    // content asks the callback to edit the text.
                    long clickDuration = System.currentTimeMillis() - mLastClick;
                    if (200 > clickDuration) {
                        if (null != onRemoveBitmap && mDragView.getTextMode())
                            onRemoveBitmap.onChangeText();
                    }
                    mMoving = false;
                    break;


            }
        }
        return true;
    }

    /**
     * Enabling sign mode resizes the content to 200x60 px; disabling it leaves the size unchanged.
     */
    public void setSignMode(boolean signMode) {
        isSignMode = signMode;
        if (isSignMode) {
            setWidthHeight(mDragView, (int) MIN_WIDTH_SIGN_MODE, (int) MIN_HEIGHT_SIGN_MODE);
        }
    }

    private void init() {
        // At density 2 the icon is 44 px, so each handle sits 22 px to either side of its corner.
        mIconSize = convertDpToPx(22);
        mMarginSize = convertDpToPx(10);
        mResize = new ImageView(getContext());
        mResize.setLayoutParams(new LayoutParams(mIconSize, mIconSize));
        mResize.setImageResource(R.drawable.rzb_resize);

        mRemove = new ImageView(getContext());
        mRemove.setLayoutParams(new LayoutParams(mIconSize, mIconSize));
        mRemove.setImageResource(R.drawable.rzb_remove);

        mDragView = new BitmapView(getContext());
        mDragView.setId(R.id.bitmap_view);
        // isSignMode is still false during construction, so the content starts as an 80dp square.
        int width = isSignMode ? (int) MIN_WIDTH_SIGN_MODE : convertDpToPx(80);
        int height = isSignMode ? (int) MIN_HEIGHT_SIGN_MODE : width;
        mDragView.setLayoutParams(new LayoutParams(width, height));
        mDragView.setMinimumHeight(convertDpToPx(MIN_HEIGHT));
        mDragView.setMinimumWidth(convertDpToPx(MIN_WIDTH));
        preResizeX = mDragView.getX();
        preResizeY = mDragView.getY();
        // Called once content is ready: a PointF carries the measured text size and a Bitmap
        // carries the image. Either way the content keeps its top-left corner and the handles move
        // to its new right corners.
        mDragView.setOnBitmapLoaded(data -> {
            float oldX = mDragView.getX();
            float oldY = mDragView.getY();
            if (data instanceof PointF) {
                PointF pointF = (PointF) data;

                // The width is raised to 200 px, and once this view has a width it is capped at
                // that width minus 5; the height is used as measured. Example: 150 becomes 200,
                // and 900 in an 800-wide view becomes 795.
                float newWidth = (int) pointF.x;
                if (newWidth < MIN_WIDTH_TEXT_MODE) newWidth = MIN_WIDTH_TEXT_MODE;
                else if (newWidth > getWidth() - 5 && getWidth() > 0) {
                    newWidth = getWidth() - 5;
                }

                setWidthHeight(mDragView, (int) newWidth, (int) pointF.y);
                mDragView.invalidate();
                mDragView.requestLayout();

                mResize.setX(oldX + (int) newWidth - mIconSize / 2);
                mResize.setY(pointF.y + oldY - mIconSize / 2);

                mRemove.setX(oldX + (int) newWidth - mIconSize / 2);
                mRemove.setY(oldY - mIconSize / 2);
            } else if (data instanceof Bitmap) {
                // Images are 100dp wide, with the height taken from the aspect ratio; at density 2
                // a 400x300 bitmap gives 200x150 px.
                int textSize = convertDpToPx(100);
                Bitmap bitmap = (Bitmap) data;
                float ratio = 1.0f * bitmap.getWidth();
                ratio /= bitmap.getHeight();
                int bHeight = (int) (textSize / ratio);

                setWidthHeight(mDragView, textSize, bHeight);
                Log.e("lodsads", "size: " + textSize + " " + bHeight);
                Log.e("lodsads", "pos: " + mDragView.getX() + " " + mDragView.getY());
                mDragView.invalidate();
                mDragView.requestLayout();

                mResize.setX(oldX + textSize - mIconSize / 2);
                mResize.setY(bHeight + oldY - mIconSize / 2);

                mRemove.setX(oldX + textSize - mIconSize / 2);
                mRemove.setY(oldY - mIconSize / 2);
            }

        });
        mDragView.setOnTouchListener(this);


        mResize.setOnTouchListener((v, event) -> {
            float xResize = 0;
            float yResize = 0;
            boolean xOverflow = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    dY = mResize.getY() - event.getRawY();
                    dX = mResize.getX() - event.getRawX();
                    // Records the content's origin so that updatePosition can keep it fixed while
                    // the size changes.
                    preResizeX = mDragView.getX();
                    preResizeY = mDragView.getY();
                    mResizing = true;
                    mLastMotionX = event.getX();
                    mLastMotionY = event.getY();
                    // The ratio is recorded only while the height has not been changed on its own,
                    // so proportional resizing keeps the text's current shape.
                    if (mDragView.getTextMode() && !mDragView.heightChanged) {
                        mTextModeRatio = mDragView.getWidth() * 1.0f / mDragView.getHeight();
                    }
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    xResize = event.getRawX() + dX;
                    yResize = event.getRawY() + dY;
                    if ((mResizing) && ((Math.abs(xResize - mLastMotionX) > MOTION_THRESHOLD ||
                            Math.abs(yResize - mLastMotionY) > MOTION_THRESHOLD))) {
                        float minW = mDragView.getTextMode() ? MIN_WIDTH_TEXT_MODE : MIN_WIDTH;
                        float minH = mDragView.getTextMode() ? MIN_HEIGHT_TEXT_MODE : MIN_HEIGHT;
                        // The handle stays at least the minimum width right of the content's left
                        // edge, and no further right than this view's width less half a handle.
                        if (xResize < mDragView.getX() + minW) {
                            xResize = mDragView.getX() + minW;
                        }

                        if (xResize > getWidth()) {
                            xResize = (getWidth() * 1.0f - mResize.getWidth() / 2);
                            xOverflow = true;
                        }

                        // wNew is the content width this handle position gives; if it exceeds this
                        // view's width, the handle is pulled back and xOverflow stops proportional
                        // resizing.
                        float wNew = xResize - mDragView.getX() + mMarginSize;
                        if (wNew > getWidth()) {
                            xResize = getWidth() + mDragView.getX() - mMarginSize;
                            xOverflow = true;
                        }

                        // Text mode keeps the aspect ratio until the height is changed explicitly
                        if (mDragView.getTextMode() && !xOverflow && !mDragView.heightChanged) {
                            // Height follows width through the saved ratio, capped at this view's
                            // height, then turns back into a handle y by removing the margin that
                            // updatePosition adds. Example: wNew 300 with ratio 3 gives height
                            // 100.
                            float newYResize = wNew / mTextModeRatio;
                            yResize = getHeight() < newYResize ? getHeight() : newYResize;
                            yResize += mDragView.getY() - mMarginSize;
                        } else {
                            // Any free-height step marks heightChanged, which turns off
                            // proportional resizing until updatePosition finds the ratio back
                            // within 0.05.
                            mDragView.heightChanged = true;
                            if (yResize < mDragView.getY() + minH) {
                                yResize = mDragView.getY() + minH;
                            }

                            if (yResize > getHeight()) {
                                yResize = (getHeight() * 1.0f - mResize.getHeight() / 2);
                            }

                            // Same cap as for width: the height this handle position implies may
                            // not exceed this view's height.
                            float hNew = yResize - mDragView.getY() + mMarginSize;
                            if (hNew > getHeight()) {
                                yResize = getHeight() + mDragView.getY() - mMarginSize;
                            }
                        }

                        updatePosition(xResize, yResize, true);
                        mLastMotionX = xResize;
                        mLastMotionY = yResize;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    // Without a new ACTION_DOWN, later move events are ignored.
                    mResizing = false;
                    break;
                }
            }
            return true;
        });

        mRemove.setOnClickListener(v -> {
            if (null != onRemoveBitmap)
                onRemoveBitmap.onRemoveBitmap();
        });

        // The handles are added after the content, so they are drawn above it.
        addView(mDragView);
        addView(mRemove);
        addView(mResize);
    }

    private void updatePosition(float x, float y, boolean isResize) {
        // Both gestures go through this method under a lock on this view. For a resize, the remove
        // handle takes its y from the content's height before this update's size change. Example:
        // content x 100, handle x 300, margin 20 give width 220.
        synchronized (this) {
            if (isResize) {
                mResize.setX(x);
                mResize.setY(y);
                mRemove.setX(x);
                mRemove.setY(y - mDragView.getHeight());
                if (mResizing) {
                    float newWidth = x - mDragView.getX() + mMarginSize;
                    float newHeight = y - mDragView.getY() + mMarginSize;

                    if (mDragView.getTextMode()) {
                        float ratio = newWidth / newHeight;
                        // A ratio within 0.05 of the saved one clears heightChanged, so
                        // proportional resizing starts again.
                        if (Math.abs(ratio - mTextModeRatio) < 0.05) {
                            mDragView.heightChanged = false;
                        }
                    }

                    setWidthHeight(mDragView, (int) newWidth, (int) newHeight);
                    // The content is put back at its origin from before the resize, so a size
                    // change never moves its top-left corner.
                    mDragView.setX(preResizeX);
                    mDragView.setY(preResizeY);

                    mDragView.invalidate();
                }
            } else {
                mDragView.setX(x);
                mDragView.setY(y);
                // In a plain move, the handles follow the content only while a drag is active.
                if (mMoving) {
                    mResize.setX(x + mDragView.getWidth() - mIconSize / 2);
                    mResize.setY(y + mDragView.getHeight() - mIconSize / 2);

                    mRemove.setX(x + mDragView.getWidth() - mIconSize / 2);
                    mRemove.setY(y * 1.0f - mIconSize / 2);
                }
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mDragView.setBitmap(bitmap);
    }

    public void setBitmap(String path) {
        mDragView.setBitmap(path);
    }

    public void setText(String text) {
        mDragView.setText(text);
    }

    /**
     * Stores the point the content is centered on; it only takes effect if set before the first
     * layout.
     */
    public void setText(String text, int x, int y) {
        mInitialX = x;
        mInitialY = y;
        setText(text);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs once: it centers the content on the given point, with the same half-outside clamp
        // as dragging, or in the middle of this view, then places the handles.
        if (firstLayout) {
            firstLayout = false;

            float newX;
            float newY;
            if (mInitialX != 0 || mInitialY != 0) {
                newX = mInitialX - mDragView.getWidth() / 2f;
                newY = mInitialY - mDragView.getHeight() / 2f;
                if (newX < -(mDragView.getWidth() / 2f)) {
                    newX = -(mDragView.getWidth() / 2f);
                } else if (newX > getWidth() - mDragView.getWidth() / 2f) {
                    newX = getWidth() - mDragView.getWidth() / 2f;
                }
                if (newY < -(mDragView.getHeight() / 2f)) {
                    newY = -(mDragView.getHeight() / 2f);
                } else if (newY > getHeight() - mDragView.getHeight() / 2f) {
                    newY = getHeight() - mDragView.getHeight() / 2f;
                }
            } else {
                newX = getWidth() / 2f - mDragView.getWidth() / 2f;
                newY = getHeight() / 2f - mDragView.getHeight() / 2f;
            }
            mDragView.setX(newX);
            mDragView.setY(newY);
            preResizeX = mDragView.getX();
            preResizeY = mDragView.getY();
            mResize.setX(preResizeX + mDragView.getWidth() - mIconSize / 2);
            mResize.setY(preResizeY + mDragView.getHeight() - mIconSize / 2);

            mRemove.setX(preResizeX + mDragView.getWidth() - mIconSize / 2);
            mRemove.setY(preResizeY - mIconSize / 2);
        }
    }

    public void setTextColor(int color) {
        mDragView.setTextColor(color);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        // A null typeface is ignored and the current one is kept.
        if (typeface == null) return;
        mDragView.setTypeface(typeface);
        invalidate();
    }

    private int convertDpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // The cast truncates toward zero, so 22dp at density 1.5 gives 33 px and 10dp at 1.33
        // gives 13 px.
        return (int) (dp * density);
    }

    public void setWidthHeight(View mView, int width, int height){
        // The view's layout params must be RelativeLayout.LayoutParams or the cast throws; the
        // params are reused and applied again with setLayoutParams.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mView.setLayoutParams(layoutParams);
    }

}
