package com.briteto.pdfreader.pdfviewer.v4.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.databinding.PdfComfortViewRowBinding

/** Reflow (comfort) mode: one row per page, showing the page's HTML text. */
class V4ComfortModeAdapter(
    var pageList: List<String>
) : RecyclerView.Adapter<V4ComfortModeAdapter.PageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val binding = PdfComfortViewRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageHolder(binding)
    }

    override fun getItemCount(): Int {
        return pageList.size
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        holder.binding.htmlTextView.loadDataWithBaseURL(null, pageList[position], "text/html", "UTF-8", null)
    }

    class PageHolder(val binding: PdfComfortViewRowBinding) : RecyclerView.ViewHolder(binding.root)
}
