/*
 * Shows a subscription screen: it goes fullscreen, inflates the purchase layout, checks that each
 * required view exists and wraps them in a MainScreenBinding, then wires click listeners and a
 * billing client. The chosen plan lives in selectedPlan, which updatePlanSelection reads to
 * restyle the three plan cards and the continue button. Billing goes through billingClient, built
 * once in onCreate and connected by connectBilling. onResume re-queries owned subscriptions,
 * launchPurchase starts a purchase under a product's first offer, and acknowledgePurchase confirms
 * one by its token. Each billing step catches its own exceptions and only prints them, so a
 * failure leaves the screen open.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.android.billingclient.api.Purchase
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.R.id as ViewIds

import base.BaseActivity
import app.callbacks4.BillingClientBuilder
import app.callbacks4.BillingClientImpl
import com.android.billingclient.api.ProductDetails as ProductInfo
import com.android.billingclient.api.QueryPurchasesParams
import app.dispatch.DispatchHandler
import filters.BlockList
import connection.BillingClientDelegate
import ui.binding.MainScreenBinding
import listeners.PurchaseBillingListener
import listeners.PurchaseClickListener
import app.state.DialogSession
import callbacks.ActivityCallback
import app.util.ImageUtils

/**
 * Its fields and methods are public, and every listener and billing helper built in onCreate
 * receives this activity together with an integer code.
 */
class V4PurchaseActivity : BaseActivity() {

    /**
     * Read by updatePlanSelection, which recognises 0, 1 and 2; any other value leaves all three
     * cards in their unselected style.
     */
    var selectedPlan = DEFAULT_PLAN_INDEX
    /**
     * Assigned in onCreate just before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: MainScreenBinding
    /**
     * Created in onCreate once the content view is set, so it is null before that.
     */
    var helper: DialogSession? = null
    /**
     * Taken from the "from_onboard" intent extra, false when the extra is absent.
     */
    var fromOnboard = false
    /**
     * If building the client throws in onCreate, this stays uninitialized, and each later access
     * throws. The catch blocks in connectBilling, launchPurchase, onResume and acknowledgePurchase
     * absorb that exception.
     */
    lateinit var billingClient: BillingClientImpl
    val purchaseList: ArrayList<ProductInfo> = ArrayList()
    var currentSku = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.logEvent("V4PurchaseActivity")

        window?.statusBarColor = Color.WHITE

        // Each assignment replaces systemUiVisibility outright, so only the third value stays in
        // effect: sticky immersive, fullscreen, hidden navigation.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // Passing FLAG_FULLSCREEN as both value and mask sets just that bit and leaves the other
        // window flags unchanged.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Display cutout modes exist only from API 28, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, // Bỏ giới hạn layout của cutout
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            // SHORT_EDGES lets content draw into the cutout area along the screen's short edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Read before the layout is built, because the onboarding branch below depends on it.
        fromOnboard = intent.getBooleanExtra("from_onboard", false)
        App.logEvent("SHOW_PREMIUM")

        // Inflated with no parent. The cast at the root lookup below requires the layout's root to
        // be a ConstraintLayout, or it throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_v4_purchase, null, false)

        // Required views are looked up in layout order; the first missing one aborts with its resource name
        fun findRequired(id: Int): View = ImageUtils.findChildViewById(id, view)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is dropped still throw when the view is missing, so they act as
        // presence checks. Each cast also throws ClassCastException if the view has a different
        // type.
        findRequired(ViewIds.app_name) as TextView
        val bestChoice = findRequired(ViewIds.best_choice) as ImageView
        val border1 = findRequired(ViewIds.border1)
        val btnClose = findRequired(ViewIds.btn_close) as LinearLayout
        val buttonContinue = findRequired(ViewIds.button_continue) as AppCompatButton
        val buttonMonthly = findRequired(ViewIds.button_monthly) as CardView
        val buttonRemoveAds = findRequired(ViewIds.button_remove_ads) as CardView
        val buttonYearly = findRequired(ViewIds.button_yearly) as CardView
        findRequired(ViewIds.choose_your) as TextView
        val currency = findRequired(ViewIds.currency) as TextView
        val currencyMonthly = findRequired(ViewIds.currency_monthly) as TextView
        val currencyRemoveAds = findRequired(ViewIds.currency_remove_ads) as TextView
        findRequired(ViewIds.feature) as TextView
        findRequired(ViewIds.for_you) as TextView
        findRequired(ViewIds.for_you_underline) as ImageView
        findRequired(ViewIds.free_column) as TextView
        val llMonthly = findRequired(ViewIds.ll_monthly) as LinearLayout
        findRequired(ViewIds.ll_policy) as LinearLayout
        val llRemoveAds = findRequired(ViewIds.ll_remove_ads) as LinearLayout
        val llYearly = findRequired(ViewIds.ll_yearly) as LinearLayout
        val root = view as ConstraintLayout
        findRequired(ViewIds.main_price) as ConstraintLayout
        val monthlyBottom = findRequired(ViewIds.monthly_bottom)
        val monthlyPrice = findRequired(ViewIds.monthly_price) as TextView
        val monthlyPerMonth = findRequired(ViewIds.montly_per_month) as TextView
        findRequired(ViewIds.mountain_1) as Guideline
        findRequired(ViewIds.mountain_2) as Guideline
        findRequired(ViewIds.no_ads_column) as TextView
        val noAdsText = findRequired(ViewIds.no_ads_text) as TextView
        findRequired(ViewIds.per_month) as TextView
        findRequired(ViewIds.per_year) as TextView
        findRequired(ViewIds.per_year_remove_ads) as TextView
        findRequired(ViewIds.premium) as TextView
        findRequired(ViewIds.premium_column) as TextView
        val privacyPolicy = findRequired(ViewIds.privacy_policy) as TextView
        val removeAdsBottom = findRequired(ViewIds.remove_ads_bottom)
        findRequired(ViewIds.remove_ads_per_month) as TextView
        val removeAdsPrice = findRequired(ViewIds.remove_ads_price) as TextView
        val restore = findRequired(ViewIds.restore) as TextView
        val save50 = findRequired(ViewIds.save_50) as FrameLayout
        findRequired(ViewIds.sub_desc) as TextView
        val termOfUse = findRequired(ViewIds.term_of_use) as TextView
        val textLabel = findRequired(ViewIds.text_label) as TextView
        findRequired(ViewIds.with_special) as TextView
        val yearlyBottom = findRequired(ViewIds.yearly_bottom)
        val yearlyPerMonth = findRequired(ViewIds.yearly_per_month) as TextView
        val yearlyPrice = findRequired(ViewIds.yearly_price) as TextView

        // Arguments are positional, so their order must match the MainScreenBinding constructor
        // exactly.
        binding = MainScreenBinding(
            root, bestChoice, border1, btnClose,
            buttonContinue, buttonMonthly, buttonRemoveAds, buttonYearly, currency,
            currencyMonthly, currencyRemoveAds, llMonthly, llRemoveAds, llYearly,
            monthlyBottom, monthlyPrice, monthlyPerMonth, noAdsText, privacyPolicy,
            removeAdsBottom, removeAdsPrice, restore, save50, termOfUse,
            textLabel, yearlyBottom, yearlyPerMonth, yearlyPrice
        )
        // The content view comes from the bound root, so it is the same view tree the lookups
        // above searched.
        setContentView(binding.root)

        helper = DialogSession(this)

        // From onboarding, aiLayout becomes visible but fully transparent (alpha 0).
        // ActivityCallback with code 6 is then posted to run on the main thread 1500 ms later.
        if (fromOnboard) {
            binding.aiLayout.visibility = View.VISIBLE
            binding.aiLayout.alpha = 0f
            Handler(Looper.getMainLooper()).postDelayed(ActivityCallback(this, 6), 1500)
        }
        // Each PurchaseClickListener gets this activity and its own code, 0 through 7 across
        // onCreate.
        binding.aiLayout.setOnClickListener(PurchaseClickListener(this, 0))

        binding.llBottom.setOnClickListener(PurchaseClickListener(this, 1))

        binding.adsDummy.setOnClickListener(PurchaseClickListener(this, 2))

        binding.adsTitleContainer.setOnClickListener(PurchaseClickListener(this, 3))

        // A throw anywhere in this block skips connectBilling and leaves billingClient
        // uninitialized.
        try {
            val builder = BillingClientBuilder(this)
            // Purchase results from the client go to the PurchaseBillingListener set just below.
            builder.blockList = BlockList(2)
            builder.listener = PurchaseBillingListener(this)
            billingClient = builder.build()
            // Connecting only after build succeeds means startConnection always runs on a built
            // client.
            connectBilling()

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        (binding.parentSlideLayout as AppCompatButton).setOnClickListener(PurchaseClickListener(this, 4))

        (binding.btnHome as TextView).isSelected = true
        (binding.nav as TextView).setOnClickListener(PurchaseClickListener(this, 5))
        (binding.seekbar as TextView).setOnClickListener(PurchaseClickListener(this, 6))
        (binding.rvTest as TextView).setOnClickListener(PurchaseClickListener(this, 7))
    }

    /**
     * Connection results arrive at BillingClientDelegate with code 17. Calling this again starts
     * another connection attempt on the same client.
     */
    fun connectBilling() {
        try {
            billingClient.startConnection(BillingClientDelegate(this, 17))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only the product's first subscription offer is used. If offer details are null, the !!
     * throws NullPointerException, and an empty list throws IndexOutOfBoundsException; both are
     * caught and printed, so no billing flow starts.
     */
    fun launchPurchase(plan: ProductInfo) {
        try {
            val offers = plan.subscriptionOfferDetails!!
            // The billing client takes the product with the offer token it is bought under.
            val flowParams = Pair(plan, offers[0].offerToken)
            // A null result from launchBillingFlow makes the !! throw, which the catch below
            // prints.
            billingClient.launchBillingFlow(this, flowParams)!!
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    companion object {
        const val DEFAULT_PLAN_INDEX = 0
    }
    /**
     * Each plan index drives one card: the selected card gets the primary stroke, elevation 4 and
     * primary tint, and the others get the plain stroke, elevation 0 and light tint. For example,
     * selectedPlan = 1 highlights adsDummy and keeps the free-trial button text. Only 2 switches
     * to the continue_purchase text and the enabled best-choice label.
     */
    fun updatePlanSelection() {
        val primaryColor = ColorStateList.valueOf(getColor(R.color.colorPrimary))
        // Light tint applied to the elements of every card that is not selected.
        val lightBlueColor = ColorStateList.valueOf(Color.parseColor("#EBEFF6"))

        // Card for plan 0; on this card the toolbar text also turns white when selected and uses
        // colorText otherwise.
        binding.llBottom.setBackgroundResource(
            if (selectedPlan == 0) R.drawable.v4_bg_round_12_stroke_primary
            else R.drawable.v4_bg_round_12_stroke
        )

        (binding.btnStart as CardView).cardElevation = if (selectedPlan == 0) 4f else 0f
        binding.toolbarTitle.backgroundTintList =
            if (selectedPlan == 0) primaryColor else lightBlueColor

        (binding.toolbar as TextView).backgroundTintList =
            if (selectedPlan == 0) primaryColor else lightBlueColor

        (binding.toolbar as TextView).setTextColor(
            getColor(if (selectedPlan == 0) R.color.white else R.color.colorText)
        )

        // Card for plan 1.
        binding.adsDummy.setBackgroundResource(
            if (selectedPlan == 1) R.drawable.v4_bg_round_12_stroke_primary
            else R.drawable.v4_bg_round_12_stroke
        )
        (binding.btnBackground as CardView).cardElevation = if (selectedPlan == 1) 4f else 0f
        binding.llPage.backgroundTintList =
            if (selectedPlan == 1) primaryColor else lightBlueColor

        // Card for plan 2, the only one that also changes the label image and the button text.
        binding.adsTitleContainer.setBackgroundResource(
            if (selectedPlan == 2) R.drawable.v4_bg_round_12_stroke_primary
            else R.drawable.v4_bg_round_12_stroke
        )
        (binding.btnEdit as CardView).cardElevation = if (selectedPlan == 2) 4f else 0f
        binding.nav2.backgroundTintList =
            if (selectedPlan == 2) primaryColor else lightBlueColor

        (binding.nav2Background as ImageView).setImageResource(
            if (selectedPlan == 2) R.drawable.label_best_choice
            else R.drawable.label_best_choice_disable
        )

        (binding.parentSlideLayout as AppCompatButton).text =
            if (selectedPlan == 2) getString(R.string.continue_purchase)
            else getString(R.string.start_your_3_days_free_trial)
    }


    /**
     * Runs on every return to the screen, so subscriptions bought elsewhere, or finished during
     * the billing flow, are reported again to a fresh PurchaseBillingListener.
     */
    override fun onResume() {
        super.onResume()
        try {
            // "subs" is the billing library's product type for subscriptions, so one-time
            // purchases are not queried here.
            val param = QueryPurchasesParams.newBuilder().setProductType("subs")
            billingClient.queryPurchasesAsync(
                param.build(),
                PurchaseBillingListener(this)
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The result of acknowledging arrives at DispatchHandler, which receives this activity, the
     * purchase and code 22.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        try {
            // A null token throws IllegalArgumentException, which the catch below prints, so no
            // acknowledgement is sent.
            val token = purchase.purchaseToken
                ?: throw IllegalArgumentException("Purchase token must be set")
            billingClient.acknowledgePurchase(token, DispatchHandler(this, purchase, 22))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


}
