/*
 * Builds the pages bottom sheet: a three-column RecyclerView of page thumbnails with spacing and
 * drag reordering through PageDragCallback. The sheet owns the thumbnailSource holder and hands
 * that same instance to its PageThumbAdapter, so setThumbnailSource affects every later bind.
 */
package app.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import app.bridge.MultiHandler;
import app.model.AdResult;
import app.sheet.BottomSheetView;

/**
 * The "organize pages" bottom sheet — a grid of page thumbnails.
 */
public final class PagesSheet extends BottomSheetView {

    public PageActionListener listener;
    public int currentPage;
    public int pageCount;
    public final AdResult thumbnailSource = new AdResult(13);
    public final PageThumbAdapter thumbnails;

    public PagesSheet(Context context) {
        super(context, context.getString(R.string.chrome_pages_title),
                context.getString(R.string.chrome_pages_status));

        unwrapScrollView();

        // Height 0 with weight 1 lets the body take the sheet's remaining height, which gives the
        // grid a bounded height.
        LinearLayout bodyContainer = contentLayout;
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        bodyContainer.setLayoutParams(bodyParams);

        LayoutInflater.from(context).inflate(R.layout.chrome_pages_sheet, bodyContainer, true);

        thumbnails = new PageThumbAdapter(new MultiHandler(this, 15),
                thumbnailSource);
        RecyclerView grid = findViewById(R.id.pageGridRecycler);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        grid.setAdapter(thumbnails);
        grid.addItemDecoration(new SpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.chrome_pages_grid_item_margin)));
        new ItemTouchHelper(
                new PageDragCallback(thumbnails))
                .attachToRecyclerView(grid);
    }

    public void setListener(PageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the renderer used for page thumbnails.
     */
    public void setThumbnailSource(ThumbnailSource source) {
        // Only the shared holder changes; tiles already bound without a source stay blank until
        // they are rebound, because no notify call is made.
        this.thumbnailSource.source = source;
    }

}
