package navigation

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.filelist.FavoriteFragment
import app.filelist.RecentFragment
import com.briteto.pdfreader.pdfviewer.R
import app.home.DiscoverFragment
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import com.google.android.material.navigation.NavigationBarView

/**
 * The v3 home screen's bottom navigation: the documents tab shows the document list again, the
 * others open their screen over it in the container, each with the shared arguments.
 */
class BottomNavSelectedListener(val activity: MainActivity, val bundle: Bundle, val kind: Int) :
    NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val fragment: Fragment = when (item.itemId) {
            R.id.documentFragment -> {
                activity.supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
                return true
            }
            R.id.discoverFragment -> DiscoverFragment()
            R.id.favoriteFragment -> FavoriteFragment()
            R.id.recentFragment -> RecentFragment()
            else -> return false
        }
        fragment.arguments = bundle
        activity.openFragment(fragment)
        return true
    }
}
