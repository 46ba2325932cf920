/*
 * Handles a tap on a file row. In mode 0 the adapter's onFileClick handler receives the item. In
 * any other mode the tapped path is recorded in the JSON list of recent files under "pref_recent",
 * and then the file is opened. The list is read through PreferencesManager, parsed with the
 * adapter's Gson, updated or started fresh, and written back once.
 */
package app.filebrowser

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.briteto.pdfreader.pdfviewer.App
import app.filelist.PdfFileItem
import app.alltools.CallbackDispatcher
import app.ads.InterstitialManager
import com.briteto.pdfreader.pdfviewer.mainv3.PreferencesManager
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class RecentFileClickListener(val mode: Int, val item: PdfFileItem, val adapter: FileListAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (mode == 0) {
            adapter.onFileClick.onItemClicked(item)
        } else {

            val calendar: Calendar = Calendar.getInstance()
            calendar.time = Date()
            val millis: Long = calendar.timeInMillis
            // Only the in-memory item gets this timestamp; the stored entries use now, which is
            // taken below.
            item.time = millis
            var itemPath = item.absolutePath.toString()
            val size = ""
            val date: Long = 0
            val date2: String = ""
            val date3: String = ""
            val activity = adapter.activity
            val gson = adapter.gson

            try {
                val currentTime = Calendar.getInstance()
                currentTime.setTime(Date())
                val now: Long = System.currentTimeMillis()

                val json = PreferencesManager.getString(activity, "pref_recent")
                var fileListAfterUpdated: ArrayList<PdfFileItem>? = null
                // This gives null when nothing is stored, which leads to the fresh-list branch;
                // malformed JSON throws instead and is caught below, leaving the stored list
                // untouched.
                val files = gson.fromJson(json, Array<PdfFileItem>::class.java)
                if (files != null) {
                    fileListAfterUpdated = ArrayList<PdfFileItem>()
                    files.toCollection(fileListAfterUpdated)
                }
                if (fileListAfterUpdated != null) {
                    if (fileListAfterUpdated.size > 0) {
                        var isNotClicked = true
                        // Every entry with the tapped path gets the new time, so a known path
                        // never adds an entry; e.g. with [A, B] stored, tapping B keeps two
                        // entries and refreshes B's time, while tapping C appends a third.
                        for (file: PdfFileItem in fileListAfterUpdated) {
                            if (file.absolutePath == itemPath) {
                                file.time = now
                                isNotClicked = false
                            }
                        }
                        if (isNotClicked) {
                            fileListAfterUpdated.add(
                                PdfFileItem(
                                    "",
                                    Date(),
                                    now,
                                    size,
                                    date,
                                    date2,
                                    itemPath
                                )
                            )

                        }
                    } else {
                        // Reached when the stored array parsed but was empty; the final save then
                        // skips because fileListAfterUpdated is still empty.
                        val fileItem = ArrayList<PdfFileItem>()
                        fileItem.add(PdfFileItem("", Date(), now, size, date, date3, itemPath))
                        val json = gson.toJson(fileItem)
                        PreferencesManager.setString(activity, "pref_recent", json)
                    }

                } else {
                    val fileItem = ArrayList<PdfFileItem>()
                    fileItem.add(PdfFileItem("", Date(), now, size, date, date3, itemPath))
                    val json = gson.toJson(fileItem)
                    PreferencesManager.setString(activity, "pref_recent", json)
                }
                // The null and empty cases already saved their one-entry list above, so each path
                // writes the list once.
                if (!(fileListAfterUpdated == null || fileListAfterUpdated.isEmpty())) {
                    val jsonAfterUpdated: String = gson.toJson(fileListAfterUpdated)
                    // This write goes straight to the "pdf_reader" preferences file with apply(),
                    // which writes to disk asynchronously.
                    val sharedPref: SharedPreferences =
                        activity.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                    val editorSharedPref: SharedPreferences.Editor = sharedPref.edit()
                    editorSharedPref.putString("pref_recent", jsonAfterUpdated)
                    editorSharedPref.apply()
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
            // This runs outside the try, so the file opens even if updating the recent list
            // failed. Depending on the check keyed by "off_inter_open_file", it opens at once or
            // goes through InterstitialManager with a CallbackDispatcher in mode 3 carrying item
            // and adapter.
            if (com.bumptech.glide.c_2.p(App.instance, "off_inter_open_file")) {
                FileListAdapter.openFile(item, adapter)
            } else {
                InterstitialManager.showInterstitial(activity, CallbackDispatcher(item, adapter, 3))
            }
        }
    }
}
