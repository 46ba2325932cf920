/*
 * Builds the row of format chips shown for a conversion tool. bind chooses a list of labels for
 * the tool, and format maps each label to an icon, a tint and a background resource. The container
 * is then cleared and refilled. A collapsed, narrow layout gets a single symbol view for the first
 * format; any other layout turns each format into a node view with arrows between them. In wide
 * mode only one arrow is added, after the first node, and later nodes are spaced by a margin
 * instead. All sizes are given in dp and converted through the display density.
 */
package com.sysafen.ezteditor.feature.tools

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Fills a container with the format route views of a conversion tool. */
object FormatRouteBinder {

    /**
     * Holds the resource ids for one chip (icon drawable, tint color and background drawable) plus
     * the label shown.
     */
    data class FormatVisual(
        val label: String,
        val icon: Int,
        val color: Int,
        val background: Int,
    )

    /**
     * The expanded and wide flags together decide how many formats appear and how they are laid
     * out. When wide is true, the expanded flag is ignored.
     */
    fun bind(
        container: LinearLayout,
        toolId: ConversionToolId,
        expanded: Boolean = true,
        wide: Boolean = false,
    ) {
        val formats = when (toolId) {
            ConversionToolId.PDF_SHEET -> listOf(
                format("PDF"),
                format("XLSX"),
                format("CSV"),
            )

            // This is the only tool whose list depends on the layout: four formats when wide,
            // three when expanded and DOCX alone when collapsed.
            ConversionToolId.PDF_DOCUMENT -> when {
                wide -> listOf(
                    format("PDF"),
                    format("DOCX"),
                    format("HWPX"),
                    format("ODT"),
                )

                expanded -> listOf(
                    format("PDF"),
                    format("DOCX"),
                    format("HWPX"),
                )

                else -> listOf(
                    format("DOCX"),
                )
            }

            ConversionToolId.PDF_SLIDES -> listOf(
                format("PPTX"),
            )

            ConversionToolId.OFFICE_PDF -> listOf(
                format("PDF"),
            )

            ConversionToolId.HANCOM -> listOf(
                format("한컴"),
            )

            ConversionToolId.ODF -> listOf(
                format("ODF"),
            )

            ConversionToolId.LEGACY -> listOf(
                format("97\u201303"),
            )

            ConversionToolId.SEARCHABLE -> listOf(
                format("PDF"),
            )

            ConversionToolId.BATCH -> listOf(
                format("BATCH"),
            )
        }

        /**
         * Clearing first lets bind run again on the same container without duplicating earlier
         * views.
         */
        container.removeAllViews()
        if (!expanded && !wide) {
            // Only the first format is shown, so a collapsed PDF_DOCUMENT shows DOCX and a
            // collapsed PDF_SHEET shows PDF.
            container.addView(symbol(container.context, formats.first()))
            return
        }
        /**
         * For a wide PDF_DOCUMENT the row is PDF, arrow, DOCX, HWPX, ODT. The only arrow sits
         * before index 1, and HWPX and ODT get a 5 dp start margin instead. A non-wide row puts an
         * arrow before every node after the first.
         */
        formats.forEachIndexed { index, visual ->
            if (index > 0 && (!wide || index == 1)) container.addView(arrow(container.context, wide))
            val item = node(container.context, visual, wide)
            if (wide && index > 1) {
                // node always assigns LinearLayout.LayoutParams, so this cast holds.
                val lp = item.layoutParams as LinearLayout.LayoutParams
                lp.marginStart = dp(container.context, 5)
            }
            container.addView(item)
        }
    }

    /**
     * Labels with no entry of their own, such as BATCH, fall back to the batch icon and the
     * primary color.
     */
    private fun format(label: String): FormatVisual = when (label) {
        "CSV" -> FormatVisual(label, R.drawable.tools_ic_sheet, R.color.tools_sheet, R.drawable.tools_bg_node_csv)
        "ODF", "ODT" -> FormatVisual(label, R.drawable.tools_ic_odf, R.color.tools_odf, R.drawable.tools_bg_node_odf)
        "PDF" -> FormatVisual(label, R.drawable.tools_ic_document, R.color.tools_pdf, R.drawable.tools_bg_node_pdf)
        "한컴", "HWPX" -> FormatVisual(label, R.drawable.tools_ic_hancom, R.color.tools_hancom, R.drawable.tools_bg_node_hancom)
        "DOCX" -> FormatVisual(label, R.drawable.tools_ic_document, R.color.tools_word, R.drawable.tools_bg_node_word)
        "PPTX" -> FormatVisual(label, R.drawable.tools_ic_slides, R.color.tools_slide, R.drawable.tools_bg_node_slide)
        "XLSX" -> FormatVisual(label, R.drawable.tools_ic_sheet, R.color.tools_sheet, R.drawable.tools_bg_node_sheet)
        "97\u201303" -> FormatVisual(label, R.drawable.tools_ic_archive, R.color.tools_slate, R.drawable.tools_bg_node_slate)
        else -> FormatVisual(label, R.drawable.tools_ic_batch, R.color.tools_primary, R.drawable.tools_bg_node_primary)
    }

    private fun arrow(context: Context, wide: Boolean): ImageView = ImageView(context).apply {
        setImageResource(R.drawable.tools_ic_arrow)
        imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.tools_primary))
        // Wide arrows are 24 dp across with 3 dp side margins; narrow ones are 13 dp across with 1
        // dp margins.
        layoutParams = LinearLayout.LayoutParams(dp(context, if (wide) 24 else 13), dp(context, 14)).apply {
            marginStart = dp(context, if (wide) 3 else 1)
            marginEnd = dp(context, if (wide) 3 else 1)
        }
        // Screen readers are given no text for the arrows.
        contentDescription = null
    }

    private fun node(context: Context, visual: FormatVisual, wide: Boolean): View {
        // The view is inflated without a parent, so the layout file's root layout parameters are
        // not applied and are set explicitly on the next line.
        val root = LayoutInflater.from(context).inflate(R.layout.tools_item_format_node, null) as LinearLayout
        root.layoutParams = LinearLayout.LayoutParams(dp(context, if (wide) 43 else 42), dp(context, if (wide) 47 else 48))
        root.setBackgroundResource(visual.background)
        val icon = root.findViewById<ImageView>(R.id.tools_format_icon)
        icon.setImageResource(visual.icon)
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, visual.color))
        val label = root.findViewById<TextView>(R.id.tools_format_label)
        label.text = visual.label
        label.setTextColor(ContextCompat.getColor(context, visual.color))
        return root
    }

    private fun symbol(context: Context, visual: FormatVisual): View {
        val root = LayoutInflater.from(context).inflate(R.layout.tools_item_format_symbol, null) as FrameLayout
        root.findViewById<FrameLayout>(R.id.tools_symbol_surface).setBackgroundResource(visual.background)
        val icon = root.findViewById<ImageView>(R.id.tools_format_icon)
        icon.setImageResource(visual.icon)
        icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, visual.color))
        val label = root.findViewById<TextView>(R.id.tools_format_label)
        label.text = visual.label
        // The label gets a rounded badge filled with the format color and outlined with a 2 dp
        // stroke in the surface color.
        label.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dp(context, 7).toFloat()
            setColor(ContextCompat.getColor(context, visual.color))
            setStroke(dp(context, 2), ContextCompat.getColor(context, R.color.tools_surface))
        }
        return root
    }

    /**
     * The result is truncated: at density 2.75, 5 dp gives 13 px (13.75 rounded down).
     */
    private fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
}
