/*
 * Parses a JSON table-analysis string into table and cell previews. parse reads a root object
 * whose optional tables array holds table objects, each with an optional cells array. Entries that
 * are not objects are skipped. Missing fields fall back to org.json defaults instead of failing.
 */
package com.sysafen.ezteditor.core.engine

import org.json.JSONException
import org.json.JSONObject

internal data class PdfTableAnalysis(
    val tables: List<PdfTablePreview>
) {
    companion object {
        /**
         * Only text that does not parse as a JSON object throws, such as malformed text or a
         * top-level array.
         */
        @Throws(JSONException::class)
        fun parse(json: String): PdfTableAnalysis {
            // Blank input returns an empty analysis without attempting to parse.
            if (json.isBlank()) return PdfTableAnalysis(emptyList())
            val root = JSONObject(json)
            // A missing or non-array tables value also gives an empty analysis.
            val array = root.optJSONArray("tables") ?: return PdfTableAnalysis(emptyList())

            return PdfTableAnalysis(
                buildList(array.length()) {
                    for (i in 0 until array.length()) {
                        // Dropped entries mean the list position can differ from the table's own
                        // index field, which is read separately.
                        val table = array.optJSONObject(i) ?: continue
                        val cellsArray = table.optJSONArray("cells")
                        // A missing cells array yields a table with an empty cell list; the length
                        // passed here only sizes the list.
                        val cells = buildList(cellsArray?.length() ?: 0) {
                            if (cellsArray != null) {
                                for (j in 0 until cellsArray.length()) {
                                    val cell = cellsArray.optJSONObject(j) ?: continue
                                    add(
                                        PdfTableCellPreview(
                                            row = cell.optInt("row"),
                                            column = cell.optInt("col"),
                                            text = cell.optString("text")
                                        )
                                    )
                                }
                            }
                        }
                        add(
                            PdfTablePreview(
                                index = table.optInt("index"),
                                page = table.optInt("page"),
                                number = table.optInt("number"),
                                rows = table.optInt("rows"),
                                columns = table.optInt("cols"),
                                pageWidth = table.optDouble("pageWidth").toFloat(),
                                pageHeight = table.optDouble("pageHeight").toFloat(),
                                x = table.optDouble("x").toFloat(),
                                y = table.optDouble("y").toFloat(),
                                width = table.optDouble("width").toFloat(),
                                height = table.optDouble("height").toFloat(),
                                cells = cells
                            )
                        )
                    }
                }
            )
        }
    }
}
