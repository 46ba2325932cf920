/*
 * Builds collage pages from ImageToPDFActivity.images and draws them to bitmaps. setUp splits the
 * images into groups of pageSize, puts a CollagePageView with a CollagePageAdapter into the
 * activity's listParentLayout and empties the page cache. buildPage then turns one group into a
 * FlexboxLayout of image views and caches it by index. renderBitmap draws such a layout at the
 * current pageWidth and pageHeight, which each uncached buildPage rewrites and which BitmapTarget
 * also reads. activity, pageSize, ratioX, ratioY, flexDirection and collageCache are never
 * assigned here, so they must be set before use.
 */
package collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.briteto.pdfreader.pdfviewer.CollagePDFActivity;
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import collageitems.CollagePageAdapter;
import app.files.FileInfo;
import collageview.CollagePageView;
import collageview.ImageTouchListener;
import com.bumptech.glide.request.FutureTarget;

public final class CollageBuilder {
    public int flexDirection;
    public int pageSize;
    public HashMap collageCache;
    public CollagePageView recyclerView;
    public File outputPdf;
    public CollagePDFActivity activity;
    public ArrayList pageGroups;
    public int pageWidth;
    public int pageHeight;
    public int ratioX;
    public int ratioY;

    /**
     * Splits the list into consecutive groups of at most {@code groupSize} items.
     */
    public static ArrayList chunk(int groupSize, ArrayList list) {
        // A null list gives no groups. groupSize must be positive, since a step of zero would
        // never end the loop. For example, 7 items in groups of 3 give sizes 3, 3 and 1.
        if (list == null) {
            return new ArrayList();
        }
        ArrayList groups = new ArrayList<>();
        int size = list.size();
        for (int start = 0; start < size; start += groupSize) {
            // Each group is copied out of the subList view, so it does not change with the source
            // list.
            groups.add(new ArrayList<>(list.subList(start, Math.min(size, groupSize + start))));
        }
        return groups;
    }

    /**
     * Scales the image size to fit the given box while keeping its aspect ratio.
     */
    public static SizeF fitSize(int width, int height, int maxWidth, int maxHeight) {
        // Both sides scale by the smaller box-to-image ratio, so the image fits inside the box,
        // e.g. 2000x1000 into 500x400 gives 500x250.
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        return new SizeF((int) (width * scale), (int) (height * scale));
    }

    public final void setUp() {
        this.pageGroups = new ArrayList();
        ArrayList arrayList = ImageToPDFActivity.images;
        // Each page shows one group, so the page count is the image count divided by pageSize,
        // rounded up.
        this.pageGroups = chunk(this.pageSize, arrayList);
        CollagePageView pageView = new CollagePageView(this.activity);
        this.recyclerView = pageView;
        CollagePageAdapter adapter = new CollagePageAdapter();
        adapter.activity = this.activity;
        pageView.setAdapter(adapter);
        this.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Any earlier list view is removed, so only the new CollagePageView is in the container.
        if (this.activity.listParentLayout.getChildCount() > 0) {
            this.activity.listParentLayout.removeAllViews();
        }
        this.activity.listParentLayout.addView(this.recyclerView);
        // Cached layouts are keyed by group index, so after regrouping they would show the wrong
        // images.
        if (this.collageCache.size() > 0) {
            this.collageCache.clear();
        }
    }

    public final Bitmap renderBitmap(FlexboxLayout flexboxLayout) {
        // The layout is not attached to a window, so it is measured and laid out by hand before
        // drawing. ARGB_8888 takes 4 bytes per pixel, about 6.6
        // MB at 1080x1528.
        flexboxLayout.measure(View.MeasureSpec.makeMeasureSpec(this.pageWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(this.pageHeight, View.MeasureSpec.EXACTLY));
        flexboxLayout.layout(0, 0, this.pageWidth, this.pageHeight);
        // This needs nonzero pageWidth and pageHeight, which buildPage sets; with either at 0,
        // createBitmap throws.
        Bitmap createBitmap = Bitmap.createBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.ARGB_8888);
        flexboxLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    public final FlexboxLayout buildPage(int index, boolean blocking) {
        CollagePDFActivity collagePDFActivity = this.activity;
        // A cached page returns at once, before pageWidth and pageHeight are recomputed.
        if (this.collageCache.containsKey(index)) {
            return (FlexboxLayout) this.collageCache.get(index);
        }
        ArrayList arrayList = (ArrayList) this.pageGroups.get(index);
        FlexboxLayout flexboxLayout = new FlexboxLayout(collagePDFActivity, null);
        flexboxLayout.setFlexWrap(1);
        flexboxLayout.setFlexDirection(this.flexDirection);
        flexboxLayout.setJustifyContent(2);
        flexboxLayout.setAlignItems(2);
        flexboxLayout.setBackgroundColor(collagePDFActivity.getResources().getColor(R.color.white));
        this.pageWidth = collagePDFActivity.getResources().getDisplayMetrics().widthPixels;
        this.pageHeight = collagePDFActivity.getResources().getDisplayMetrics().heightPixels;
        SizeF screenSize = new SizeF(this.pageWidth, this.pageHeight);
        SizeF pdfPageSize = new SizeF(595.0f, 842.0f);
        float pageRatio = pdfPageSize.getWidth() / pdfPageSize.getHeight();
        float screenRatio = screenSize.getWidth() / screenSize.getHeight();
        // Fit the page shape into the screen, with the limiting side capped at 3072 px
        float scaledWidth = 3072.0f;
        float scaledHeight;
        // A page narrower in shape than the screen is width-limited. On a 1080x2340 screen,
        // 595/842 is about 0.707 against 0.462, so the width stays 1080 and the height is
        // round(1080 / 0.707) = 1528.
        if (pageRatio > screenRatio) {
            float width = screenSize.getWidth();
            if (!(width > 3072.0f)) {
                scaledWidth = width;
            }
            scaledHeight = Math.round(scaledWidth / pageRatio);
        } else {
            float height = screenSize.getHeight();
            if (!(height > 3072.0f)) {
                scaledWidth = height;
            }
            // Here scaledWidth first holds the capped height and then becomes the width. On a
            // 2560x1600 screen, the height of 1600 gives a width of about 1130.6, which is
            // truncated to 1130 below.
            scaledHeight = scaledWidth;
            scaledWidth = pageRatio * scaledWidth;
        }
        SizeF scaledSize = new SizeF(scaledWidth, scaledHeight);
        this.pageWidth = (int) scaledSize.getWidth();
        int intValue = (int) scaledSize.getHeight();
        this.pageHeight = intValue;
        flexboxLayout.setLayoutParams(new FlexboxLayout.LayoutParams(this.pageWidth, intValue));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            FileInfo fileInfo = (FileInfo) it.next();
            // Non-blocking loads are capped at 1000x1000 and finish later through BitmapTarget,
            // after this layout is already cached and returned; the blocking path loads full size
            // and waits.
            if (!blocking) {
                RequestBuilder<Bitmap> request = Glide.with(collagePDFActivity).asBitmap().load(fileInfo.uri).override(1000, 1000);
                request.into(new BitmapTarget(this, flexboxLayout));
            } else {
                FutureTarget<Bitmap> future = Glide.with(collagePDFActivity).asBitmap().load(fileInfo.uri).submit();
                try {
                    // get() blocks until Glide finishes, so the blocking path must run off the
                    // main thread.
                    Bitmap bitmap = future.get();
                    BorderImageView imageView = new BorderImageView(collagePDFActivity, 0);
                    imageView.setOnTouchListener(new ImageTouchListener());
                    SizeF fitImage = fitSize(bitmap.getWidth(), bitmap.getHeight(), (this.pageWidth - 300) / this.ratioX, (this.pageHeight - 300) / this.ratioY);
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams((int) fitImage.getWidth(), (int) fitImage.getHeight());
                    layoutParams.setMargins(15, 15, 15, 15);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setBackgroundColor(-65536);
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    flexboxLayout.addView(imageView);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        this.collageCache.put(index, flexboxLayout);
        return flexboxLayout;
    }
}
