package com.sysafen.ezteditor.feature.sheets

import android.app.Activity
import android.view.View
import android.widget.Toast
import pdf.editor.engine.IndexedCallback
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.sysafen.ezteditor.feature.slides.SlidesRibbon
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import app.filelist.DocumentItem
import app.filelist.DocumentListAdapter
import app.files.ItemSelectionHolder
import app.ads3.InterstitialManager
import java.util.Calendar
import java.util.Date

/** Click listener shared by several views; [kind] selects the action, [index] is the clicked position. */
class SheetsClickListener : View.OnClickListener {
    @JvmField val kind: Int
    @JvmField val index: Int
    @JvmField val target: Any

    constructor(index: Int, adapter: DocumentListAdapter) {
        kind = 3
        this.index = index
        target = adapter
    }

    constructor(target: Any, index: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.index = index
    }

    override fun onClick(view: View) {
        when (kind) {
            0 -> SheetRibbon.onButtonClick(target as SheetRibbon, index, view)
            1 -> SheetTabsView.onTabClick(target as SheetTabsView, index, view)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                SlidesRibbon.onButtonClick(target as (Int) -> Unit, index, view)
            }
            3 -> {
                val adapter = target as DocumentListAdapter
                val instance = Calendar.getInstance()
                instance.time = Date()
                val millis = instance.get(Calendar.MILLISECOND)
                val items = adapter.items
                val activity = adapter.activity as MainActivity?
                if (index >= items.size) {
                    Toast.makeText(activity, "No data found", Toast.LENGTH_SHORT).show()
                } else {
                    (items[index] as DocumentItem).openedAt = millis.toLong()
                    if (com.bumptech.glide.c_2.p(App.instance, "off_inter_open_file")) {
                        DocumentListAdapter.openItem(index, adapter)
                    } else {
                        InterstitialManager.show(activity as Activity, IndexedCallback(adapter, index, 4))
                    }
                }
            }
            4 -> (target as ItemSelectionHolder).onItemSelected(index)
            else -> {
                val indicator = target as DotsIndicator
                if (indicator.dotsClickable) {
                    val pager = indicator.pager
                    if (index < (pager?.count ?: 0)) {
                        indicator.pager!!.selectPage(index)
                    }
                }
            }
        }
    }
}
