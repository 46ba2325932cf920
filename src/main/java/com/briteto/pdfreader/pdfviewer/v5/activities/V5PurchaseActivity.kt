package com.briteto.pdfreader.pdfviewer.v5.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.alltools.CallbackDispatcher
import app.alltools.PurchaseBillingListener
import app.alltools.PurchaseClickListener
import app.callbacks4.BillingClientBuilder
import app.callbacks4.BillingClientImpl
import app.callbacks4.MultiCallback
import app.task.TaskRunnable
import app.ui.pager.PagerCallbackDispatcher
import ads.fallback.AdTaskRunner
import base.BaseActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.Prefs
import com.briteto.pdfreader.pdfviewer.databinding.ActivityV5PurchaseBinding
import com.bumptech.glide.c_2

/**
 * The second paywall (remote config "paywall_v2" is "yes"): an auto-scrolling strip of feature
 * slides over the yearly and trial plans. Billing goes through the app's billing client, which has
 * no store here, so nothing is ever bought.
 */
class V5PurchaseActivity : BaseActivity() {
    lateinit var binding: ActivityV5PurchaseBinding
    lateinit var billingClient: BillingClientImpl
    val products: ArrayList<ProductDetails> = ArrayList()
    val prefs by lazy { Prefs(this) }
    val handler = Handler(Looper.getMainLooper())
    val autoScrollDelay = 3000L

    /** 0 is the yearly plan, 1 the trial (monthly or yearly, after App.subMonthFlag). */
    var planIndex = 0
    val selectedPlan: Int
        get() = planIndex
    var fromIntro = false
    var restartAfterPurchase = false
    var trialText = ""
    var monthlyText = ""
    var isPaused = false
    var currentPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logEvent("V5PurchaseActivity")
        fromIntro = intent.getBooleanExtra("from_onboard", false)
        restartAfterPurchase = intent.getBooleanExtra("isRestart", false)
        binding = ActivityV5PurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.viewPager.adapter = FeaturePagerAdapter()
        binding.viewPager.addOnPageChangeListener(PagerCallbackDispatcher(this, 4))
        currentPage = intent.getIntExtra("initPos", 0)
        binding.viewPager.setCurrentItem(currentPage, false)
        handler.postDelayed(TaskRunnable(this, 19), autoScrollDelay)
        if (fromIntro) {
            // From onboarding the close button fades in after a pause.
            binding.fadeInView.alpha = 0f
            handler.postDelayed(AdTaskRunner(this, 2), 1500)
        }

        binding.llYearly.setOnClickListener(PurchaseClickListener(this, 1))
        binding.llMonthly.setOnClickListener(PurchaseClickListener(this, 0))
        binding.btnClose.setOnClickListener(PurchaseClickListener(this, 2))
        binding.buttonContinue.setOnClickListener(PurchaseClickListener(this, 3))
        binding.privacyPolicy.setOnClickListener(PurchaseClickListener(this, 4))
        binding.termOfUse.setOnClickListener(PurchaseClickListener(this, 5))
        binding.restore.setOnClickListener(PurchaseClickListener(this, 6))
        refreshPlans()
        try {
            billingClient = BillingClientBuilder(this).apply {
                listener = PurchaseBillingListener(this@V5PurchaseActivity)
            }.build()
            startBillingConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                PurchaseBillingListener(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** Connects the billing client; MultiCallback queries the plans once setup succeeds. */
    fun startBillingConnection() {
        billingClient.startConnection(MultiCallback(this))
    }

    /** Marks the chosen plan and shows the prices of the loaded products. */
    fun refreshPlans() {
        binding.llYearly.setBackgroundResource(
            if (planIndex == 0) R.drawable.v4_bg_round_12_stroke_primary else R.drawable.v4_bg_round_12_stroke
        )
        binding.llMonthly.setBackgroundResource(
            if (planIndex == 0) R.drawable.v4_bg_round_12_stroke else R.drawable.v4_bg_round_12_stroke_primary
        )
        for (product in products) {
            val price = formattedPrice(product) ?: continue
            when (product.productId) {
                "sub_yearly", "yearly_india" -> binding.yearlyPrice.text = price
                "sub_yearly_trial" -> trialText = price
                "sub_monthly_trial" -> monthlyText = price
            }
        }
        binding.monthlyPrice.text = if (App.getSubMonthFlag() == true) monthlyText else trialText
    }

    fun launchPurchase(product: ProductDetails) {
        purchaseWithOffer(product, priceFor(product, 0))
    }

    /** Starts the store's flow for [product] with the offer [offerToken]. */
    fun purchaseWithOffer(product: ProductDetails, offerToken: String?) {
        try {
            billingClient.launchBillingFlow(this, Pair(product, offerToken))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Acknowledges a bought plan; CallbackDispatcher then stores it and leaves. */
    fun handlePurchase(purchase: Purchase) {
        try {
            val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            billingClient.acknowledgePurchase(token, CallbackDispatcher(this, purchase, 0))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Feature slides; the pager wraps its position onto five features (PagerCallbackDispatcher 4). */
    private inner class FeaturePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = 5000

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(container.context)
            image.setImageResource(R.mipmap.ic_launcher)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    companion object {
        /** True where the India yearly plan is offered (remote config "yearly_india"). */
        fun isIndiaUser(): Boolean = c_2.v(App.instance, "yearly_india") == "yes"

        fun useIndiaPlan(): Boolean = isIndiaUser()

        /** The offer token of [product] for plan [planIndex], the first offer when there is no such plan. */
        fun priceFor(product: ProductDetails, planIndex: Int): String? {
            val offers = product.subscriptionOfferDetails ?: return null
            return offers.getOrNull(planIndex)?.offerToken ?: offers.firstOrNull()?.offerToken
        }

        private fun formattedPrice(product: ProductDetails): String? =
            product.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
    }
}
