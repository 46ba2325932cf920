/*
 * Shows a bottom sheet for one cloud file, with its name, date, size and type icon, and download,
 * delete and rename buttons. The caller passes in the file and the listener through the setters
 * before the view exists. onCreateView inflates the binding, then onViewCreated fills in the views
 * and wires the buttons. Each button calls its listener method and then closes the sheet.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.interfaces.CloudFileMenuListener
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudFileOptionBinding
import com.briteto.pdfreader.pdfviewer.v4.utils.readableByteCount
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class CloudFileOptionFragment : BottomSheetDialogFragment() {

    lateinit var binding: FragmentCloudFileOptionBinding
    /**
     * If this is still null when the view is created, the name, date and icon keep whatever the
     * layout shows, but the buttons still work.
     */
    private var mCloudFile: CloudFile? = null
    /**
     * If no listener was set, each button only dismisses the sheet.
     */
    private var mCallback: CloudFileMenuListener? = null

    fun setCloudFile(cloudFile: CloudFile) {
        mCloudFile = cloudFile
    }

    fun setListener(callback: CloudFileMenuListener) {
        mCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCloudFile?.let {
            binding.tvFileName.text = it.name
            // The date, formatted as day-month-year in the device locale, and the readable byte
            // count are joined with a vertical bar between them.
            binding.tvDate.text = "${
                SimpleDateFormat(
                    "dd-MM-yyyy", Locale.getDefault()
                ).format(it.date)
            } | ${it.size.readableByteCount()}"

            binding.imgLogo.setImageResource(getResourceByType(it.name))
        }

        binding.btnDownload.setOnClickListener {
            mCallback?.onDownload()
            dismiss()
        }

        binding.btnDelete.setOnClickListener {
            mCallback?.onDelete()
            dismiss()
        }

        binding.btnRename.setOnClickListener {
            mCallback?.onRename()
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentCloudFileOptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun getResourceByType(name: String): Int {
        // The cache directory only gives the File a parent. Only the text after the last dot is
        // kept, so a name with no dot gives an empty string. The match is case-sensitive, so
        // "report.PDF" gives "PDF" and gets the default icon.
        val mFileExtension: String = File(requireActivity().cacheDir, name).extension

        // Map file extensions to resource IDs using a when expression
        return when (mFileExtension) {
            "pdf" -> R.drawable.v4_icon_pdf
            "ppt", "pptx" -> R.drawable.ic_pptv2
            "doc", "docx" -> R.drawable.ic_docxv2
            "xls", "xlsx" -> R.drawable.ic_xlxsv2
            else -> R.drawable.file_txt
        }
    }
}
