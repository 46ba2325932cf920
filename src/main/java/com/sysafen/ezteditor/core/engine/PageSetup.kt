/*
 * Holds page size, orientation, four margins and columns; OpBatch.setPageSetup sends size 1 only
 * for exactly "Letter".
 */
package com.sysafen.ezteditor.core.engine

data class PageSetup(
    val size: String = "A4",   // "A4" or "Letter"
    val landscape: Boolean = false,
    val mTop: Float = 2.54f,
    val mRight: Float = 2.54f,
    val mBottom: Float = 2.54f,
    val mLeft: Float = 2.54f,
    val colNum: Int = 1,
    val colGapCm: Float = 1.27f,
)
