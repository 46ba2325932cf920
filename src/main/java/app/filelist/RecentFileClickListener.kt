/*
 * Handles clicks on a file list row, found by its position in the adapter's items, in three modes.
 * Modes 0 and 1 forward the item to the adapter's click listener and do nothing when that listener
 * is null. The remaining mode stamps the item with the current time, merges its path into the
 * recent-files JSON list stored under "pref_recent", then opens the file either directly or
 * through an interstitial step.
 */
package app.filelist

import android.content.Context
import android.view.View
import android.widget.Toast
import app.ads.InterstitialManager
import app.util.MathUtils
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import pdf.editor.engine.PageEditAction
import java.util.Calendar
import java.util.Date

class RecentFileClickListener(
    private val adapter: FileListAdapter,
    private val position: Int,
    private val mode: Int
) : View.OnClickListener {

    // mode 0 opens the item, mode 1 opens its menu, mode 2 records it in the recent list and opens it
    constructor(position: Int, adapter: FileListAdapter) : this(adapter, position, 2)

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                adapter.clickListener?.onItemClicked(adapter.items[position])
            }
            1 -> {
                adapter.clickListener?.onItemMenuOpened(adapter.items[position])
            }
            else -> {
                val cal = Calendar.getInstance()
                cal.time = Date()
                // The item's time is the current time in milliseconds since the epoch.
                val timestamp = cal.timeInMillis
                val items = adapter.items
                val activity = adapter.activity
                // A position past the end of items shows a toast, and nothing is recorded or
                // opened.
                if (position >= items.size) {
                    Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show()
                } else {
                    items[position].time = timestamp.toLong()
                    val path = items[position].absolutePath.toString()
                    val gson = adapter.gson
                    val nowInstance = Calendar.getInstance()
                    nowInstance.time = Date()
                    val nowTime = System.currentTimeMillis()
                    var existing: ArrayList<PdfFileItem>? = null
                    try {
                        val json = MathUtils.getPref(activity, "pref_recent")
                        // Gson returns null for a missing or empty stored string, which leaves
                        // existing null.
                        val array = gson.fromJson(json, Array<PdfFileItem>::class.java)
                        if (array != null) {
                            existing = ArrayList()
                            array.toCollection(existing)
                        }
                        // With no stored entries, a one-entry list is saved through
                        // MathUtils.savePreference. Because existing stays null or empty, the
                        // write below is then skipped.
                        if (existing == null || existing.isEmpty()) {
                            val list = ArrayList<PdfFileItem>()
                            list.add(PdfFileItem("", Date(), nowTime, "", 0L, "", path))
                            MathUtils.savePreference(activity, "pref_recent", gson.toJson(list))
                        } else {
                            var found = false
                            // Every entry with the same path gets the new time, so duplicates
                            // already in the list stay there; a new entry is appended only if none
                            // matched.
                            for (item in existing) {
                                if (item.absolutePath == path) {
                                    item.time = nowTime
                                    found = true
                                }
                            }
                            if (!found) {
                                existing.add(PdfFileItem("", Date(), nowTime, "", 0L, "", path))
                            }
                        }
                        // The merged list is written to the "pdf_reader" preferences with apply,
                        // which saves asynchronously.
                        if (existing != null && existing.isNotEmpty()) {
                            val jsonOut = gson.toJson(existing)
                            val sp = activity.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                            sp.edit().putString("pref_recent", jsonOut).apply()
                        }
                    } catch (e: Exception) {
                        // A parse or save failure is printed and ignored, and the file still opens
                        // below.
                        e.printStackTrace()
                    }
                    // When c_2.p returns true for "off_inter_open_file", the file opens at once.
                    // Otherwise a PageEditAction with mode 3 for the same adapter and position is
                    // handed to InterstitialManager.
                    if (c_2.p(App.instance, "off_inter_open_file")) {
                        FileListAdapter.openFile(position, adapter)
                    } else {
                        InterstitialManager.showInterstitial(activity, PageEditAction(adapter, position, 3))
                    }
                }
            }
        }
    }
}
