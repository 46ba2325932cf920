package app.filelist

import android.content.Context
import android.widget.RadioGroup
import com.briteto.pdfreader.pdfviewer.R

/**
 * Shared by the sort-field and sort-direction radio groups of the sort panel; each check is saved
 * at once to the "pdf_reader" preferences.
 */
class SortOrderListener(
    private val context: Context,
    private val mode: Int
) : RadioGroup.OnCheckedChangeListener {

    // mode 0 stores the sort field, any other mode stores the sort direction
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (mode) {
            0 -> {
                // Any id besides title, type or size saves "Sort_Date", so a button without its
                // own case still stores a valid value.
                val prefValue = when (checkedId) {
                    R.id.rbTitle -> "Sort_Title"
                    R.id.rbType -> "Sort_Type"
                    R.id.rbSize -> "Sort_Size"
                    else -> "Sort_Date"
                }
                val sp = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                sp.edit().putString("pref_sort_list", prefValue).apply()
            }
            else -> {
                // Only rbAscending saves ascending; every other id saves descending.
                val prefValue = if (checkedId == R.id.rbAscending) "Sort_Ascending" else "Sort_Descending"
                val sp = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                sp.edit().putString("pref_sort_list_a_d", prefValue).apply()
            }
        }
    }
}
