/*
 * Shows the languages from LanguageUtils.langList as rows in a RecyclerView, one item_language row
 * per entry. Creating a holder inflates the row, checks that its flag, radio button, summary and
 * title views exist, and wraps them in an ItemNativeBannerBinding. Binding then checks the radio
 * button of the row whose key matches the shared selectedLanguageCode. A click goes to a
 * DataActionClickListener that receives this adapter and the row's language.
 */
package app.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.alltools.ErrorIgnorer
import app.chat.adapter.DataActionClickListener
import app.databinding.ItemNativeBannerBinding
import app.util.ImageUtils
import com.bririzo.tools.ai.utils.LanguageUtils
import com.briteto.pdfreader.pdfviewer.R

class LanguageAdapter(context: Context, errorIgnorer: ErrorIgnorer) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context
    val langList: ArrayList<LanguageUtils.Language>

    init {
        this.context = context
        langList = LanguageUtils.langList
    }

    override fun getItemCount(): Int {
        return LanguageUtils.langList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_language, parent, false)
        // Each required child is looked up in turn; missingId names the first one not found
        var missingId = R.id.img_flag
        // The lookups are nested, so the first null ends the chain and the exception message names
        // that view's resource.
        val flagView = ImageUtils.findChildViewById(R.id.img_flag, itemView) as AppCompatImageView?
        if (flagView != null) {
            missingId = R.id.radio_button
            val radioButton = ImageUtils.findChildViewById(R.id.radio_button, itemView) as AppCompatRadioButton?
            if (radioButton != null) {
                missingId = R.id.tv_summary
                // The summary view must exist, but it is not passed to the binding.
                if ((ImageUtils.findChildViewById(R.id.tv_summary, itemView) as AppCompatTextView?) != null) {
                    missingId = mu.bruno.lib.R.id.tv_title
                    val titleView = ImageUtils.findChildViewById(mu.bruno.lib.R.id.tv_title, itemView) as AppCompatTextView?
                    if (titleView != null) {
                        // The inflated root must be a LinearLayoutCompat, or this cast fails.
                        val root = itemView as LinearLayoutCompat
                        return LanguageViewHolder(ItemNativeBannerBinding(root, flagView, radioButton, titleView, 3))
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var holder = holder
        // With the default selectedLanguageCode, a row whose key is "en" gets a checked radio
        // button, and every other row is unchecked.
        val curLang = langList[position]
        holder = holder as LanguageViewHolder
        val mBinding = holder.binding
        (mBinding.loadingViewBanner as AppCompatRadioButton).setChecked(curLang.key == selectedLanguageCode)
        (mBinding.viewD as AppCompatTextView).setText(curLang.name)
        (mBinding.banner as AppCompatImageView).setVisibility(View.GONE)
        holder.itemView.setOnClickListener(DataActionClickListener(this, curLang, 14))
    }

    companion object {
        /**
         * Every adapter instance shares this value, and a row shows a change only when it is bound
         * again.
         */
        @JvmField
        var selectedLanguageCode: String = "en"
    }
}
