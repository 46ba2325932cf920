/*
 * Acts as a String callback for a FavoriteFragment, with kind choosing between two jobs. Kind 0
 * filters the favorites by a search query. It swaps in a fresh adapter and sets rootLayout's
 * visibility when nothing matches or the query is cleared. Any other kind parses a "flag + path"
 * string and, unless the flag is "true", removes that path's row from the current adapter. Both
 * jobs read or replace fragment.pdfAdapter and cast fragment.binding to FavoriteFragmentBinding.
 */
package app.filelist

import android.view.View
import androidx.core.view.FileListUtils
import app.databinding.FavoriteFragmentBinding
import app.pages.SpacingItemDecoration
import java.util.Locale

class PdfSearchHandler(private val fragment: FavoriteFragment, private val kind: Int) :
    Function1<String, Unit> {

    override operator fun invoke(q: String) {
        when (kind) {
            0 -> {
                // The listener is read before any adapter swap, so it can be attached again to
                // whichever adapter ends up installed.
                val listener = fragment.itemListener
                val sortOrder = SharedState.sortedFlag
                // When FileListUtils.isBlankName(q) is true, the whole favoriteList is shown again through a new
                // adapter.
                if (!FileListUtils.isBlankName(q)) {
                    val query = q.trim()
                    val filteredList = ArrayList<PdfFileItem>()

                    // A whitespace-only query trims to empty and restores favoriteList into the
                    // existing adapter, leaving rootLayout as it was.
                    if (query.isEmpty()) {
                        fragment.favoriteList?.let {
                            fragment.pdfAdapter.setItems(it)
                        }
                    } else {
                        // Matching is a case-insensitive substring test after Locale.ROOT
                        // lowercasing. Query "Inv" matches "invoice.pdf" and "My INVOICE", and an
                        // item with a null name never matches. favoriteList is asserted non-null
                        // here.
                        fragment.favoriteList!!.forEach { item ->
                            val name = item.name
                            if (name != null && name.lowercase(Locale.ROOT).contains(
                                    query.lowercase(Locale.ROOT),
                                    false
                                )
                            ) {
                                filteredList.add(item)
                            } else {
                                filteredList.remove(item)
                            }
                        }
                        // Matches go into the current adapter and hide rootLayout. No match
                        // installs an empty adapter and shows rootLayout, but only while the
                        // fragment has a context.
                        if (filteredList.isNotEmpty()) {
                            fragment.pdfAdapter.setItems(filteredList)
                            (fragment.binding as FavoriteFragmentBinding).rootLayout.visibility =
                                View.GONE
                        } else {
                            if (fragment.context != null) {
                                fragment.pdfAdapter =
                                    FileListAdapter(ArrayList(), fragment)
                                (fragment.binding as FavoriteFragmentBinding).favoritesList.adapter =
                                    fragment.pdfAdapter
                                (fragment.binding as FavoriteFragmentBinding).rootLayout.visibility =
                                    View.VISIBLE
                            }
                        }
                        // The listener is set on whichever adapter is current, including a freshly
                        // created empty one.
                        fragment.pdfAdapter.setOnItemClickListener(listener)
                    }
                } else {
                    if (fragment.context != null) {
                        // Clearing the search rebuilds the adapter from the full favoriteList,
                        // which must be non-null.
                        fragment.pdfAdapter =
                            FileListAdapter(fragment.favoriteList!!, fragment)
                        (fragment.binding as FavoriteFragmentBinding).favoritesList.adapter =
                            fragment.pdfAdapter
                        val recycler = (fragment.binding as FavoriteFragmentBinding).favoritesList
                        // The spacing decoration is added only if none is present, so repeated
                        // clears don't stack spacing.
                        if ((0 until recycler.itemDecorationCount).none {
                                recycler.getItemDecorationAt(it) is SpacingItemDecoration
                            }
                        ) {
                            (fragment.binding as FavoriteFragmentBinding).favoritesList.addItemDecoration(
                                SpacingItemDecoration(200, 3)
                            )
                        }
                        (fragment.binding as FavoriteFragmentBinding).rootLayout.visibility =
                            View.GONE
                    }
                    fragment.pdfAdapter.setOnItemClickListener(listener)
                }
            }

            else -> {
                try {
                    val sortOrder = SharedState.sortedFlag
                    if (!FileListUtils.isBlankName(q)) {
                        // limit = 2 splits at the first "+" only. "false + /a+b.pdf" gives "false
                        // " and " /a+b.pdf", which trim to "false" and "/a+b.pdf".
                        val parts: List<String> = q.split("+", limit = 2)
                        // Any flag other than "true" removes the matching row, and "true" leaves
                        // the list unchanged. A path not found in the adapter gives -1 and nothing
                        // happens.
                        if (parts[0].trim() != "true") {
                            val removeIndex = fragment.pdfAdapter.items.indexOfFirst { file ->
                                file.absolutePath == parts[1].trim()
                            }
                            if (removeIndex != -1) {
                                // The index comes from the adapter items it is applied to. The
                                // ad-adjusted position is read before the removal.
                                val positionN1AD =
                                    FileListAdapter.positionWithAds(removeIndex)
                                fragment.pdfAdapter.items.removeAt(removeIndex)
                                fragment.pdfAdapter.notifyItemRemoved(positionN1AD)
                                // Rebinding from the removed position refreshes the rows that
                                // shifted up. Removing data index 2 rebinds everything from
                                // positionWithAds(2) onward.
                                fragment.pdfAdapter.notifyItemRangeChanged(
                                    positionN1AD,
                                    fragment.pdfAdapter.itemCount
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions are printed and dropped. A string without "+" gives a single
                    // part, so reading parts[1] while the adapter has items throws
                    // IndexOutOfBoundsException and ends here.
                    e.printStackTrace()
                }
            }
        }
    }
}
