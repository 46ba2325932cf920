package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Views of the per-file menu of the favourites list (layout pop_view): the file's icon, name, date
 * and size, the favourite, freeze and crop icons, the tinted row icons and the action rows.
 */
public final class PopViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView imgFileType;
    public final TextView txtName;
    public final TextView txtDate;
    public final TextView txtSize;
    public final ImageView imgFavorite;
    public final ImageView imgFreeze;
    public final ImageView imgCrop;
    public final ImageView imgMerge;
    public final ImageView imgPrint;
    public final ImageView imgDelete;
    public final ImageView imgDetail;
    public final ImageView imgEdit;
    public final ImageView imgShare;
    public final ImageView imgLock;
    public final LinearLayout layoutPdfTools;
    public final LinearLayout btnRename;
    public final LinearLayout btnShare;
    public final LinearLayout btnInfo;
    public final LinearLayout btnDelete;
    public final LinearLayout btnPrint;

    private PopViewBinding(LinearLayout root) {
        this.root = root;
        this.imgFileType = root.findViewById(R.id.imgFileType);
        this.txtName = root.findViewById(R.id.txtName);
        this.txtDate = root.findViewById(R.id.txtDate);
        this.txtSize = root.findViewById(R.id.txtSize);
        this.imgFavorite = root.findViewById(R.id.imgFavorite);
        this.imgFreeze = root.findViewById(R.id.imgFreeze);
        this.imgCrop = root.findViewById(R.id.imgCrop);
        this.imgMerge = root.findViewById(R.id.imgMerge);
        this.imgPrint = root.findViewById(R.id.imgPrint);
        this.imgDelete = root.findViewById(R.id.imgDelete);
        this.imgDetail = root.findViewById(R.id.imgDetail);
        this.imgEdit = root.findViewById(R.id.imgEdit);
        this.imgShare = root.findViewById(R.id.imgShare);
        this.imgLock = root.findViewById(R.id.imgLock);
        this.layoutPdfTools = root.findViewById(R.id.layoutPdfTools);
        this.btnRename = root.findViewById(R.id.btnRename);
        this.btnShare = root.findViewById(R.id.btnShare);
        this.btnInfo = root.findViewById(R.id.btnInfo);
        this.btnDelete = root.findViewById(R.id.btnDelete);
        this.btnPrint = root.findViewById(R.id.btnPrint);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static PopViewBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.pop_view, null, false));
    }

    public static PopViewBinding bind(View rootView) {
        return new PopViewBinding((LinearLayout) rootView);
    }
}
