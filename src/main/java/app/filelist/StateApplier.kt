/*
 * Tab selection listener whose kind decides how target is cast and what happens. Kind 0 recolours
 * MainActivity's toolbar, status bar and tab strip for the selected file type. Without storage
 * access, kind 0 also refills the shown list from the pending files, filtered by extension. Kind 1
 * switches ScannerActivity between its first tab and the other tabs unless it is busy. Any other
 * kind moves a ViewPager to the tab's position.
 */
package app.filelist

import android.content.res.ColorStateList
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.FileListUtils
import androidx.viewpager.widget.ViewPager

import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.google.android.material.tabs.TabLayout

import mu.bruno.lib.R

import app.databinding.MainActivityBinding

class StateApplier(
    val target: KeyEvent.Callback,
    val kind: Int
) : TabLayout.OnTabSelectedListener {
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val list = activity.filteredDocs
                val backPressAd = MainActivity.canShowBackPressAd

                val tabType = activity.getSelectedType()
                val bgColor = tabType.colorBackground
                val textColor = tabType.colorForeground
                // The all-files type filters by "pdf"; other types use their own extensions
                // string.
                val extension = if (tabType == FileType.ALL) "pdf" else tabType.extensions
                val color = activity.getColor(R.color.colorText)
                val csl: ColorStateList = activity.getColorStateList(R.color.colorText)

                val tb = (activity.binding as MainActivityBinding).toolbarBinding
                val iv = tb.btnApply as ImageView
                val title = tb.tvTitle
                // Both toolbar icons are tinted and the title is coloured from the colorText
                // resource, while the background takes the type's background colour.
                iv.visibility = View.VISIBLE
                val text = title as TextView
                text.visibility = View.VISIBLE
                (tb.btnApply as ImageView).imageTintList = csl
                (tb.tvMessage as ImageView).imageTintList = csl
                text.setTextColor(color)
                (tb.root as ConstraintLayout).setBackgroundColor(activity.getColor(bgColor))

                val window = activity.window
                if (window != null) window.statusBarColor = activity.getColor(bgColor)

                val tabLayout: TabLayout = (activity.binding as MainActivityBinding).tabLayout
                tabLayout.setBackgroundColor(activity.getColor(bgColor))
                // Unselected tabs use colorTextTab, and the selected tab and the indicator use the
                // type's foreground colour.
                tabLayout.setSelectedTabIndicatorColor(activity.getColor(textColor))
                tabLayout.setTabTextColors(
                    activity.getColor(com.briteto.pdfreader.pdfviewer.R.color.colorTextTab),
                    activity.getColor(textColor)
                )

                val sortedFlag = SharedState.sortedFlag
                // With storage access the list is left as it is; otherwise it is cleared and
                // rebuilt from SharedState.pendingFiles.
                if (!FileListUtils.hasStorageAccess(activity)) {
                    list.clear()
                    val pending = SharedState.pendingFiles as ArrayList<PdfFileItem>
                    val filtered = ArrayList<PdfFileItem>()
                    for (item in pending) {
                        // An item passes if the filter is empty or the filter string contains the
                        // item's extension, matched case-sensitively; for example, filter "pdf"
                        // keeps an item with extension "pdf".
                        if (extension.isEmpty() || extension.contains(item.extension.toString(), false)) {
                            filtered.add(item)
                        }
                    }
                    list.addAll(filtered)
                    activity.fileListAdapter?.notifyDataSetChanged()
                }
            }
            1 -> {
                val activity = target as ScannerActivity
                if (!activity.busy) {
                    val binding = activity.binding
                    // The first-tab view shows only for position 0; a null tab counts as another
                    // tab.
                    binding.firstTabView.visibility = if (tab != null && tab.position == 0) View.VISIBLE else View.GONE
                    // On the first tab, the placeholder shows when there are no pages and the item
                    // list shows otherwise; on any other tab, the placeholder shows and the list
                    // is hidden.
                    if (tab != null && tab.position == 0 && activity.pages.size == 0) {
                        activity.binding.placeholderView.visibility = View.VISIBLE
                    } else if (tab != null && tab.position == 0) {
                        activity.binding.placeholderView.visibility = View.GONE
                        activity.binding.itemsView.visibility = View.VISIBLE
                    } else {
                        activity.binding.placeholderView.visibility = View.VISIBLE
                        activity.binding.itemsView.visibility = View.GONE
                    }
                }
            }
            else -> {
                (target as ViewPager).currentItem = tab!!.position
            }
        }
    }
}
