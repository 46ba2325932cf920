/*
 * A bottom sheet fragment that offers conversion actions. onCreate creates a DocumentPickHandle
 * tied to this fragment, and onCreateDialog attaches a show listener to the dialog. onCreateView
 * inflates fragment_converter, checks five required child views and builds the binding.
 * onViewCreated then wires four click targets to ConvertClickListener. The binding field is
 * assigned only in onCreateView, so onViewCreated relies on that call having run and returned
 * normally.
 */
package app.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.imagetopdf.DialogShowListener
import app.util.ImageUtils
import com.briteto.pdfreader.pdfviewer.R
import picker.DocumentPickHandle
import ui.binding.AiAssistantDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ConverterSheet : BottomSheetDialogFragment() {
    /**
     * Replaces the default bottom-sheet theme with the library style for every dialog this
     * fragment creates.
     */
    override fun getTheme(): Int = mu.bruno.lib.R.style.Widget_AppTheme_BottomSheet

    lateinit var binding: AiAssistantDialogBinding
    /**
     * Created in onCreate, so it already exists before any view callback or click can use it.
     */
    lateinit var launcher: DocumentPickHandle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        launcher = DocumentPickHandle(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener receives the dialog itself, so it can act on the dialog once it is shown.
        dialog.setOnShowListener(DialogShowListener(dialog, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_converter, container, false)
        // Each required child is looked up in turn; the first missing one is reported by name
        var id = R.id.btn_doc_to_pdf
        val btnDocToPdf = ImageUtils.findChildViewById(R.id.btn_doc_to_pdf, root) as LinearLayout?
        if (btnDocToPdf != null) {
            id = R.id.btn_image_to_pdf
            val btnImageToPdf = ImageUtils.findChildViewById(R.id.btn_image_to_pdf, root) as LinearLayout?
            if (btnImageToPdf != null) {
                id = R.id.btn_pdf_to_doc
                val btnPdfToDoc = ImageUtils.findChildViewById(R.id.btn_pdf_to_doc, root) as LinearLayout?
                if (btnPdfToDoc != null) {
                    id = R.id.ic_close
                    val icClose = ImageUtils.findChildViewById(R.id.ic_close, root) as ImageView?
                    if (icClose != null) {
                        id = R.id.tv_create_new
                        val tvCreateNew = ImageUtils.findChildViewById(R.id.tv_create_new, root) as TextView?
                        if (tvCreateNew != null) {
                            // The inflated root is cast to LinearLayout, so the layout's top
                            // element must be one or this line throws.
                            binding = AiAssistantDialogBinding(root as LinearLayout, btnDocToPdf, btnImageToPdf, btnPdfToDoc, icClose, 3)
                            val it = binding.root as LinearLayout
                            return it
                        }
                    }
                }
            }
        }
        // id holds the last lookup attempted. For example, if btn_pdf_to_doc is missing, the first
        // two checks passed, id is R.id.btn_pdf_to_doc, and getResourceName puts its full resource
        // name into the message.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After the default handling, each binding view gets a ConvertClickListener that shares
        // this fragment and differs only by mode 0 to 3. The casts require those binding fields to
        // hold one ImageView and three LinearLayouts.
        super.onViewCreated(view, savedInstanceState)
        (binding.upgradeLayout as ImageView).setOnClickListener(
            ConvertClickListener(this, 0)
        )
        (binding.tryAssistantLayout as LinearLayout).setOnClickListener(
            ConvertClickListener(this, 1)
        )
        (binding.cancelButton as LinearLayout).setOnClickListener(
            ConvertClickListener(this, 2)
        )
        (binding.dialogTitle as LinearLayout).setOnClickListener(
            ConvertClickListener(this, 3)
        )
    }
}
