/*
 * Shows the premium plans screen in full-screen mode and handles subscription billing. onCreate
 * binds the yearly and monthly plan views and attaches PremiumPlanClickListener with indices 0 to
 * 3. It then builds a BillingClientImpl that reports to a PurchaseListener and starts a
 * BackgroundWorkTask. Each onResume queries existing subscription purchases when the client
 * exists. launchPurchaseFlow starts checkout for a given product, and acknowledgePurchase sends a
 * purchase token to consumePurchase. Every billing step catches and prints its own exceptions
 * instead of passing them to the caller.
 */
package com.briteto.pdfreader.pdfviewer;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.briteto.ebook.BackgroundWorkTask;
import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;

import app.callbacks.PremiumPlanClickListener;
import listeners.PurchaseListener;

import java.util.ArrayList;

import app.dispatch.DispatchHolder;

import app.state.DialogSession;

import filters.BlockList;

import app.callbacks4.BillingClientBuilder;
import app.callbacks4.BillingClientImpl;
import billing.PurchaseFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;

public class PremiumActivity extends FragmentActivity {
    /**
     * Created in onCreate with this activity.
     */
    public DialogSession billingHelper;
    public FrameLayout yearlyCard;
    public LinearLayout yearlyContainer;
    public TextView yearPriceView;
    public ProgressBar yearProgress;
    public FrameLayout monthlyCard;
    public LinearLayout monthlyContainer;
    public TextView monthPriceView;
    public ProgressBar monthProgress;
    public RelativeLayout yearlyLayout;
    public LinearLayout upgradeLayout;
    public TextView newPriceView;
    public ProgressBar loadingProgress;
    public ImageView backImage;
    /**
     * Starts true, so the yearly plan counts as selected until changed.
     */
    public boolean yearlySelected = true;
    public RadioButton monthRadio;
    public RadioButton yearRadio;


    //billing
    public BillingClientImpl billingClient;
    /**
     * Created empty in onCreate, just before the billing client is built.
     */
    public ArrayList productList;

    /**
     * Builds billing flow params holding one product entry with the first subscription offer's
     * token. A product with no subscription offers fails at that lookup, and the failure is only
     * printed, so no checkout starts.
     */
    public final void launchPurchaseFlow(ProductDetails productInfo) {
        try {
            ArrayList productDetailsParamsList = new ArrayList<>();
            DispatchHolder productDetailsParamsBuilder = new DispatchHolder(14, false);
            productDetailsParamsBuilder.setProductDetails(productInfo);
            productDetailsParamsBuilder.setOfferToken(productInfo.getSubscriptionOfferDetails().get(0).getOfferToken());
            productDetailsParamsList.add(productDetailsParamsBuilder.build());
            app.pdf.MultiPurposeHolder builder = PurchaseFlowParams.newBuilder();
            builder.setProductDetailsParamsList(productDetailsParamsList);
            PurchaseFlowParams purchaseParams = builder.buildBillingFlowParams();
            BillingClientImpl billingClient = this.billingClient;
            billingClient.launchBillingFlow(this, purchaseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null token throws inside the try and is only printed, so consumePurchase is never called.
     * Otherwise the token goes to consumePurchase in a Holder, and the result goes to a new
     * PurchaseListener.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        try {
            String purchaseToken = purchase.getPurchaseToken();
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            } else {
                app.security.Holder consumeParams = new app.security.Holder(0);
                consumeParams.value = purchaseToken;

                billingClient.consumePurchase(consumeParams, new PurchaseListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int i = 3846;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(i);

        // Each setSystemUiVisibility call replaces the previous flags, so the value applied last
        // is the one that stays.
        getWindow().getDecorView().setSystemUiVisibility(0xe06);
        // hide status bar
        decorView.setSystemUiVisibility(0x1006);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // lay out beyond the screen decorations on Android P and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            AppCallbackHub.setLayoutInDisplayCutoutMode(getWindow().getAttributes(), 1);
        }

        // The content view is set after the window flags, so the layout is drawn full-screen from
        // the start.
        setContentView(R.layout.activity_premium);
        billingHelper = new DialogSession(this);
        App.logEvent("SHOW_PREMIUM");

        yearlyCard = (FrameLayout) findViewById(R.id.cv_yearly);
        yearlyContainer = (LinearLayout) findViewById(R.id.lnl_year);
        yearPriceView = (TextView) findViewById(R.id.tv_year_price);
        yearProgress = (ProgressBar) findViewById(R.id.progress2);

        monthlyCard = (FrameLayout) findViewById(R.id.cv_monthly);
        monthlyContainer = (LinearLayout) findViewById(R.id.lnl_month);
        monthPriceView = (TextView) findViewById(R.id.tv_month_price);
        monthProgress = (ProgressBar) findViewById(R.id.progress1);

        yearlyLayout = (RelativeLayout) findViewById(R.id.rll_yearly);
        upgradeLayout = (LinearLayout) findViewById(R.id.lnl_upgrade);
        TextView trialText = (TextView) findViewById(R.id.tv_free_trial);
        newPriceView = (TextView) findViewById(R.id.tv_new_price2);
        loadingProgress = (ProgressBar) findViewById(R.id.progress3);
        backImage = (ImageView) findViewById(R.id.img_back);
        yearlyCard.setOnClickListener(new PremiumPlanClickListener(this, 0));
        monthlyCard.setOnClickListener(new PremiumPlanClickListener(this, 1));
        yearlyLayout.setOnClickListener(new PremiumPlanClickListener(this, 2));
        backImage.setOnClickListener(new PremiumPlanClickListener(this, 3));


        monthRadio = (RadioButton) findViewById(R.id.radio_month);
        yearRadio = (RadioButton) findViewById(R.id.radio_year);

        Log.e("xxx2", "onCreate: ");
        try {
            productList = new ArrayList<>();


            // If building the client throws, billingClient stays null, and onResume's null check
            // then skips the purchase query.
            BillingClientBuilder builder = new BillingClientBuilder(this);
            builder.blockList = new BlockList(2);
            builder.listener = new PurchaseListener(this);
            billingClient = builder.build();


            // The background task starts only after billingClient is assigned.
            new BackgroundWorkTask(this, 3).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries subscription purchases each time the screen resumes, for example after returning
     * from the billing flow; results go to a new PurchaseListener.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (billingClient != null) {
                QueryPurchasesParams.Builder queryParams = QueryPurchasesParams.newBuilder().setProductType("subs");
                billingClient.queryPurchasesAsync(queryParams.build(), new PurchaseListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
