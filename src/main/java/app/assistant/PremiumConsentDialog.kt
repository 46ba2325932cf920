/*
 * Shows a bottom sheet offering a premium free trial and reports the user's choice through
 * callback properties. The caller sets price and onContinue before the sheet is shown.
 * onViewCreated formats price into the trial text, and the confirm button calls onContinue after
 * dismissing the sheet. onCreateView inflates the layout, checks its required children and builds
 * the binding that onViewCreated then uses.
 */
package app.assistant

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.ItemNativeBannerBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.briteto.pdfreader.pdfviewer.R
import java.util.Locale
import mu.bruno.lib.R as LibR
import androidx.viewbinding.ViewBindings

class PremiumConsentDialog : BottomSheetDialogFragment() {

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ItemNativeBannerBinding
    var onContinue: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var price: String = ""

    override fun getTheme(): Int {
        return LibR.style.Widget_AppTheme_BottomSheet
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // On show, the sheet container's background is cleared so only the inflated layout's own
        // background is drawn; the cast throws if that container is missing.
        dialog.setOnShowListener {
            (dialog.findViewById<View>(LibR.id.design_bottom_sheet) as android.widget.FrameLayout)
                .setBackgroundResource(android.R.color.transparent)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_premium_consider, container, false)
        // Tracks which required view is missing for the error message
        var id = R.id.button_free_trial
        val freeTrialButton = ViewBindings.findChildViewById<CardView>(view, R.id.button_free_trial)
        // Each step sets id before looking up its view, so when a lookup fails id names that view;
        // if leave_anyway is absent, the exception reports leave_anyway's resource name.
        if (freeTrialButton != null) {
            id = R.id.hd_crown
            // hd_crown must exist, but it is not kept in the binding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.hd_crown) != null) {
                id = R.id.leave_anyway
                val leaveAnywayView = ViewBindings.findChildViewById<TextView>(view, R.id.leave_anyway)
                if (leaveAnywayView != null) {
                    id = R.id.text_3days_trial
                    val trialTextView = ViewBindings.findChildViewById<TextView>(view, R.id.text_3days_trial)
                    if (trialTextView != null) {
                        val root = view as ConstraintLayout
                        binding = ItemNativeBannerBinding(root, freeTrialButton, leaveAnywayView, trialTextView, 0)
                        return root
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This tap only dismisses the sheet and does not call onContinue.
        binding.loadingViewBanner.setOnClickListener {
            dismiss()
        }
        (binding.viewD as TextView).text = String.format(
            Locale.getDefault(),
            getString(R.string._3_day_free_trial_then_s_year_ncancel_anytime), price
        )
        // The sheet is dismissed first, so it is already closing when the caller's continuation
        // runs.
        binding.banner.setOnClickListener {
            dismiss()
            onContinue?.invoke()
        }
    }


}
