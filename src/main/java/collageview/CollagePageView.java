package collageview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The list of collage pages of CollagePDFActivity, one page under another. */
public final class CollagePageView extends RecyclerView {

    public CollagePageView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
