/*
 * Bottom-sheet offer to remove ads, with its own PromotionBillingManager built with a
 * DelegateHandler that wraps this dialog. The constructor connects billing and registers a
 * lifecycle entry. createDialog and createBackground build a sheet with rounded top corners.
 * bindViews notifies MainActivity once, reconnects billing, posts the description text and wires
 * the cancel and purchase buttons.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.databinding.AdsBottomSheetBinding;
import dialogs.BaseBindingDialog;
import app.dispatch.DelegateHandler;
import app.dispatch2.DispatchRunnable;
import app.dispatch2.MiscUtils;
import app.tasks.BackgroundStyle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import sorting.InitTimeoutTask;

import java.util.ArrayList;

public final class PromoDialog extends BaseBindingDialog {
    public String message;
    public boolean activityNotified;
    public final PromotionBillingManager billing;

    public PromoDialog(MainActivity mainActivity, InitTimeoutTask initTimeoutTask) {
        super(new ContextThemeWrapper(mainActivity, R.style.M3AppTheme));
        this.billing = new PromotionBillingManager(mainActivity, new DelegateHandler(this));
        DialogLifecycle lifecycle = new DialogLifecycle(this, initTimeoutTask);
        if (callbacks == null) {
            callbacks = new ArrayList();
        }
        if (!callbacks.contains(lifecycle)) {
            callbacks.add(lifecycle);
        }
        // Billing connects right away, before any view is bound.
        this.billing.connect();
    }

    /**
     * Walks the base contexts of ContextWrapper layers and returns the first Activity, or null if
     * there is none.
     */
    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    @Override
    public final AppCompatDialog createDialog(ContextThemeWrapper themedContext) {
        BottomSheetDialog create = new BottomSheetDialog(themedContext);
        // Outside taps do not close the sheet. It stays cancelable, so back presses can still
        // dismiss it.
        create.setCanceledOnTouchOutside(false);
        return create;
    }

    // Sheet background with 16dp rounded corners on two sides and square ones on the others
    @Override
    public final BackgroundStyle createBackground() {
        // These rounded treatments are used for the bottom corners, whose size is 0, so those
        // corners draw square. All four edges are plain EdgeTreatment.
        CornerTreatment absoluteEdgeHandler = new RoundedCornerTreatment();
        CornerTreatment absoluteEdgeHandler2 = new RoundedCornerTreatment();
        AbsoluteCornerSize absoluteCornerSize = new AbsoluteCornerSize(0.0f);
        AbsoluteCornerSize absoluteCornerSize2 = new AbsoluteCornerSize(0.0f);
        EdgeTreatment shapePath = new EdgeTreatment();
        EdgeTreatment shapePath2 = new EdgeTreatment();
        EdgeTreatment shapePath3 = new EdgeTreatment();
        EdgeTreatment shapePath4 = new EdgeTreatment();
        // The 16dp radius is converted to pixels, so the top corners scale with screen density.
        AbsoluteCornerSize absoluteCornerSize3 = new AbsoluteCornerSize(MiscUtils.dpToPixels(16.0f));
        AbsoluteCornerSize absoluteCornerSize4 = new AbsoluteCornerSize(MiscUtils.dpToPixels(16.0f));
        // Rounded family (0) for the two top corners.
        CornerTreatment cornerTreatment = new RoundedCornerTreatment();
        CornerTreatment cornerTreatment2 = new RoundedCornerTreatment();
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();
        builder.setTopLeftCorner(cornerTreatment);
        builder.setTopRightCorner(cornerTreatment2);
        builder.setBottomRightCorner(absoluteEdgeHandler);
        builder.setBottomLeftCorner(absoluteEdgeHandler2);
        builder.setTopLeftCornerSize(absoluteCornerSize3);
        builder.setTopRightCornerSize(absoluteCornerSize4);
        builder.setBottomRightCornerSize(absoluteCornerSize);
        builder.setBottomLeftCornerSize(absoluteCornerSize2);
        builder.setTopEdge(shapePath);
        builder.setRightEdge(shapePath2);
        builder.setBottomEdge(shapePath3);
        builder.setLeftEdge(shapePath4);
        BackgroundStyle materialShapeDrawable = new BackgroundStyle();
        // -1 gives an opaque white fill under the shape model.
        materialShapeDrawable.color = -1;
        materialShapeDrawable.shapeModel = builder.build();
        return materialShapeDrawable;
    }

    @Override
    public final void bindViews() {
        // updateCollapseCount(true) is sent at most once per dialog. The flag is set only after a
        // MainActivity is found, so a bind without one tries again next time.
        if (!this.activityNotified) {
            Activity findActivity = findActivity(context);
            if (findActivity instanceof MainActivity) {
                ((MainActivity) findActivity).updateCollapseCount(true);
                activityNotified = true;
            }
        }
        // Billing reconnects on each bind, and the purchase button starts disabled.
        this.billing.connect();
        ((AdsBottomSheetBinding) binding).btnGetAdFree.setEnabled(false);
        String message = this.message;
        // The text is posted to tvDesc2 so it is applied from the view's message queue after
        // binding.
        if (message != null) {
            this.message = message;
            if (binding != null) {
                AdsBottomSheetBinding adsBottomSheetBinding = (AdsBottomSheetBinding) binding;
                DispatchRunnable postMessage = new DispatchRunnable(5, this, adsBottomSheetBinding, message);
                adsBottomSheetBinding.tvDesc2.post(postMessage);
            }
        }
        ((AdsBottomSheetBinding) binding).btnCancel.setOnClickListener(new PromoClickListener(this, 0));
        ((AdsBottomSheetBinding) binding).btnGetAdFree.setOnClickListener(new PromoClickListener(this, 1));
    }

    @Override
    public final Class getBindingClass() {
        return AdsBottomSheetBinding.class;
    }
}
