/*
 * Turns workbook metadata and the flat list of searchable cell chunks into a FormulaWorkbookIndex.
 * build groups the chunks by sheet number and walks meta.sheets in order. For each sheet it
 * derives the used range from the chunks, adds one column source per column of each declared
 * table, and adds one per remaining column of the used range. It then filters and deduplicates the
 * defined names. numericRatio samples a column's data rows, and the @JvmStatic helpers supply the
 * name filters, keys and text trimming that build uses.
 */
package com.sysafen.ezteditor.feature.sheets

import com.sysafen.ezteditor.core.engine.SheetMeta
import com.sysafen.ezteditor.core.engine.SheetSearchChunk
import com.sysafen.ezteditor.core.engine.SheetDefinedName

/**
 * Builds [FormulaWorkbookIndex] from [SheetMeta] + [SheetSearchChunk]s.
 */
internal object FormulaWorkbookIndexBuilder {

    /**
     * Assemble a [FormulaWorkbookIndex] from sheet metadata and searchable text chunks.
     *
     * @param meta    Parsed workbook metadata (sheets, bounds, defined names)
     * @param chunks  All [SheetSearchChunk]s in the workbook
     * @return A fully-populated [FormulaWorkbookIndex]
     */
    fun build(meta: SheetMeta, chunks: List<SheetSearchChunk>): FormulaWorkbookIndex {
        // Chunks are matched to a sheet by its position in meta.sheets, so a chunk whose sheet
        // number has no matching entry is left out.
        val chunksBySheet: Map<Int, List<SheetSearchChunk>> =
            chunks.groupBy { it.sheet }

        val sheetSources = meta.sheets.mapIndexed { schemaOrdinal, schemaSheet ->
            val sheetChunks = chunksBySheet[schemaOrdinal].orEmpty()
            // Cell key: row in the high bits, column in the low 20 bits.
            val chunkMap = sheetChunks.associateBy { (it.row.toLong() shl 20) or it.col.toLong() }
            // With no chunks, the used range starts at row and column 0 and ends at the schema's
            // maxRow and maxCol.
            val minRowFromChunks = sheetChunks.minOfOrNull { it.row } ?: 0
            val minColFromChunks = sheetChunks.minOfOrNull { it.col } ?: 0
            val maxRowFromChunks = sheetChunks.maxOfOrNull { it.row } ?: schemaSheet.maxRow
            val maxColFromChunks = sheetChunks.maxOfOrNull { it.col } ?: schemaSheet.maxCol
            val tables = schemaSheet.tables.map { table ->
                FormulaTableSource(
                    sheetIndex = schemaOrdinal,
                    name = table.name,
                    r1 = table.r1,
                    c1 = table.c1,
                    r2 = table.r2,
                    c2 = table.c2,
                )
            }
            // Table columns go in first, then free-standing columns; this order matters because
            // the second loop skips any column a table has already claimed.
            val tableColumns = mutableListOf<FormulaColumnSource>()
            for (table in schemaSheet.tables) {
                // Data rows start after the header rows and end before the total rows, clamped so
                // the range never inverts: with r1 = 2, headerRows = 1, r2 = 10 and totalRows = 1,
                // data runs from row 3 to row 9.
                val headerEnd = (table.r1 + table.headerRows).coerceAtMost(table.r2)
                val dataStart = headerEnd
                val dataEnd = (table.r2 - table.totalRows).coerceAtLeast(headerEnd)
                // Only the first MAX_INDEXED_COLUMNS columns of a table are indexed; a table
                // spanning columns 0..200 yields columns 0..95.
                val maxCols = (table.c1..table.c2).take(MAX_INDEXED_COLUMNS)
                for (col in maxCols) {
                    // Same key layout as chunkMap: for table.r1 = 3 and col = 5 the key is (3 shl
                    // 20) or 5 = 3145733, the header chunk at row 3, column 5.
                    val headerChunk = chunkMap[(table.r1.toLong() shl 20) or col.toLong()]
                    val headerText = headerChunk?.text?.trim().orEmpty()
                    val columnName = headerText.ifBlank { sheetColName(col) }
                    val numericRatio = numericRatio(
                        chunks = sheetChunks,
                        col = col,
                        fromRow = dataStart,
                        toRow = dataEnd,
                    )
                    tableColumns += FormulaColumnSource(
                        sheetIndex = schemaOrdinal,
                        column = col,
                        header = columnName,
                        startRow = dataStart,
                        endRow = dataEnd,
                        numericRatio = numericRatio,
                        tableName = table.name,
                    )
                }
            }
            // Columns outside tables treat the topmost used row as their header and every row
            // below it as data.
            val maxTableCol = (minColFromChunks..maxColFromChunks)
                .take(MAX_INDEXED_COLUMNS)
            for (col in maxTableCol) {
                // A column used by any table is skipped here, even when the table covers only some
                // of its rows.
                if (tableColumns.any { it.column == col && it.tableName != null }) continue
                val headerChunk = chunkMap[(minRowFromChunks.toLong() shl 20) or col.toLong()]
                val headerText = headerChunk?.text?.trim().orEmpty()
                val columnName = if (headerText.isBlank() || headerText.length > 80) {
                    sheetColName(col)
                } else {
                    headerText
                }
                // Clamping keeps startRow from passing endRow on a one-row used range;
                // numericRatio gets the unclamped start and returns 0 for that empty range.
                val dataStart = (minRowFromChunks + 1).coerceAtMost(maxRowFromChunks)
                val numericRatio = numericRatio(
                    chunks = sheetChunks,
                    col = col,
                    fromRow = minRowFromChunks + 1,
                    toRow = maxRowFromChunks,
                )
                tableColumns += FormulaColumnSource(
                    sheetIndex = schemaOrdinal,
                    column = col,
                    header = columnName,
                    startRow = dataStart,
                    endRow = maxRowFromChunks,
                    numericRatio = numericRatio,
                    tableName = null,
                )
            }
            // Keeps the first entry for each combination of column, start row and table name.
            FormulaSheetSource(
                index = schemaOrdinal,
                name = schemaSheet.name,
                usedR1 = minRowFromChunks,
                usedC1 = minColFromChunks,
                usedR2 = maxRowFromChunks,
                usedC2 = maxColFromChunks,
                columns = tableColumns.distinctBy { Triple(it.column, it.startRow, it.tableName) },
                tables = tables,
            )
        }

        // Duplicates differing only in case within one scope collapse to whichever comes first:
        // "Sales" then "SALES" with the same localSheetId keeps "Sales".
        val nameSources = meta.definedNames
            .filter { isUsableDefinedName(it) }
            // Skip Excel's built-in reserved names.
            .filterNot { isBuiltInName(it) }
            .map { toNamedRangeSource(it) }
            // Deduplicate by uppercase name + sheet scope.
            .distinctBy { toNameKey(it) }

        return FormulaWorkbookIndex(
            sheets = sheetSources,
            names = nameSources,
        )
    }

    /** Ratio of non-empty cells in [col] rows [fromRow..toRow] that look numeric. */
    private fun numericRatio(
        chunks: List<SheetSearchChunk>,
        col: Int,
        fromRow: Int,
        toRow: Int,
    ): Float {
        if (toRow < fromRow) return 0f
        // Samples at most the first 64 matching chunks in list order; blanks are dropped only
        // after that cut, so they still use up sample slots.
        val values = chunks.asSequence()
            .filter { it.col == col && it.row in fromRow..toRow }
            .take(64)
            .map { chunkText(it) }
            .filter { isNonEmpty(it) }
            .toList()
        if (values.isEmpty()) return 0f
        // Commas are stripped before parsing: for "1,200", "abc" and "3.5", two of three parse,
        // giving about 0.67.
        val numeric = values.count { it.replace(",", "").toDoubleOrNull() != null }
        return numeric.toFloat() / values.size.toFloat()
    }

    /**
     * Caps the columns indexed per table and per sheet outside tables.
     */
    private const val MAX_INDEXED_COLUMNS = 96

    @JvmStatic fun isUsableDefinedName(it: SheetDefinedName): Boolean = !it.hidden && it.name.isNotBlank() && it.formula.isNotBlank()
    @JvmStatic fun isBuiltInName(it: SheetDefinedName): Boolean = it.name.startsWith("_xlnm.", ignoreCase = true)
    @JvmStatic fun toNamedRangeSource(it: SheetDefinedName): FormulaNamedRangeSource =
                FormulaNamedRangeSource(
                    name = it.name,
                    formula = it.formula,
                    localSheetId = it.localSheetId,
                )
    /**
     * The name is uppercased but localSheetId is kept, so a sheet-local name and a workbook name
     * with the same spelling both stay.
     */
    @JvmStatic fun toNameKey(it: FormulaNamedRangeSource): Any = Pair(it.name.uppercase(), it.localSheetId)
    /**
     * Trimming makes cells holding only spaces count as empty in numericRatio.
     */
    @JvmStatic fun chunkText(it: SheetSearchChunk): String = it.text.trim()
    @JvmStatic fun isNonEmpty(it: String): Boolean = it.isNotEmpty()
}
