/*
 * Drives the buttons on the premium plan screen. The two plan cards switch the highlighted plan
 * and immediately start a purchase, the action 2 button buys whichever plan was picked last, and
 * any other action goes back. The plan choice is kept in the activity's yearlySelected flag. A
 * purchase goes through the first product in productList whose id matches a fixed subscription id.
 */
package app.callbacks;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.PremiumActivity;
import com.briteto.pdfreader.pdfviewer.R;

import com.android.billingclient.api.ProductDetails;

import java.util.Iterator;

public final class PremiumPlanClickListener implements View.OnClickListener {
    /**
     * Action 0 picks the yearly card, action 1 the monthly card, and action 2 buys the current
     * choice. Any other value goes back.
     */
    public final int action;
    public final PremiumActivity activity;

    public PremiumPlanClickListener(PremiumActivity premiumActivity, int action) {
        this.action = action;
        this.activity = premiumActivity;
    }

    @Override
    public final void onClick(View view) {
        ProductDetails productInfo;
        String productId;
        switch (this.action) {
            case 0: {
                PremiumActivity premiumActivity = this.activity;
                try {
                    // The flag is set to false when the yearly card is picked. Action 1 sets it to
                    // true, and action 2 reads it the same way, so true means monthly and false
                    // means yearly throughout this class.
                    premiumActivity.yearlySelected = false;
                    // The picked card gets the red stroke and the other card the gray one, and the
                    // radio buttons mirror that, so exactly one plan shows as selected.
                    premiumActivity.monthlyCard.setBackground(premiumActivity.getResources().getDrawable(R.drawable.bg_strock_gray));
                    premiumActivity.yearlyCard.setBackground(premiumActivity.getResources().getDrawable(R.drawable.bg_strock_red));
                    premiumActivity.monthRadio.setChecked(false);
                    premiumActivity.yearRadio.setChecked(true);
                    App.logEvent("yearly_click");
                    try {
                        // Only the first product whose id equals "sub_yearly_trial" is launched,
                        // and the loop stops there. If productList holds no such id, or is empty,
                        // the click only changes the highlight and logs the event.
                        Iterator it = premiumActivity.productList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                productInfo = (ProductDetails) it.next();
                                productId = productInfo.getProductId();
                                if (productId.equals("sub_yearly_trial")) {
                                    premiumActivity.launchPurchaseFlow(productInfo);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        return;
                    } catch (Exception e) {
                        // An exception here, such as productList being null, is printed and
                        // swallowed. The card, radio and event changes made above stay in place.
                        e.printStackTrace();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                PremiumActivity premiumActivity = this.activity;
                try {
                    premiumActivity.yearlySelected = true;
                    premiumActivity.monthlyCard.setBackground(premiumActivity.getResources().getDrawable(R.drawable.bg_strock_red));
                    premiumActivity.yearlyCard.setBackground(premiumActivity.getResources().getDrawable(R.drawable.bg_strock_gray));
                    premiumActivity.yearRadio.setChecked(false);
                    premiumActivity.monthRadio.setChecked(true);
                    App.logEvent("monthly_click");
                    Iterator it = premiumActivity.productList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            productInfo = (ProductDetails) it.next();
                            productId = productInfo.getProductId();
                            if (productId.equals("sub_monthly_trial")) {
                                premiumActivity.launchPurchaseFlow(productInfo);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 2: {
                PremiumActivity premiumActivity = this.activity;
                try {
                    // After action 1 the flag is true, so this branch launches
                    // "sub_monthly_trial". Otherwise the yearly branch runs, and that branch logs
                    // no event.
                    if (premiumActivity.yearlySelected) {
                        App.logEvent("monthly_click");
                        Iterator it = premiumActivity.productList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                productInfo = (ProductDetails) it.next();
                                productId = productInfo.getProductId();
                                if (productId.equals("sub_monthly_trial")) {
                                    premiumActivity.launchPurchaseFlow(productInfo);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        try {
                            Iterator it = premiumActivity.productList.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    productInfo = (ProductDetails) it.next();
                                    productId = productInfo.getProductId();
                                    if (productId.equals("sub_yearly_trial")) {
                                        premiumActivity.launchPurchaseFlow(productInfo);
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Any action other than 0, 1 or 2 just forwards to onBackPressed, with no try block
            // around the call.
            default:
                this.activity.onBackPressed();
                return;
        }
    }
}
