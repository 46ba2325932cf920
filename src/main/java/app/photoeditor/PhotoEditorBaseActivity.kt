/*
 * An abstract base activity that inflates the editor layout, checks its required views and builds
 * the binding. It then starts loading the pages passed under "extra_pages" into the
 * activity-scoped view model and adds FilterController when first created. Back presses go to
 * BackPressCallback, and only PhotoEditorWBActivity also gets a banner ad. onDestroy releases the
 * Glide targets the view model has collected.
 */
package app.photoeditor

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import app.ads.BannerAds
import app.pelmezo.PhotoEditorViewModel
import app.pageedit.FilterController
import app.tasks.BackPressCallback
import base.BaseActivity
import com.bumptech.glide.Glide
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.PhotoEditorWBActivity
import com.briteto.pdfreader.photoeditor.data.PageInfo
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub
import ui.binding.RelativeRootBinding
import app.util.ImageUtils

abstract class PhotoEditorBaseActivity : BaseActivity() {

    lateinit var binding: RelativeRootBinding
    val viewModel: PhotoEditorViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before anything reads the extras, so the PageInfo parcelables in
        // handleIntentPages resolve with the app's class loader.
        intent.setExtrasClassLoader(PageInfo::class.java.classLoader)
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_photo_editor, null, false)

        // Required views of the layout; a missing one aborts with its resource name
        val bannerContainer = ImageUtils.findChildViewById(R.id.banner_container, view) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.banner_container))
        // The fragment container is only checked, not kept; the fragment transaction below finds
        // it by id.
        if (ImageUtils.findChildViewById(R.id.fragment_container, view) as FragmentContainerView? == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fragment_container))
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        val root = view as LinearLayout
        binding = RelativeRootBinding(0, bannerContainer, root)
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root as LinearLayout, AppCallbackHub(8))

        // When no pages are passed the activity is already finishing, but the rest of onCreate
        // still runs.
        if (handleIntentPages()) {
            // ••• Khởi tạo FragmentManager
            if (savedInstanceState == null) {
                supportFragmentManager.commit {
                    replace(R.id.fragment_container, FilterController())
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 1))

        // Banner loading is limited to this subclass, and any exception is logged and ignored.
        if (this is PhotoEditorWBActivity) {
            val layoutBanner = findViewById<ViewGroup>(R.id.banner_container)
            layoutBanner?.let { layout ->
                try {
                    val inflater = LayoutInflater.from(this)
                    inflater.inflate(R.layout.banner_ads, layout, true)

                    BannerAds.loadBannerIntoActivity(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /** Starts loading the passed pages; finishes the activity and returns false when there are none. */
    private fun handleIntentPages(): Boolean {
        // The deprecated untyped overload is used at every SDK level.
        val pages = intent.getParcelableArrayListExtra<PageInfo>("extra_pages")

        return if (!pages.isNullOrEmpty()) {
            // The view model outlives configuration changes, so pages are loaded only while
            // cropStates is still empty. This keeps a recreated activity from loading them again.
            if (viewModel.cropStates.value.isEmpty()) {
                val application = viewModel.getApplication<Application>()
                viewModel.loadPages(pages, application)
            }
            true
        } else {
            finish()
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val application = viewModel.getApplication<Application>()
        val targets = viewModel.glideTargets
        // Each target is cleared through the application context, and the list is emptied
        // afterward so the same targets are not cleared a second time.
        for (target in targets) {
            Glide.with(application).clear(target)
        }
        targets.clear()
    }
}
