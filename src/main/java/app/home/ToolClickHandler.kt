/*
 * A Runnable whose mode chooses a Discover screen action. Most modes log an event and then ask the
 * fragment's pickerHelper for PDFs, passing a ToolLaunchHandler whose mode decides what happens to
 * the picked file. Mode 2 opens the all-tools screen. Mode 3 builds the category and template
 * lists from fragment.items and fragment.selectedItems; TemplateHandler mode 0 posts it to the UI
 * thread after filling those lists, because it assigns adapters to views.
 */
package app.home

import android.content.Intent
import app.databinding.DiscoverFragmentBinding
import app.filelist.HomeListAdapter
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import filebrowser.DocumentFormats
import pdf.files.Template

class ToolClickHandler(
    val fragment: DiscoverFragment,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                App.logEvent("click_merge_pdf")
                // requireContext throws if the fragment is detached, and the !! on pickerHelper
                // throws if it was never set. ToolLaunchHandler mode 6 expects the picked files as
                // a list.
                val context = fragment.requireContext()
                val allToolsHof = ToolLaunchHandler(fragment, 6)
                // Merging needs several files
                fragment.pickerHelper!!.pickDocuments(context, DocumentFormats.pdf, allToolsHof)
            }
            1 -> {
                App.logEvent("click_compress_pdf")
                val context = fragment.requireContext()
                // No ToolLaunchHandler branch matches 9, so the pick falls to its else branch,
                // which runs compression.
                val allToolsHof = ToolLaunchHandler(fragment, 9)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            2 -> {
                val context = fragment.requireContext()
                val intent0 = Intent(context, AllToolsActivity::class.java)
                // Started through the fragment, so it throws if the fragment is no longer
                // attached.
                fragment.startActivity(intent0)
            }
            3 -> {
                val templates = fragment.items
                val onCategorySelected = TemplateHandler(fragment, 1)
                // The category adapter shows the category names, and its host is TemplateHandler
                // mode 1, so tapping a category refilters the templates. State "" means nothing is
                // selected yet.
                val categoryAdapter0 = HomeListAdapter().apply {
                    this.items = templates
                    this.host = onCategorySelected
                    this.state = ""
                }

                // Assigned before the state update below, which goes through this field.
                fragment.categoryAdapter = categoryAdapter0

                // Preselect the first category, if any
                val firstCategory = templates.firstOrNull() as String?
                if (firstCategory != null) {
                    // state (the selected category) must be set before the template filter
                    // below, which compares each template's category against it.
                    fragment.categoryAdapter.state = firstCategory
                }

                val binding0 = fragment.binding as DiscoverFragmentBinding
                binding0.categoryTemplatesList.adapter = fragment.categoryAdapter
                fragment.categoryAdapter.notifyDataSetChanged()
                // Template rows use TemplateHandler mode 2, so tapping one opens that template's
                // preview.
                val template = TemplateHandler(fragment, 2)
                val templateAdapter0 = HomeListAdapter(template)
                fragment.templateAdapter = templateAdapter0
                val binding1 = fragment.binding as DiscoverFragmentBinding
                binding1.templatesList.adapter = templateAdapter0
                val templates2 = fragment.selectedItems
                // With categories [A, B], state becomes A, so only templates in category A are
                // shown until TemplateHandler mode 1 changes state.
                fragment.templateAdapter!!.replaceItems(ArrayList(templates2.filter { template ->
                    (template as Template).category == fragment.categoryAdapter.state
                }))
            }
            4 -> {
                App.logEvent("click_split_pdf")
                val context = fragment.requireContext()
                // The split tool uses ToolLaunchHandler mode 8, which routes through page picking.
                val allToolsHof = ToolLaunchHandler(fragment, 8)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            5 -> {
                App.logEvent("click_manage_page_pdf")
                val context = fragment.requireContext()
                // The manage-pages tool maps to ToolLaunchHandler mode 1, the extract, watermark
                // and page-number tools below map to modes 2, 3 and 4, and signing maps to mode 5.
                val allToolsHof = ToolLaunchHandler(fragment, 1)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            6 -> {
                App.logEvent("click_extract_page_pdf")
                val context = fragment.requireContext()
                val allToolsHof = ToolLaunchHandler(fragment, 2)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            7 -> {
                App.logEvent("click_add_watermark_pdf")
                val context = fragment.requireContext()
                val allToolsHof = ToolLaunchHandler(fragment, 3)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            8 -> {
                App.logEvent("click_add_number_pdf")
                val context = fragment.requireContext()
                val allToolsHof = ToolLaunchHandler(fragment, 4)
                fragment.pickerHelper!!.pickDocument(context, DocumentFormats.pdf, allToolsHof)
            }
            9 -> {
                App.logEvent("click_sign_pdf")
                // Unlike the earlier branches, this reads fragment.context, which is null when
                // detached; a null context then throws at the picker call.
                val context = fragment.context
                val allToolsHof = ToolLaunchHandler(fragment, 5)
                fragment.pickerHelper!!.pickDocument(context!!, DocumentFormats.pdf, allToolsHof)
            }
            10 -> {
                App.logEvent("click_translate_pdf")
                // The same null-context caveat as the sign branch applies here and in the final
                // branch. Translation maps to ToolLaunchHandler mode 7.
                val context = fragment.context
                val allToolsHof = ToolLaunchHandler(fragment, 7)
                fragment.pickerHelper!!.pickDocument(context!!, DocumentFormats.pdf, allToolsHof)
            }

            else -> {
                // Every mode above 10 ends here and opens summarizing through ToolLaunchHandler
                // mode 0.
                App.logEvent("click_summarize_pdf")
                val context = fragment.context
                val allToolsHof = ToolLaunchHandler(fragment, 0)
                fragment.pickerHelper!!.pickDocument(context!!, DocumentFormats.pdf, allToolsHof)
            }
        }
    }
}
