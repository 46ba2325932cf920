package app.home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.fallback.AdTaskRunner
import app.filelist.HomeListAdapter
import app.pdf.editor.DialogShowListener
import cache.templateData
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity
import pdf.files.Template
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing the template catalogue last answered by the server; a tapped template opens
 * its preview.
 */
class TemplateDialog : BottomSheetDialogFragment() {
    val templateAdapter = HomeListAdapter({ item: Any? ->
        val intent = Intent(requireContext(), PreviewTemplateActivity::class.java)
        intent.putExtra("Extra_templateId", (item as Template).id)
        startActivity(intent)
    })
    val templateItems = ArrayList<Any>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(DialogShowListener(dialog, this, 2))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_templates, container, false)
        root.findViewById<View>(R.id.iv_close).setOnClickListener(BottomSheetClickListener(this, 0))
        root.findViewById<View>(R.id.tv_title).setOnClickListener(BottomSheetClickListener(this, 1))
        val list = root.findViewById<RecyclerView>(R.id.rcv_templates)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = templateAdapter
        templateItems.clear()
        templateData?.data?.mapTo(templateItems) { Template(it.id, it.category, it.title, it.thumb, it.path) }
        root.post(AdTaskRunner(this, 24))
        return root
    }
}
