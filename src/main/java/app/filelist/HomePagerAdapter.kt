/*
 * Feeds a ViewPager from two parallel lists that callers fill: fragments supplies the page count
 * and pages, and titles must hold an entry at every fragment index.
 */
package app.filelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

/**
 * A null manager throws at construction.
 */
class HomePagerAdapter(fragmentManager: FragmentManager?) : FragmentPagerAdapter(fragmentManager!!) {
    val fragments = ArrayList<Fragment>()
    val titles = ArrayList<String>()

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(i: Int): Fragment {
        return fragments.get(i)
    }

    override fun getPageTitle(i: Int): CharSequence? {
        return titles.get(i)
    }
}
