package listeners

import android.view.View
import app.filelist.HomeListAdapter

/**
 * Row clicks of HomeListAdapter. Kind 26: a template row hands its template to the adapter's host
 * callback. Kind 27: a category row becomes the selected category, the rows are restyled and the
 * host callback gets the category (the home's template list filters to it).
 */
class ActionClickListener(val target: Any?, val item: Any?, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val adapter = target as HomeListAdapter
        when (kind) {
            26 -> {
                @Suppress("UNCHECKED_CAST")
                (adapter.host as ((Any?) -> Unit)?)?.invoke(item)
            }
            else -> {
                adapter.state = item
                adapter.notifyDataSetChanged()
                @Suppress("UNCHECKED_CAST")
                (adapter.host as ((Any?) -> Unit)?)?.invoke(item)
            }
        }
    }
}
