/*
 * Runs the full-screen onboarding screen: a ViewPager of OnboardPageFragment pages with a dots
 * indicator, a welcome line with the app name coloured, and a next button. onCreate first hides
 * the system bars and, on newer devices, extends the window into the display cutout. It then
 * inflates the layout and checks each required view. Only after every view is found does it store
 * the binding, set the content view, and wire the pager, indicator, page-change listener, next
 * button and back handling. Each page fragment reads its index from its arguments and uses it to
 * pick one of three images, which Glide loads.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.filelist.PageChangeListener
import app.listener.ClickDispatcher
import app.tasks.BackPressCallback
import app.util.ImageUtils
import com.briteto.pdfreader.pdfviewer.R
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import base.BaseActivity

import ui.binding.DialogApplyAllBinding
import ui.binding.RelativeRootBinding

class V4OnboardActivity : BaseActivity() {
    companion object{
        const val DEFAULT_PAGE = 0
    }

    /**
     * Assigned only after every required view has been found in onCreate. Calling getBinding
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogApplyAllBinding

    fun getBinding(): DialogApplyAllBinding {
        return binding
    }

    /**
     * Appends the welcome prefix and a space, then the app name, and colours only the app-name
     * range. start and end are lengths taken around that append; for example, a 10-character
     * prefix gives start 11, and a 10-character name then gives end 21.
     */
    fun buildWelcomeText(): SpannableStringBuilder {
        val ssb = SpannableStringBuilder()

        ssb.append(getString(R.string.welcome_to) + " ")

        val appName = getString(R.string.pdf_reader_non_cap)
        val start = ssb.length
        ssb.append(appName)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text later inserted at
        // either end of the name.
        val end = ssb.length

        // Tô màu cho appName
        ssb.setSpan(
            ForegroundColorSpan(getColor(R.color.colorPrimary)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return ssb
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Hide the status bar and navigation bar
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
        // Each assignment replaces the flags instead of adding to them, so only this last set
        // stays in effect. The layout-stable and layout-fullscreen flags from the earlier lines
        // end up cleared.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        // Hide the status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Extend the layout into the display cutout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and up, the window may also lay out beyond the screen limits, and
            // short-edges cutout mode lets content draw into a cutout on the short screen edges.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }


        // Inflated without a parent. Views are checked in order, and i tracks the ID being looked
        // up so the final exception names the first one missing.
        val view = layoutInflater.inflate(R.layout.activity_v4_onboard, null, false)
        var i = R.id.btn_next
        val nextButton = ImageUtils.findChildViewById(R.id.btn_next, view) as AppCompatButton?
        if (nextButton != null) {
            i = R.id.descript
            val descriptionView = ImageUtils.findChildViewById(R.id.descript, view) as TextView?
            if (descriptionView != null) {
                i = R.id.dot_indicator
                val dotsIndicator = ImageUtils.findChildViewById(R.id.dot_indicator, view) as DotsIndicator?
                if (dotsIndicator != null) {
                    i = R.id.gl_1
                    // The three guidelines are only checked for presence; none of them is kept.
                    if ((ImageUtils.findChildViewById(R.id.gl_1, view) as Guideline?) != null) {
                        i = R.id.gl_2
                        if ((ImageUtils.findChildViewById(R.id.gl_2, view) as Guideline?) != null) {
                            i = R.id.gl_3
                            if ((ImageUtils.findChildViewById(R.id.gl_3, view) as Guideline?) != null) {
                                val rootLayout = view as ConstraintLayout
                                i = R.id.title
                                val titleText = ImageUtils.findChildViewById(R.id.title, view) as TextView?
                                if (titleText != null) {
                                    i = R.id.view_pager
                                    val viewPager = ImageUtils.findChildViewById(R.id.view_pager, view) as ViewPager?
                                    if (viewPager != null) {
                                        // Later code reaches views through the binding's generic
                                        // fields with casts. tvTitle must hold the ViewPager,
                                        // ivIcon the DotsIndicator and btnApply the button, or
                                        // those casts throw.
                                        binding = DialogApplyAllBinding(
                                            rootLayout, nextButton, descriptionView, dotsIndicator,
                                            titleText, viewPager, 1
                                        )
                                        // setContentView runs only after all views were found. If
                                        // any view is missing, the activity throws before showing
                                        // anything.
                                        setContentView(binding.root as ConstraintLayout)
                                        (binding.tvMessage as TextView).text = buildWelcomeText()
                                        (binding.btnCancel as TextView).text = getString(R.string.onboard_des_1)

                                        //Set adapter viewpager
                                        (binding.tvTitle as ViewPager).adapter = OnboardPagerAdapter(supportFragmentManager)

                                        //Add Dot tab
                                        (binding.tvTitle as ViewPager).addOnPageChangeListener(PageChangeListener(this, 1))
                                        (binding.ivIcon as DotsIndicator).setViewPager(binding.tvTitle as ViewPager)

                                        //Add next page button
                                        (binding.btnApply as AppCompatButton).setOnClickListener(ClickDispatcher(this, 11))

                                        // Back presses go to BackPressCallback with code 4.
                                        // Registering with this activity as owner removes the
                                        // callback when the activity is destroyed.
                                        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 4))
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null. The message names the ID held in i.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(i)))
    }

    /**
     * One onboarding page. Its index comes from the "v4_fragment_onboard_pos" argument and decides
     * which image it shows.
     */
    class OnboardPageFragment : Fragment() {
        /**
         * Set in onCreateView and read in onViewCreated, so it is not usable before the fragment's
         * view exists.
         */
        lateinit var binding: RelativeRootBinding
        var position: Int = 0

        override fun onCreate(bundle: Bundle?) {
            super.onCreate(bundle)
            val args = arguments
            if (args != null) {
                // getInt gives 0 when the key is missing, and having no arguments at all also
                // leaves position at 0, so such a page shows the first image.
                position = args.getInt("v4_fragment_onboard_pos")
            }
        }


        /**
         * Inflated against the container without attaching, because the fragment manager adds the
         * returned view itself. img_view is required, and if it is missing this throws with that
         * ID's name.
         */
        override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
            val view = inflater.inflate(R.layout.v4_intro_fragment, viewGroup, false)
            val imgView = ImageUtils.findChildViewById(R.id.img_view, view) as ImageView? ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(
                R.id.img_view)}")
            binding = RelativeRootBinding(4, imgView, view as RelativeLayout)
            return binding.root
        }


        override fun onViewCreated(view: View, bundle: Bundle?) {
            super.onViewCreated(view, bundle)
            // Positions 0 and 1 each get their own drawable. Position 2 and every other value,
            // negatives included, get the third.
            val imgRes = when (position) {
                0 -> 2131231429
                1 -> 2131231430
                else -> 2131231431
            }

            // The Glide request is tied to this fragment's lifecycle and asks for a Drawable.
            // binding.content must be an ImageView or the cast below throws.
            val requestBuilder = com.bumptech.glide.Glide.with(this)
                .`as`(Drawable::class.java)
            requestBuilder.load(imgRes)
                .into(binding.content as ImageView)
        }

    }
}
