package home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.briteto.pdfreader.pdfviewer.v3.MainActivity

/**
 * A swipe on the v3 home screen's list rescans the documents.
 */
class MainActionCallback(private val activity: MainActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.reloadDocuments()
    }
}
