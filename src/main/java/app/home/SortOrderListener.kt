/*
 * Saves the radio-group sort choice to the "pdf_reader" shared preferences under one of two keys.
 * Mode 0 stores the sort field and any other mode stores the direction.
 */
package app.home

import android.content.Context
import android.widget.RadioGroup
import com.briteto.pdfreader.pdfviewer.R

class SortOrderListener(val context: Context, val mode: Int) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                // Any id not listed falls back to Sort_Date, including -1 when the group is
                // cleared.
                val sort = when (checkedId) {
                    R.id.rbType -> "Sort_Type"
                    R.id.rbTitle -> "Sort_Title"
                    R.id.rbSize -> "Sort_Size"
                    else -> "Sort_Date"
                }
                context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                    .edit()
                    .putString("pref_sort_list", sort)
                    .apply()
            }
            else -> {
                // Every id except rbAscending, -1 included, is stored as Sort_Descending.
                val sort = if (checkedId == R.id.rbAscending) "Sort_Ascending" else "Sort_Descending"
                context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                    .edit()
                    .putString("pref_sort_list_a_d", sort)
                    .apply()
            }
        }
    }
}
