/*
 * Shows a full-screen screen for buying a no-ads subscription, backed by a Play Billing client
 * that is built and connected in onCreate. Taps on the views are routed to
 * NoAdsPurchaseClickListener instances, which are told apart by an integer code. Billing results
 * go to NoAdsBillingListener instances. onResume reads the user's current subscriptions each time
 * the screen comes back, and the activity itself exposes helpers to redraw the plan cards, start a
 * purchase and acknowledge one.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import app.dispatch.DispatchHandler
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import app.auth.TokenProvider
import databinding.ActivityV4PurchaseNoAdsBinding
import com.android.billingclient.api.Purchase
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub
import base.BaseActivity
import listeners.NoAdsBillingListener
import listeners.NoAdsPurchaseClickListener
import filters.BlockList
import app.callbacks4.BillingClientBuilder
import app.callbacks4.BillingClientImpl
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryPurchasesParams
import app.delegate.MultiHandler
import callbacks.ActivityCallback

class V4PurchaseNoAdsActivity : BaseActivity() {
    private lateinit var binding: ActivityV4PurchaseNoAdsBinding
    /**
     * Stays uninitialized if the builder in onCreate throws, and then every later use here throws
     * and lands in its own catch.
     */
    lateinit var billingClient: BillingClientImpl
    var statusText = ""
    var fromOnboard = false
    /**
     * updatePlanSelection reads 0 as yearly and 1 as monthly, so the screen opens with the yearly
     * card highlighted.
     */
    var selectedPlan = PLAN_YEARLY
    val purchasedItems: ArrayList<ProductDetails> = ArrayList()

    companion object {
        const val PLAN_YEARLY = 0
    }


    fun getBinding(): ActivityV4PurchaseNoAdsBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logEvent("V4PurchaseActivity")
        window?.statusBarColor = Color.WHITE
        // Hide the status and navigation bars for a full-screen page
        val decorView = window.decorView
        decorView.systemUiVisibility = 3846
        val version: Int = Build.VERSION.SDK_INT
        window.decorView.systemUiVisibility = 3590
        decorView.systemUiVisibility = 4102
        val flags: Int = 1024
        window.setFlags(flags, flags)
        if (version >= 28) {
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            AppCallbackHub.setLayoutInDisplayCutoutMode(window.attributes, 1)
        }
        // The IAP token that purchases are reported with is made here, as ApiRequests makes it,
        // so it is ready before a purchase completes.
        TokenProvider.iapAccessToken = TokenProvider.buildIapToken(this)
        // Defaults to false when the intent carries no such extra.
        this.fromOnboard = getIntent().getBooleanExtra("from_onboard", false)
        App.logEvent("SHOW_PREMIUM")
        this.binding = ActivityV4PurchaseNoAdsBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        if (fromOnboard) {
            // Close button starts transparent when coming from onboarding
            binding.btnClose.visibility = View.VISIBLE
            // The button is laid out but invisible, and a callback is posted on the main looper to
            // run 1500 ms later.
            binding.btnClose.alpha = 0f
            Handler(mainLooper).postDelayed(ActivityCallback(this, 7), 1500)
        }
        binding.btnClose.setOnClickListener(NoAdsPurchaseClickListener(this, 0))
        binding.llMonthly.setOnClickListener(NoAdsPurchaseClickListener(this, 2))
        binding.llYearly.setOnClickListener(NoAdsPurchaseClickListener(this, 1))
        // Building and connecting share one try, so if build throws, connectBillingClient is
        // skipped and billingClient is never assigned.
        try {
            billingClient = BillingClientBuilder(this).apply {
                blockList = BlockList(2)
                listener = NoAdsBillingListener(this@V4PurchaseNoAdsActivity)
            }.build()
            connectBillingClient()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.buttonContinue.setOnClickListener(NoAdsPurchaseClickListener(this, 3))

        binding.restore.setOnClickListener(NoAdsPurchaseClickListener(this, 6))
        getBinding().privacyPolicy.setOnClickListener(NoAdsPurchaseClickListener(this, 4))
        getBinding().termOfUse.setOnClickListener(NoAdsPurchaseClickListener(this, 5))
    }

    override fun onResume() {
        super.onResume()
        try {
            // Runs on every resume, not just the first, so the current subscriptions are read
            // again after the user returns from the store or another screen. "subs" is the Play
            // Billing product type for subscriptions.
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().apply {
                    setProductType("subs")
                }.build(), NoAdsBillingListener(this)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws both plan cards from selectedPlan. Example: with 0 the yearly card gets the primary
     * stroke, elevation 4 and primary tints, and the monthly card gets the plain stroke, elevation
     * 0 and the #EBEFF6 tint. With 1 the roles swap. Any other value leaves both cards unselected,
     * and textLabel is only ever tinted primary for yearly.
     */
    fun updatePlanSelection() {
        val primaryColor = ColorStateList.valueOf(getColor(R.color.colorPrimary))
        val defaultColor = ColorStateList.valueOf(Color.parseColor("#EBEFF6"))

        getBinding().llYearly.setBackgroundResource(
            if (selectedPlan == PLAN_YEARLY) R.drawable.v4_bg_round_12_stroke_primary else R.drawable.v4_bg_round_12_stroke
        )
        getBinding().buttonYearly.cardElevation = if (selectedPlan == PLAN_YEARLY) 4f else 0f
        getBinding().yearlyBottom.backgroundTintList =
            if (selectedPlan == PLAN_YEARLY) primaryColor else defaultColor
        getBinding().textLabel.backgroundTintList =
            if (selectedPlan == PLAN_YEARLY) primaryColor else defaultColor
        getBinding().llMonthly.setBackgroundResource(
            if (selectedPlan != 1) R.drawable.v4_bg_round_12_stroke else R.drawable.v4_bg_round_12_stroke_primary
        )
        getBinding().buttonMonthly.cardElevation = if (selectedPlan != 1) 0f else 4f
        getBinding().monthlyBottom.backgroundTintList =
            if (selectedPlan != 1) defaultColor else primaryColor
    }


    /**
     * The connection result is delivered to the MultiHandler, and a startConnection failure is
     * only printed, so nothing here retries.
     */
    fun connectBillingClient() {
        try {
            billingClient.startConnection(MultiHandler(this@V4PurchaseNoAdsActivity, 16))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun launchBillingFlow(productDetails: ProductDetails) {
        try {
            // Only the first subscription offer is used. A null offer list throws NullPointerException and an
            // empty one throws IndexOutOfBoundsException. Both are caught below, so no billing
            // flow starts. The billing client takes the product with the offer token it is bought under.
            val billingFlowParams =
                Pair(productDetails, productDetails.subscriptionOfferDetails!![0].offerToken)
            billingClient.launchBillingFlow(this, billingFlowParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null token becomes an IllegalArgumentException that the catch below swallows, so nothing
     * is acknowledged. Otherwise the result goes to a DispatchHandler that holds this purchase.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        try {
            billingClient.acknowledgePurchase(
                purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"),
                DispatchHandler(this, purchase, 25)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
