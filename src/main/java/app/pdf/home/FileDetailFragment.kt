/*
 * Shows the details of one PDF and gives each action button an ActionClickListener with a fixed
 * action id. The FileSpec arrives as a Serializable argument under "args_file_spec" and is read in
 * onCreate. onViewCreated then fills the thumbnail, name, date and size from it. A PdfHolder is
 * created on each attach and released on detach. The rate prompt appears only while "pref_rate" in
 * the "pdf_reader" preferences is empty, and the rate action writes that value for five-star
 * scores.
 */
package app.pdf.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.format.Formatter
import android.view.View

import app.databinding.PdfResultBinding
import app.editor.loadPathInto
import app.pdf.PdfHolder
import app.pdf.home.ActionClickListener.Companion.ACTION_ADD_PAGE_NUMBER
import app.pdf.home.ActionClickListener.Companion.ACTION_ADD_WATERMARK
import app.pdf.home.ActionClickListener.Companion.ACTION_EXTRACT_PAGES
import app.pdf.home.ActionClickListener.Companion.ACTION_MANAGE_PAGES
import app.pdf.home.ActionClickListener.Companion.ACTION_MERGE_PDF
import app.pdf.home.ActionClickListener.Companion.ACTION_OPEN
import app.pdf.home.ActionClickListener.Companion.ACTION_PRINT
import app.pdf.home.ActionClickListener.Companion.ACTION_RATE
import app.pdf.home.ActionClickListener.Companion.ACTION_SHARE
import app.pdf.home.ActionClickListener.Companion.ACTION_SIGN_PDF
import app.pdf.home.ActionClickListener.Companion.ACTION_SPLIT_PDF
import com.ixronia.base.ui.binding.BaseBindingFragment
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import ui.DisplayUtils.dpToPixels
import filebrowser.FileSpec

class FileDetailFragment : BaseBindingFragment<PdfResultBinding>() {

    /**
     * Set in onCreate, and reading it before then throws. The click listeners depend on it being
     * set before any click.
     */
    lateinit var fileSpec: FileSpec
    private var lifecycleHelper: PdfHolder? = null

    override fun getBindingClass(): Class<PdfResultBinding> {
        return PdfResultBinding::class.java
    }
    /**
     * A new helper is built on every attach, so a fragment that is attached again never reuses one
     * that was already released.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleHelper =
            PdfHolder(4, false)
        lifecycleHelper!!.attach(this)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when no bundle was supplied, and the cast fails when the key is
        // missing or holds another type.
        fileSpec = requireArguments().getSerializable(ARG_FILE_SPEC) as FileSpec
    }

    final override fun onDetach() {
        super.onDetach()
        // Released and cleared after the superclass call, which pairs it with the creation in
        // onAttach.
        lifecycleHelper!!.release()
        lifecycleHelper = null
    }

    final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        loadPathInto(
            requireActivity(),
            fileSpec.path,
            binding.ivThumb,
            dpToPixels(92f).toFloat()
        )
        binding.tvDate.text = fileSpec.name
        binding.tvName.text = fileSpec.formatDate(requireContext())

        // formatFileSize turns the byte count into readable text, so 1536 bytes shows as about 1.5
        // kB.
        binding.tvSize.text = Formatter.formatFileSize(requireContext(), fileSpec.size)

        ViewUtils.singleClick(binding.btnOpen, ActionClickListener(this, ACTION_SHARE))
        ViewUtils.singleClick(binding.btnShare, ActionClickListener(this, ACTION_OPEN))
        ViewUtils.singleClick(binding.ivAddWatermark, ActionClickListener(this, ACTION_MERGE_PDF))
        ViewUtils.singleClick(binding.ivPrintPdf, ActionClickListener(this, ACTION_SPLIT_PDF))

        ViewUtils.singleClick(binding.ivExtractPage, ActionClickListener(this, ACTION_MANAGE_PAGES))
        ViewUtils.singleClick(binding.ivManagePage, ActionClickListener(this, ACTION_EXTRACT_PAGES))
        ViewUtils.singleClick(binding.ivSplitPdf, ActionClickListener(this, ACTION_ADD_WATERMARK))

        ViewUtils.singleClick(binding.ivMergePdf, ActionClickListener(this, ACTION_ADD_PAGE_NUMBER))
        ViewUtils.singleClick(binding.ivSignPdf, ActionClickListener(this, ACTION_SIGN_PDF))
        ViewUtils.singleClick(binding.ivAddPageNumber, ActionClickListener(this, ACTION_PRINT))


        // A missing key yields the empty default, so the prompt keeps showing until the rate
        // action stores a score.
        val pref: SharedPreferences? = requireActivity().getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
        val rate = pref!!.getString("pref_rate", "")
        if (rate!!.isEmpty()) {
            binding.rateLayout.root.visibility = View.VISIBLE
            // Only the first view of the rate layout gets the listener. The listener reads the
            // star value from the second view.
            binding.rateLayout.first.setOnClickListener(ActionClickListener(this, ACTION_RATE))
        } else {
            binding.rateLayout.root.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The tool screens started by ActionClickListener receive the file under this same key.
         */
        private const val ARG_FILE_SPEC = "args_file_spec"
    }
}
