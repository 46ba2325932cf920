package com.briteto.pdfreader.pdfviewer.v4.activities

import android.os.Bundle
import app.callbacks4.BillingClientBuilder
import app.callbacks4.BillingClientImpl
import app.callbacks4.BillingStateListener
import app.dispatch.DispatchHandler
import app.tasks.TaskRunnable
import base.BaseActivity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.briteto.pdfreader.pdfviewer.App
import databinding.ActivityV4PurchaseAppUpdateBinding

/**
 * The no-ads offer that v3 MainActivity opens after an app update. TaskRunnable kind 11 shows the
 * price of "sub_monthly_no_ads"; DispatchHandler kind 23 handles the acknowledged purchase.
 */
class V4PurchaseAppUpdateActivity : BaseActivity(), BillingStateListener, ProductDetailsResponseListener,
    PurchasesUpdatedListener {
    private lateinit var binding: ActivityV4PurchaseAppUpdateBinding
    lateinit var billingClient: BillingClientImpl
    val purchasedItems: ArrayList<ProductDetails> = ArrayList()

    fun getBinding(): ActivityV4PurchaseAppUpdateBinding {
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.logEvent("V4PurchaseAppUpdateActivity")
        binding = ActivityV4PurchaseAppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { finish() }
        binding.buttonContinue.setOnClickListener {
            // Without product details from the store there is nothing to buy.
            purchasedItems.firstOrNull()?.let { billingClient.launchBillingFlow(this, it) }
        }
        billingClient = BillingClientBuilder(this).apply { listener = this@V4PurchaseAppUpdateActivity }.build()
        billingClient.startConnection(this)
    }

    override fun onSetupFinished(result: BillingResult) {
        if (result.responseCode != 0) {
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId("sub_monthly_no_ads").setProductType("subs").build()
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build(), this
        )
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        if (billingResult.responseCode == 0) {
            purchasedItems.addAll(productDetailsList)
            runOnUiThread(TaskRunnable(productDetailsList, this, 11))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null) {
            for (purchase in purchases) {
                if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(purchase.purchaseToken, DispatchHandler(this, purchase, 23))
                } else {
                    App.logEvent("sub_failed")
                }
            }
        }
    }
}
