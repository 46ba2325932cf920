package collageitems;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.CollagePDFActivity;
import com.google.android.flexbox.FlexboxLayout;

/** Shows each page of the activity's collage, as CollageBuilder.buildPage lays it out. */
public final class CollagePageAdapter extends RecyclerView.Adapter<CollagePageAdapter.PageHolder> {
    public CollagePDFActivity activity;

    @Override
    public int getItemCount() {
        return activity.collageHelper.pageGroups.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new PageHolder(frame);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.frame.removeAllViews();
        FlexboxLayout page = activity.collageHelper.buildPage(position, false);
        // A cached page may still sit in the holder it was shown in before.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        holder.frame.addView(page);
    }

    public static final class PageHolder extends RecyclerView.ViewHolder {
        public final FrameLayout frame;

        public PageHolder(FrameLayout frame) {
            super(frame);
            this.frame = frame;
        }
    }
}
