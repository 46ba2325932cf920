package com.sysafen.ezteditor.feature.smartactions

import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource
import java.io.ByteArrayInputStream
import java.io.StringReader
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Reads the tables of a DOCX, ODT, HWPX, PPTX or ODP package into [StructuredTable]s, cells placed
 * on a grid with their column and row spans. Tables without any text are left out.
 */
object StructuredTableParser {
    private const val ODF_TABLE = "urn:oasis:names:tc:opendocument:xmlns:table:1.0"
    private const val MAX_REPEAT = 1_000

    fun parse(bytes: ByteArray, family: SmartDocumentFamily, extension: String): List<StructuredTable> {
        val odf = extension == "odt" || extension == "odp"
        val parts = readParts(bytes) { name ->
            when (extension) {
                "docx" -> name == "word/document.xml"
                "pptx" -> SLIDE.matches(name)
                "hwpx" -> SECTION.matches(name)
                "odt", "odp" -> name == "content.xml"
                else -> false
            }
        }
        val factory = DocumentBuilderFactory.newInstance().apply {
            isNamespaceAware = true
            isExpandEntityReferences = false
        }
        val tables = ArrayList<StructuredTable>()
        // Slides and sections are read in their numeric order, so slide10 follows slide9.
        parts.sortedBy { (name, _) -> Regex("\\d+").findAll(name).lastOrNull()?.value?.toIntOrNull() ?: 0 }
            .forEach { (_, xml) ->
                val builder = factory.newDocumentBuilder()
                builder.setEntityResolver { publicId, systemId -> emptyInputSource(publicId, systemId) }
                val root = builder.parse(ByteArrayInputStream(xml)).documentElement
                collectTables(root, odf).forEach { table -> readTable(table, odf)?.let(tables::add) }
            }
        return tables
    }

    /** Drops the spaces around each line and the blank lines at both ends. */
    @JvmStatic
    fun trimCellText(text: String): String = text.lines().joinToString("\n") { it.trim() }.trim('\n')

    /** Resolves every external entity to empty content, so parsing never reads outside the package. */
    @JvmStatic
    fun emptyInputSource(publicId: String?, systemId: String?): InputSource = InputSource(StringReader(""))

    private fun readParts(bytes: ByteArray, wanted: (String) -> Boolean): List<Pair<String, ByteArray>> {
        val parts = ArrayList<Pair<String, ByteArray>>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (!entry.isDirectory && wanted(entry.name)) parts += entry.name to zip.readBytes()
            }
        }
        return parts
    }

    private fun collectTables(node: Node, odf: Boolean, out: MutableList<Element> = ArrayList()): List<Element> {
        var child = node.firstChild
        while (child != null) {
            if (child is Element) {
                if (isTable(child, odf)) out += child
                collectTables(child, odf, out)
            }
            child = child.nextSibling
        }
        return out
    }

    private fun isTable(e: Element, odf: Boolean) =
        if (odf) e.localName == "table" && e.namespaceURI == ODF_TABLE else e.localName == "tbl"

    private fun rowsOf(table: Element, odf: Boolean): List<Element> {
        val rows = ArrayList<Element>()
        fun walk(parent: Element) {
            for (child in children(parent)) {
                when {
                    !odf && child.localName == "tr" -> rows += child
                    odf && child.localName == "table-row" -> rows += child
                    // ODF keeps rows in header, body and group wrappers.
                    odf && child.localName in ROW_GROUPS -> walk(child)
                }
            }
        }
        walk(table)
        return rows
    }

    private fun readTable(table: Element, odf: Boolean): StructuredTable? {
        val cells = ArrayList<StructuredCell>()
        val occupied = HashSet<Long>()
        fun occupy(row: Int, column: Int, rows: Int, columns: Int) {
            for (r in row until row + rows) for (c in column until column + columns) occupied += key(r, c)
        }
        var row = 0
        for (rowElement in rowsOf(table, odf)) {
            val rowRepeat = if (odf) attr(rowElement, "number-rows-repeated").coerceIn(1, MAX_REPEAT) else 1
            val rowCells = children(rowElement).filter { it.localName in CELLS }
            val hasText = rowCells.any { cellText(it, odf).isNotEmpty() }
            // Repeated empty rows (ODF pads sheets with them) count once.
            repeat(if (hasText) rowRepeat else 1) {
                var column = 0
                for (cell in rowCells) {
                    while (key(row, column) in occupied) column++
                    val columnRepeat = if (odf) attr(cell, "number-columns-repeated").coerceIn(1, MAX_REPEAT) else 1
                    when {
                        // Covered and merged-away cells belong to the cell that spans them, which has
                        // already taken their places.
                        cell.localName == "covered-table-cell" ||
                            cell.getAttribute("hMerge") == "1" || cell.getAttribute("vMerge") == "1" -> Unit
                        continuesVerticalMerge(cell) -> {
                            val span = wordSpan(cell)
                            val owner = cells.indexOfLast { it.column == column && it.row + it.rowSpan == row }
                            if (owner >= 0) cells[owner] = cells[owner].copy(rowSpan = cells[owner].rowSpan + 1)
                            occupy(row, column, 1, span)
                            column += span
                        }
                        else -> {
                            val address = children(cell).firstOrNull { it.localName == "cellAddr" }
                            val spans = children(cell).firstOrNull { it.localName == "cellSpan" }
                            val r = address?.let { attr(it, "rowAddr", row) } ?: row
                            val c = address?.let { attr(it, "colAddr", column) } ?: column
                            val columns = when {
                                odf -> attr(cell, "number-columns-spanned")
                                spans != null -> attr(spans, "colSpan")
                                cell.hasAttribute("gridSpan") -> attr(cell, "gridSpan")
                                else -> wordSpan(cell)
                            }.coerceAtLeast(1)
                            val rows = when {
                                odf -> attr(cell, "number-rows-spanned")
                                spans != null -> attr(spans, "rowSpan")
                                else -> attr(cell, "rowSpan")
                            }.coerceAtLeast(1)
                            val text = cellText(cell, odf)
                            repeat(if (text.isEmpty()) 1 else columnRepeat) { n ->
                                cells += StructuredCell(r, c + n * columns, text, columns, rows)
                                occupy(r, c + n * columns, rows, columns)
                            }
                            column = c + columnRepeat * columns
                        }
                    }
                }
                row++
            }
        }
        if (cells.none { it.text.isNotEmpty() }) return null
        val name = if (odf) table.getAttributeNS(ODF_TABLE, "name") else ""
        return StructuredTable(
            name = name,
            rowCount = cells.maxOf { it.row + it.rowSpan },
            columnCount = cells.maxOf { it.column + it.columnSpan },
            cells = cells,
        )
    }

    /** A Word cell whose vMerge has no "restart" value continues the cell above it. */
    private fun continuesVerticalMerge(cell: Element): Boolean {
        if (cell.localName != "tc") return false
        val merge = properties(cell)?.let { props -> children(props).firstOrNull { it.localName == "vMerge" } }
            ?: return false
        return merge.getAttributeNS(merge.namespaceURI, "val") != "restart"
    }

    private fun wordSpan(cell: Element): Int =
        properties(cell)?.let { props -> children(props).firstOrNull { it.localName == "gridSpan" } }
            ?.let { attr(it, "val") } ?: 1

    private fun properties(cell: Element) = children(cell).firstOrNull { it.localName == "tcPr" }

    private fun cellText(cell: Element, odf: Boolean): String {
        val text = StringBuilder()
        fun walk(node: Node) {
            var child = node.firstChild
            while (child != null) {
                when {
                    child is Element -> when (child.localName) {
                        "t" -> if (!odf) text.append(child.textContent) else walk(child)
                        "tab" -> text.append('\t')
                        "br", "line-break", "lineBreak" -> text.append('\n')
                        "s" -> if (odf) text.append(" ".repeat(attr(child, "c").coerceAtLeast(1)))
                        else -> {
                            walk(child)
                            if (child.localName == "p" || child.localName == "h") text.append('\n')
                        }
                    }
                    odf && child.nodeType == Node.TEXT_NODE -> text.append(child.nodeValue)
                }
                child = child.nextSibling
            }
        }
        walk(cell)
        return trimCellText(text.toString())
    }

    private fun children(parent: Element): List<Element> {
        val list = ArrayList<Element>()
        var child = parent.firstChild
        while (child != null) {
            if (child is Element) list += child
            child = child.nextSibling
        }
        return list
    }

    /** An attribute by local name in any namespace, read as a number; [default] when absent. */
    private fun attr(e: Element, name: String, default: Int = 1): Int {
        val attributes = e.attributes
        for (i in 0 until attributes.length) {
            val a = attributes.item(i)
            if ((a.localName ?: a.nodeName) == name) return a.nodeValue.trim().toIntOrNull() ?: default
        }
        return default
    }

    private fun key(row: Int, column: Int) = (row.toLong() shl 32) or (column.toLong() and 0xFFFFFFFFL)

    private val SLIDE = Regex("ppt/slides/slide\\d+\\.xml")
    private val SECTION = Regex("Contents/section\\d+\\.xml")
    private val ROW_GROUPS = setOf("table-header-rows", "table-rows", "table-row-group")
    private val CELLS = setOf("tc", "table-cell", "covered-table-cell")
}
