/*
 * Shows the result of a summary: an image loaded from the "pdfUrl" extra and text from the
 * "textResult" extra. It also offers two tap actions, a banner ad, and a rating row that stays
 * visible until a rating value has been stored. inflateBinding builds the ToolItemBinding by
 * checking each required view in turn and throws with the ID of the first one missing. onCreate
 * then fills and wires the views through that binding. The card, the left icon and the rating
 * button all use SummarizeResultClickListener, told apart by the codes 0, 1 and 2.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.ads.BannerAds
import app.databinding.ToolItemBinding
import app.util.ImageUtils
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.base.BindingActivity

import ui.binding.MultiLayoutBinding

import listeners.SummarizeResultClickListener

class PDFSummarizeResultActivity : BindingActivity<ToolItemBinding>() {
    companion object {
        /**
         * Action code 0 for SummarizeResultClickListener; the other two actions pass the literals
         * 1 and 2.
         */
        const val DEFAULT_STATE = 0
    }

    /**
     * Both stay empty when the launching intent lacks that extra, and an empty value leaves its
     * view as inflated.
     */
    var pdfUrl = ""
    var textResult = ""
    /**
     * Each required ID is written to i before its lookup, so the NullPointerException at the end
     * names the first missing view. card_answer, card_image_src, header, layout_question and
     * rl_native are only checked for presence and are not passed into the binding.
     */
    override fun inflateBinding(): ToolItemBinding {
        val view = layoutInflater.inflate(R.layout.activity_pdfsummarize_result, null, false)
        var i = R.id.banner_ad
        val bannerAd = ImageUtils.findChildViewById(R.id.banner_ad, view)
        if (bannerAd != null) {
            // The banner_ad child goes through bindLoading, but nothing from that call is stored
            // in the binding.
            MultiLayoutBinding.bindLoading(bannerAd)
            i = R.id.card_answer
            if ((ImageUtils.findChildViewById(R.id.card_answer, view) as CardView?) != null) {
                i = R.id.card_image_src
                if ((ImageUtils.findChildViewById(R.id.card_image_src, view) as CardView?) != null) {
                    i = R.id.f_banner
                    val bannerFrame = ImageUtils.findChildViewById(R.id.f_banner, view) as FrameLayout?
                    if (bannerFrame != null) {
                        i = R.id.fr_native
                        val nativeFrame = ImageUtils.findChildViewById(R.id.fr_native, view) as FrameLayout?
                        if (nativeFrame != null) {
                            i = R.id.header
                            if ((ImageUtils.findChildViewById(R.id.header, view) as CardView?) != null) {
                                i = R.id.ic_back
                                val backIcon = ImageUtils.findChildViewById(R.id.ic_back, view) as ImageView?
                                if (backIcon != null) {
                                    i = R.id.img_src
                                    val sourceImage = ImageUtils.findChildViewById(R.id.img_src, view) as ImageView?
                                    if (sourceImage != null) {
                                        i = R.id.layout_question
                                        if ((ImageUtils.findChildViewById(R.id.layout_question, view) as CardView?) != null) {
                                            // This cast comes before rate_layout is checked. If
                                            // the root is not a RelativeLayout, it throws
                                            // ClassCastException rather than the message below.
                                            val rootLayout = view as RelativeLayout
                                            i = R.id.rate_layout
                                            val rateView = ImageUtils.findChildViewById(R.id.rate_layout, view)
                                            if (rateView != null) {
                                                // rate_layout becomes a nested binding, passed as
                                                // the sixth constructor argument.
                                                val rateBinding = MultiLayoutBinding.bindRating(rateView)
                                                i = R.id.rl_native
                                                if ((ImageUtils.findChildViewById(R.id.rl_native, view) as RelativeLayout?) != null) {
                                                    i = R.id.share_ans
                                                    val shareCard = ImageUtils.findChildViewById(R.id.share_ans, view) as CardView?
                                                    if (shareCard != null) {
                                                        i = R.id.text_view_answer
                                                        val answerText = ImageUtils.findChildViewById(R.id.text_view_answer, view) as TextView?
                                                        if (answerText != null) {
                                                            // The arguments are positional, so their order must
                                                            // match ToolItemBinding's constructor. Otherwise the
                                                            // field accesses in onCreate reach the wrong views
                                                            // or fail their casts.
                                                            return ToolItemBinding(
                                                                rootLayout, bannerFrame, nativeFrame, backIcon,
                                                                sourceImage, rateBinding, shareCard, answerText
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null; i then holds that view's ID.
        val resourceName = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras become empty strings, and each one is applied to its view only when it is
        // non-empty.
        pdfUrl = intent.getStringExtra("pdfUrl") ?: ""
        textResult = intent.getStringExtra("textResult") ?: ""
        if(pdfUrl.isNotEmpty()){
            // Glide loads the URL string into the image view asynchronously. The request is tied
            // to this activity's lifecycle.
            com.bumptech.glide.Glide.with(this)
                .load(pdfUrl)
                .into(binding.iconRight)
        }
        if(textResult.isNotEmpty()){
            binding.titleView.text = textResult
        }

        // Codes 0 and 1 choose which action the shared listener class performs for the card and
        // for the left icon.
        binding.cardView.setOnClickListener(
            SummarizeResultClickListener(this, DEFAULT_STATE)
        )

        binding.iconLeft.setOnClickListener(
            SummarizeResultClickListener(this, 1)
        )

        // The banner ad load starts each time onCreate runs, including after the activity is
        // recreated.
        BannerAds.loadBannerAd(this)

        val pref = getSharedPreferences("pdf_reader", MODE_PRIVATE)
        // The default is an empty string, so the rating row shows whenever no "pref_rate" value
        // has been stored. Any non-empty stored value, whatever it is, hides the row.
        val isShowDialog = pref.getString("pref_rate", "")!!
        if (isShowDialog.isEmpty()) {
            (binding.buttons.root as LinearLayout).visibility = View.VISIBLE
            (binding.buttons.first as TextView).setOnClickListener(
                SummarizeResultClickListener(this, 2)
            )
        } else {
            (binding.buttons.root as LinearLayout).visibility = View.GONE
        }
    }
}
