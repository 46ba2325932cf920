/*
 * Runs as a one-argument callback for the search fragment, either filtering the shown file list by
 * a search string or applying a favorite change to the fragment. In filter mode it swaps the
 * adapter's items or the adapter itself, toggles the hint and no-result views, and reattaches the
 * fragment's delegate as the item click listener. Both modes cast the argument to String and
 * return Unit.
 */
package app.filelist

import android.util.Log
import android.view.View
import androidx.core.view.FileListUtils
import java.io.File

class PdfSearchCallback(
    private val fragment: FileSearchFragment,
    private val mode: Int
) : Function1<Any?,Any?> {

    // mode 0 filters the list by the search text,
    // other modes apply a favorite change passed as two parts joined by "+"
    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                // A non-String argument throws ClassCastException here, outside any try block.
                val it = value as String
                val listener = fragment.delegate
                Log.d("ContentValues", "TextttttHH:::: $it")
                if (!FileListUtils.isBlankName(it)) {
                    fragment.hintView!!.visibility = View.GONE
                    val noSpacedString = it.trim()
                    val query = noSpacedString.toString()
                    val filteredList = ArrayList<PdfFileItem>()
                    // A query that is empty after trimming restores the full list.
                    if (query.isEmpty()) {
                        fragment.showPdfAdapter.setItems(fragment.allItems)
                    } else {
                        val iterator = fragment.allItems.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            val nameText = item.name
                            // Matching is a case-insensitive substring test on the name: the query
                            // "Rep" matches "Q1 report.pdf". Items with a null name never match.
                            val sourceStr = nameText?.lowercase()
                            val targetStr = query.lowercase()
                            val contains = sourceStr?.let { s ->
                                s.contains(targetStr, false)
                            } ?: false
                            if (contains) {
                                filteredList.add(item)
                            } else {
                                filteredList.remove(item)
                            }
                        }
                        // An empty result replaces the adapter with a new, empty FileListAdapter
                        // and shows the no-result view, but only while the fragment still has a
                        // context.
                        if (filteredList.isNotEmpty()) {
                            fragment.showPdfAdapter.setItems(filteredList)
                            fragment.noResultView!!.visibility = View.GONE
                        } else if (fragment.context != null) {
                            val emptyAdapter = FileListAdapter(ArrayList(), fragment)
                            fragment.showPdfAdapter = emptyAdapter
                            fragment.recyclerView!!.adapter = fragment.showPdfAdapter
                            fragment.noResultView!!.visibility = View.VISIBLE
                        }
                        // The listener is set again because the adapter may now be a new instance.
                        fragment.showPdfAdapter.setOnItemClickListener(listener)
                    }
                } else {
                    // The hint is shown and a fresh adapter over allItems is installed, again only
                    // while a context exists.
                    fragment.hintView!!.visibility = View.VISIBLE
                    if (fragment.context != null) {
                        fragment.showPdfAdapter = FileListAdapter(fragment.allItems, fragment)
                        fragment.recyclerView!!.adapter = fragment.showPdfAdapter
                        fragment.noResultView!!.visibility = View.GONE
                    }
                    fragment.showPdfAdapter.setOnItemClickListener(listener)
                }
                return Unit
            }
            else -> {
                // A failed cast here is not caught, unlike the steps inside the try block.
                val it = value as String
                try {
                    if (!FileListUtils.isBlankName(it)) {
                        // With limit 2 the text is split only at the first "+", so any "+" inside
                        // the path stays in the second part. For example, "true + /d/a.pdf" gives
                        // "true " and " /d/a.pdf", which are passed unchanged to setFavorite.
                        val parts = it.split("+", limit = 2)
                        val fav = parts[0]
                        // Text without a "+" makes this index throw, and the catch below swallows
                        // the error.
                        val path = parts[1]
                        val file = File(path)
                        val ext = file.extension
                        // The type is the first FileType whose extensions value contains the
                        // file's extension, compared case-sensitively; no match throws
                        // NoSuchElementException, which is caught below.
                        val existing = FileType.entries.first { ft ->
                            val sectionRule = ft.extensions.contains(ext, false)
                            sectionRule
                        }
                        // The change is applied only when it belongs to the file type this
                        // fragment shows.
                        if (fragment.fileType == existing) {
                            Log.e("Checkfav", "${fragment.fileType} check favorite: $parts")
                            fragment.setFavorite(fav, path)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
        }
    }
}
