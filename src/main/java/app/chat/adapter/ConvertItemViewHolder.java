/*
 * Holds the views of one conversion list row. They are looked up once, when the holder is built,
 * so binding code can reuse them each time the row is recycled instead of searching the layout
 * again.
 */
package app.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public final class ConvertItemViewHolder extends RecyclerView.ViewHolder {
    public final CardView cancelCard;
    public final ImageView doneIcon;
    public final ImageView fileIcon;
    public final ImageView arrowIcon;
    public final ProgressBar progressBar;
    public final ProgressBar loadingBar;
    public final TextView convertText;
    public final TextView titleText;
    public final ImageView secondaryIcon;
    public final ImageView menuIcon;

    public ConvertItemViewHolder(View itemView) {
        super(itemView);
        // Every kept field is final and set only here. A missing id leaves its field null instead
        // of failing, so a layout change shows up only when that field is used.
        this.fileIcon = (ImageView) itemView.findViewById(R.id.img_file);
        this.secondaryIcon = (ImageView) itemView.findViewById(R.id.img_file2);
        this.arrowIcon = (ImageView) itemView.findViewById(R.id.img_arrow);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        this.loadingBar = (ProgressBar) itemView.findViewById(R.id.progressbarLoading);
        RelativeLayout cancelLayout = (RelativeLayout) itemView.findViewById(R.id.rll_cancel);
        this.cancelCard = (CardView) itemView.findViewById(R.id.cv_cancel);
        ImageView cancelIcon = (ImageView) itemView.findViewById(R.id.img_cancel);
        this.doneIcon = (ImageView) itemView.findViewById(R.id.img_done);
        this.convertText = (TextView) itemView.findViewById(R.id.tv_convert);
        // This id comes from the library's R class rather than the app's, so the row layout must
        // contain that library id or titleText stays null.
        this.titleText = (TextView) itemView.findViewById(mu.bruno.lib.R.id.tv_title);
        this.menuIcon = (ImageView) itemView.findViewById(R.id.ivPdfMenu);
    }
}
