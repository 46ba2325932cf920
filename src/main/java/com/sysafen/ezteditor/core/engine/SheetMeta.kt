/*
 * Builds workbook-level state from a JSON string: the sheet summaries with their tables, the
 * active index, undo and redo flags, a rich-parts flag and the defined names. parse reads the
 * sheets array, each sheet's tables, then definedNames, filling defaults for missing keys. Any
 * exception during parsing makes the whole result fall back to the default SheetMeta, so callers
 * never receive a partly built object.
 */
package com.sysafen.ezteditor.core.engine

import org.json.JSONObject

data class SheetMeta(
    val sheets: List<SheetInfo> = listOf(SheetInfo()),
    val active: Int = 0,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val hasRichParts: Boolean = false,
    val definedNames: List<SheetDefinedName> = emptyList()
) {
    companion object {
        /**
         * JSONObject throws on malformed text and getJSONObject throws on a non-object element;
         * runCatching turns either into the default.
         */
        fun parse(json: String): SheetMeta = runCatching {
            val root = JSONObject(json)
            val ss = root.optJSONArray("sheets")
            val sheets = buildList {
                // A missing or non-array sheets key leaves this list empty, which the constructor
                // call below replaces.
                if (ss != null) for (i in 0 until ss.length()) {
                    val s = ss.getJSONObject(i)
                    val ts = s.optJSONArray("tables")
                    val tables = buildList {
                        if (ts != null) for (j in 0 until ts.length()) {
                            val t = ts.getJSONObject(j)
                            // Unnamed tables are named by position, such as Table1 and Table2;
                            // headerRows defaults to 1, while bounds and totalRows default to 0.
                            add(SheetTableInfo(
                                name = t.optString("name", "Table${j + 1}"),
                                r1 = t.optInt("r1"), c1 = t.optInt("c1"),
                                r2 = t.optInt("r2"), c2 = t.optInt("c2"),
                                headerRows = t.optInt("headerRows", 1),
                                totalRows = t.optInt("totalRows")
                            ))
                        }
                    }
                    add(SheetInfo(
                        name = s.optString("name", "Sheet${i + 1}"),
                        maxRow = s.optInt("maxRow"), maxCol = s.optInt("maxCol"),
                        cellCount = s.optInt("cellCount"),
                        freezeR = s.optInt("freezeR"), freezeC = s.optInt("freezeC"),
                        `protected` = s.optBoolean("protected"),
                        state = s.optString("state", "visible"),
                        tables = tables
                    ))
                }
            }
            val dn = root.optJSONArray("definedNames")
            val definedNames = buildList {
                if (dn != null) for (i in 0 until dn.length()) {
                    val d = dn.getJSONObject(i)
                    // An absent name or formula becomes an empty string, and localSheetId stays -1
                    // when missing.
                    add(SheetDefinedName(
                        name = d.optString("name"),
                        formula = d.optString("formula"),
                        localSheetId = d.optInt("localSheetId", -1),
                        hidden = d.optBoolean("hidden")
                    ))
                }
            }
            // An empty sheets list becomes one default SheetInfo, so the result always holds at
            // least one sheet.
            SheetMeta(
                sheets = sheets.ifEmpty { listOf(SheetInfo()) },
                active = root.optInt("active"),
                canUndo = root.optBoolean("canUndo"),
                canRedo = root.optBoolean("canRedo"),
                hasRichParts = root.optBoolean("hasRichParts"),
                definedNames = definedNames
            )
        }.getOrDefault(SheetMeta())
    }
}
