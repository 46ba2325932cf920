package home

import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.google.android.material.tabs.TabLayout

/**
 * Tab changes of the v3 home screen's document tabs: a selected tab shows its page.
 */
class TabSelectedListener(val activity: MainActivity, val kind: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        if (activity.viewPager.currentItem != tab.position) {
            activity.viewPager.currentItem = tab.position
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}
}
