/*
 * A function object whose mode picks one of three template actions for a DiscoverFragment. Mode 0
 * runs after templates load: it rebuilds fragment.items as distinct category names and
 * fragment.selectedItems as Template objects from the cached templateData, then posts
 * ToolClickHandler mode 3 to the UI thread to build the adapters. Mode 1 receives a category name,
 * selects it and refilters the template list. Any other mode receives a Template and opens its
 * preview.
 */
package app.home

import android.content.Intent
import android.util.Log
import cache.templateData
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity
import com.briteto.pdfreader.pdfviewer.v5.apis.template.TemplateData
import pdf.files.Template

class TemplateHandler(
    val fragment: DiscoverFragment,
    val mode: Int
) : (Any?) -> Unit {
    override fun invoke(template: Any?) {
        when (mode) {
            0 -> {
                val templates = fragment.items
                val data = template as TemplateData?
                if (templateData != null) {
                    val templates2 = fragment.selectedItems
                    templates.clear()
                    templates2.clear()
                    // For example, cached entries with categories Forms, CV, Forms yield items
                    // [Forms, CV] and three Template objects in selectedItems.
                    val cached = templateData
                    if (cached != null) {
                        // Distinct categories first, then every template
                        templates.addAll(cached.data.map {
                            it.category
                        }.distinct())
                        templates2.addAll(cached.data.map {
                            Template(
                                it.id,
                                it.category,
                                it.title,
                                it.thumb,
                                it.path
                            )
                        })
                    }

                    // Posting is skipped once the fragment has lost its activity, since
                    // requireActivity would throw.
                    if (fragment.isAdded && !fragment.isDetached && fragment.activity != null) {
                        fragment.requireActivity().runOnUiThread(ToolClickHandler(fragment, 3))
                    }
                } else {
                    Log.e("onBindViewHolder1", "loadTemplates failed")
                }
            }
            1 -> {
                val category = template as String
                // state (the selected category) is updated before filtering because the filter
                // compares against it.
                fragment.categoryAdapter.state = category
                // Rebinds every category row so both the old and the new selection are redrawn.
                fragment.categoryAdapter.notifyDataSetChanged()

                // templateAdapter must already have been created by ToolClickHandler mode 3, or
                // the !! throws. Every element of selectedItems must be a Template for the cast to
                // succeed.
                fragment.templateAdapter!!.replaceItems(ArrayList(fragment.selectedItems.filter { t ->
                    (t as Template).category == fragment.categoryAdapter.state }))
            }
            else -> {
                val template0 = template as Template
                val templateId0 = template0.id
                // The event name carries the id, so id 42 logs click_template_42.
                App.logEvent("click_template_$templateId0")
                val context0 = fragment.requireContext()
                val intent1 = Intent(context0, PreviewTemplateActivity::class.java)
                intent1.putExtra("Extra_templateId", templateId0)
                context0.startActivity(intent1)
            }
        }
    }
}
