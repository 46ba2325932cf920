/*
 * Routes a click to one of six actions picked by kind, casting target to the type that kind
 * expects and passing index: a ribbon handler, a tab callback, a plain Int callback, opening a
 * home-list file, an item selection, or paging a dots indicator. The cast happens only at click
 * time, so a target that does not match its kind fails when clicked.
 */
package com.sysafen.ezteditor.feature.sheets

import android.app.Activity
import android.view.View
import android.widget.Toast
import pdf.editor.engine.PageEditAction
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.sysafen.ezteditor.feature.slides.SlidesRibbon
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.filelist.PdfFileItem
import app.filelist.HomeListAdapter
import app.files.ItemSelectionHolder
import app.ads.InterstitialManager
import java.util.Calendar
import java.util.Date

/** Click listener shared by several views; [kind] selects the action, [index] is the clicked position. */
class SheetsClickListener : View.OnClickListener {
    @JvmField val kind: Int
    @JvmField val index: Int
    @JvmField val target: Any

    /**
     * Fixed to kind 3, the home-list open action; the other constructor takes the kind from the
     * caller.
     */
    constructor(index: Int, adapter: HomeListAdapter) {
        kind = 3
        this.index = index
        target = adapter
    }

    /**
     * Any kind outside 0 to 4 treats target as a DotsIndicator.
     */
    constructor(target: Any, index: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> SheetRibbonClickHandler(target as SheetRibbon, index).onClick(view)
            1 -> (target as SheetTabsView).onTab?.invoke(index)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (target as (Int) -> Unit).invoke(index)
            }
            3 -> {
                val adapter = target as HomeListAdapter
                // The current time in milliseconds, stamped onto the clicked file item before it
                // opens.
                val instance = Calendar.getInstance()
                instance.time = Date()
                val millis = instance.timeInMillis
                val items = adapter.items
                val activity = adapter.host as MainActivity?
                if (index >= items.size) {
                    Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show()
                } else {
                    (items[index] as PdfFileItem).time = millis.toLong()
                    // When this check is true the item opens at once; otherwise it goes through
                    // showInterstitial with a PageEditAction of kind 4 for the same index.
                    if (com.bumptech.glide.c_2.p(App.instance, "off_inter_open_file")) {
                        HomeListAdapter.openItem(index, adapter)
                    } else {
                        InterstitialManager.showInterstitial(activity as Activity, PageEditAction(adapter, index, 4))
                    }
                }
            }
            4 -> (target as ItemSelectionHolder).onItemSelected(index)
            else -> {
                val indicator = target as DotsIndicator
                if (indicator.dotsClickable) {
                    val pager = indicator.pager
                    // A null pager counts as zero pages, so the click is ignored, as it is for an
                    // index at or past the page count.
                    if (index < (pager?.count ?: 0)) {
                        indicator.pager!!.setCurrentItem(index, true)
                    }
                }
            }
        }
    }
}
