package com.briteto.pdfreader.pdfviewer.v4.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.callbacks4.BillingClientBuilder
import app.callbacks4.BillingClientImpl
import app.dispatch.DispatchHandler
import app.listener.MultiTaskRunnable
import app.model.DelegateHolder
import app.ui.pager.PagerCallbackDispatcher
import base.BaseActivity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ActivityV4PurchaseBlueBinding
import listeners.BluePurchaseBillingListener
import listeners.BluePurchaseClickListener

/**
 * The blue paywall: four auto-scrolling feature slides over the yearly plan (0, "sub_yearly") and
 * the yearly trial (1, "sub_yearly_trial"). Billing goes through the app's billing client, which
 * has no store here, so nothing is ever bought.
 */
class V4PurchaseBlueActivity : BaseActivity() {
    lateinit var binding: ActivityV4PurchaseBlueBinding
    lateinit var billingClient: BillingClientImpl
    val purchasedItems: ArrayList<ProductDetails> = ArrayList()
    val handler = Handler(Looper.getMainLooper())
    val autoScrollDelay = 3000
    var count = 0
    var selectedPlan = 1
    var fromOnboard = false
    var firstYearPrice = ""
    var trialPrice = ""

    /** The trial price shown by the consent dialog on close from onboarding. */
    val price: String
        get() = trialPrice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logEvent("V4PurchaseBlueActivity")
        fromOnboard = intent.getBooleanExtra("from_onboard", false)
        binding = ActivityV4PurchaseBlueBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewPager.adapter = PurchasePagerAdapter(supportFragmentManager)
        binding.viewPager.addOnPageChangeListener(PagerCallbackDispatcher(this, 1))
        handler.postDelayed(MultiTaskRunnable(this, 22), autoScrollDelay.toLong())

        binding.llTrial.setOnClickListener(BluePurchaseClickListener(this, 0))
        binding.llYearly.setOnClickListener(BluePurchaseClickListener(this, 1))
        binding.btnClose.setOnClickListener(BluePurchaseClickListener(this, 2))
        binding.buttonContinue.setOnClickListener(BluePurchaseClickListener(this, 3))
        binding.privacyPolicy.setOnClickListener(BluePurchaseClickListener(this, 4))
        binding.termOfUse.setOnClickListener(BluePurchaseClickListener(this, 5))
        binding.restore.setOnClickListener(BluePurchaseClickListener(this, 6))
        updatePlanSelection()
        try {
            billingClient = BillingClientBuilder(this).apply {
                listener = BluePurchaseBillingListener(this@V4PurchaseBlueActivity)
            }.build()
            connectBilling()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                BluePurchaseBillingListener(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /** DelegateHolder queries both plans once setup succeeds and reconnects on a disconnect. */
    fun connectBilling() {
        try {
            billingClient.startConnection(DelegateHolder(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Marks the chosen plan; the trial label shows its price only while the trial is chosen. */
    fun updatePlanSelection() {
        binding.llYearly.setBackgroundResource(
            if (selectedPlan == 0) R.drawable.v4_bg_round_12_stroke_primary else R.drawable.v4_bg_round_12_stroke
        )
        binding.llTrial.setBackgroundResource(
            if (selectedPlan == 1) R.drawable.v4_bg_round_12_stroke_primary else R.drawable.v4_bg_round_12_stroke
        )
        if (selectedPlan == 1 && trialPrice.isNotEmpty()) {
            binding.tvTrialPrice.text = getString(R.string.free_for_3_days_then_s_per_year, trialPrice)
        }
    }

    fun launchBillingFlow(productDetails: ProductDetails) {
        try {
            billingClient.launchBillingFlow(this, Pair(productDetails, productDetails.subscriptionOfferDetails!![0].offerToken))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Acknowledges a bought plan; DispatchHandler kind 24 then stores it and restarts the app. */
    fun acknowledgePurchase(purchase: Purchase) {
        try {
            val token = purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set")
            billingClient.acknowledgePurchase(token, DispatchHandler(this, purchase, 24))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** One feature slide of PurchasePagerAdapter. */
    class PurchaseFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ImageView(inflater.context).apply { setImageResource(R.mipmap.ic_launcher) }
    }
}
