/*
 * Horizontal font picker. Each row shows a font's name in its own typeface and is highlighted when
 * its display name equals selected. A tap stores that name, reports the font to callback, and
 * redraws all rows so that only one stays highlighted.
 */
package com.briteto.pdfreader.pdfviewer.v4.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ItemV4PaintFontBinding
import com.briteto.pdfreader.pdfviewer.v4.models.V4Font

class V4FontAdapter(
    var fontList: List<V4Font>,
    var callback: (V4Font) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Display name of the highlighted font. Callers set it to the saved font, and by default the
     * row named Roboto shows as selected.
     */
    var selected: String = "Roboto"
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemV4PaintFontBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FontHolder(binding)
    }

    override fun getItemCount(): Int {
        return fontList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val v4Font = fontList[position]
        (holder as FontHolder).binding.apply {
            textView.typeface = v4Font.font
            textView.text = v4Font.displayName
            paintBg.setBackgroundResource(
                if (selected == v4Font.displayName) {
                    R.drawable.v4_bg_paint_font_selected
                } else {
                    R.drawable.v4_bg_paint_font
                }
            )
            root.setOnClickListener {
                selected = v4Font.displayName
                callback(v4Font)
                notifyDataSetChanged()
            }
        }
    }

     class FontHolder(val binding : ItemV4PaintFontBinding) : RecyclerView.ViewHolder(binding.root)
}
