package com.sysafen.ezteditor.core.engine

/** Tabela estruturada. */
data class SheetTableInfo(
    val name: String,
    val r1: Int,
    val c1: Int,
    val r2: Int,
    val c2: Int,
    val headerRows: Int = 1,
    val totalRows: Int = 0,
)
