/*
 * Bottom sheet that asks the user to make this app the default reader for PDF or office files. Its
 * arguments give the file type and whether it was opened from a handle, and both are read in
 * onViewCreated, which sets the title and wires the two buttons to SetDefaultClickListener.
 * onCreateView inflates the layout and builds the binding by hand, checking each required view. A
 * static callback in the companion is run whenever any instance is dismissed.
 */
package app.home

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.databinding.ItemNativeBannerBinding
import app.imagetopdf.DialogShowListener
import app.util.ImageUtils
import com.briteto.pdfreader.pdfviewer.App
import java.util.Locale
import mu.bruno.lib.R
import util.MessageUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SetDefaultDialogFragment : BottomSheetDialogFragment() {
    /**
     * Defaults to the PDF case until onViewCreated reads the argument; SetDefaultClickListener
     * reads it on click.
     */
    var isSetPdf = true
    lateinit var binding: ItemNativeBannerBinding

    override fun getTheme(): Int = R.style.Widget_AppTheme_BottomSheet

    override fun onCreateDialog(bundle: Bundle?): Dialog {
        val dialog = super.onCreateDialog(bundle)
        // The dialog's show listener is a DialogShowListener of kind 0.
        dialog.setOnShowListener(DialogShowListener(dialog, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        // Uses the fragment's layoutInflater, not the parameter, with no parent, so the root gets
        // no parent layout params.
        val inflate = layoutInflater.inflate(
            com.briteto.pdfreader.pdfviewer.R.layout.fragment_set_as_default,
            null as ViewGroup?,
            false
        )
        // id holds the view being looked up at each step, so the thrown message names the first
        // missing view; for example, if desc is absent the message names desc.
        var id = com.briteto.pdfreader.pdfviewer.R.id.btn_continue
        val button = ImageUtils.findChildViewById(
            com.briteto.pdfreader.pdfviewer.R.id.btn_continue,
            inflate
        ) as TextView?
        if (button != null) {
            id = com.briteto.pdfreader.pdfviewer.R.id.desc
            if (ImageUtils.findChildViewById(
                    com.briteto.pdfreader.pdfviewer.R.id.desc,
                    inflate
                ) as TextView? != null
            ) {
                id = com.briteto.pdfreader.pdfviewer.R.id.ic_close
                val icClose = ImageUtils.findChildViewById(
                    com.briteto.pdfreader.pdfviewer.R.id.ic_close,
                    inflate
                ) as ImageView?
                if (icClose != null) {
                    id = com.briteto.pdfreader.pdfviewer.R.id.img
                    if (ImageUtils.findChildViewById(
                            com.briteto.pdfreader.pdfviewer.R.id.img,
                            inflate
                        ) as ImageView? != null
                    ) {
                        id = com.briteto.pdfreader.pdfviewer.R.id.multi_text
                        val multiText = ImageUtils.findChildViewById(
                            com.briteto.pdfreader.pdfviewer.R.id.multi_text,
                            inflate
                        ) as TextView?
                        if (multiText != null) {
                            val rootView = inflate as RelativeLayout
                            // Only the continue button, close icon and multi_text view go into the
                            // binding, with the root, which must be a RelativeLayout.
                            binding = ItemNativeBannerBinding(rootView, button, icClose, multiText)
                            return rootView
                        }
                    }
                }
            }
        }
        // Reached only when one of the five required views is missing.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The shared callback runs before the base dismiss handling; when null, nothing extra
        // happens.
        dismissCallback?.invoke()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // requireArguments throws IllegalStateException if the sheet was shown without arguments.
        isSetPdf = requireArguments().getBoolean("is_set_pdf", true)
        // The "_handle" suffix marks analytics events from sheets opened with isFromHandle true.
        val str = if (requireArguments().getBoolean("isFromHandle", false)) "_handle" else ""
        if (isSetPdf) {
            App.logEvent("user_set_as_default_pdf$str")
        } else {
            App.logEvent("user_set_as_default_office$str")
        }
        // The app name is wrapped in a red font tag and parsed with Html.fromHtml in legacy mode 0
        // so the colour shows; banner gets kind 0 (dismiss) and loadingViewBanner kind 1 (open
        // sample).
        val string = String.format(
            Locale.getDefault(),
            "Set %s as default reader",
            MessageUtil.concat(
                "<font color='#FF0000'>",
                resources.getString(R.string.app_name),
                "</font>"
            )
        )
        (binding.viewD as TextView).text = Html.fromHtml(string, 0)
        (binding.banner as ImageView).setOnClickListener(SetDefaultClickListener(this, 0))
        (binding.loadingViewBanner as TextView).setOnClickListener(SetDefaultClickListener(this, 1))
    }

    companion object {
        /**
         * Exposed as a plain static field, one value shared by every instance of the sheet.
         */
        @JvmField
        var dismissCallback: Function0<Any?>? = null
    }
}
