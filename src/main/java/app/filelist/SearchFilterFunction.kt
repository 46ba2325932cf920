/*
 * Runs as a one-argument callback for RecentFragment, its behaviour chosen by mode. Mode 0 takes
 * search text and rebuilds the list: a name filter over recentList feeds pdfAdapter, and an empty
 * result installs a new empty FileListAdapter and shows emptyView. Any other mode takes a string
 * holding a flag and a path joined by a plus and passes the two halves to setFavoriteFlag.
 */
package app.filelist

import android.view.View
import androidx.core.view.FileListUtils
import java.util.ArrayList
import java.util.Locale

class SearchFilterFunction(
    private val source: RecentFragment,
    private val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        when (mode) {
            0 -> {
                val listener = source.itemListener
                val input = param as String
                // When FileListUtils.isBlankName holds, a new adapter is built over the full recentList. The !!
                // throws if that list is null.
                if (!FileListUtils.isBlankName(input)) {
                    // Input that passes isBlankName but trims to empty restores the full list; a
                    // null recentList then leaves the adapter as it is.
                    val trimmedInput = input.toString().trim()
                    val filteredContacts = ArrayList<PdfFileItem>()

                    // If the input text is empty, reset to the full list
                    if (trimmedInput.isEmpty()) {
                        source.recentList?.let {
                            source.pdfAdapter.setItems(it)  // Reset adapter with full list when input is empty
                        }
                    } else {
                        // Otherwise, filter the list based on the search text
                        source.recentList!!.forEach { contact: PdfFileItem ->
                            val contactName = contact.name?.lowercase(Locale.ROOT)
                            // Matching is a case-insensitive substring test on the name: "Rep"
                            // matches "annual_report.pdf". Items with a null name never match.
                            if (contactName != null && contactName.contains(trimmedInput.lowercase())) {
                                filteredContacts.add(contact)
                            } else {
                                filteredContacts.remove(contact)
                            }
                        }
                        // If there are filtered results, set them in the adapter
                        if (filteredContacts.isNotEmpty()) {
                            source.pdfAdapter.setItems(filteredContacts)
                            source.emptyView?.visibility = View.GONE
                        } else {
                            // The empty replacement adapter is built only while the fragment has a
                            // context; otherwise pdfAdapter keeps its previous items.
                            if (source.context != null) {
                                val adapter = FileListAdapter(ArrayList(), source)
                                source.pdfAdapter = adapter
                                source.recyclerView?.adapter = adapter
                                source.emptyView?.visibility = View.VISIBLE
                            }
                        }
                        // apply click listener again
                        source.pdfAdapter.setOnItemClickListener(listener)
                    }
                } else {
                    if (source.context != null) {
                        val adapter = FileListAdapter(source.recentList!!, source)
                        source.pdfAdapter = adapter
                        source.recyclerView?.adapter = adapter
                        source.emptyView?.visibility = View.GONE
                    }
                    // This runs whether or not a new adapter was installed, so a freshly built
                    // adapter also gets the click listener.
                    source.pdfAdapter.setOnItemClickListener(listener)
                }
            }
            else -> {
                val value = param as String?
                try {
                    if (!FileListUtils.isBlankName(value)) {
                        // Only the first plus splits: "true + /a.pdf" gives "true " and " /a.pdf",
                        // spaces kept. A value with no plus yields one part, so result[1] throws
                        // and the catch prints it.
                        val result = value!!.split("+", limit = 2)
                        source.setFavoriteFlag(result[0], result[1])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
