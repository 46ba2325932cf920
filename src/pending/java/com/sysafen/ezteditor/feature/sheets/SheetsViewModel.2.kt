package com.sysafen.ezteditor.feature.sheets

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.SheetSession

class SheetsViewModel(application: Application) : AndroidViewModel(application) {

    internal var sheetIndex: Int = 0

    /**
     * Returns null when skip is set or rect[2] is negative. Otherwise it returns the union of the
     * cells at (rect[2],rect[3]) and (rect[4],rect[5]), padded 2 on each side. Example:
     * tl=(10,20,30,15) and br=(40,35,30,15) give (8,18,64,34).
     */
    private suspend fun dirtyRectForResult(session: SheetSession, rect: IntArray, skip: Boolean, sheet: Int = sheetIndex): FloatArray? {
        if (skip || rect[2] < 0) return null
        val tl = session.cellRect(sheet, rect[2], rect[3])
        val br = session.cellRect(sheet, rect[4], rect[5])
        if (tl.size < 4 || br.size < 4) return null
        val x0 = kotlin.math.min(tl[0], br[0]); val y0 = kotlin.math.min(tl[1], br[1])
        return floatArrayOf(x0 - 2f, y0 - 2f,
            kotlin.math.max(tl[0] + tl[2], br[0] + br[2]) - x0 + 4f,
            kotlin.math.max(tl[1] + tl[3], br[1] + br[3]) - y0 + 4f)
    }

    suspend fun expandToMerges(s: SheetSession, sel: GridSelection): GridSelection {
        // The full merged region [r0,c0,r1,c1] containing (r, c), probed by hit-testing interior points.
        suspend fun mergeBounds(r: Int, c: Int): IntArray? {
            val rc = s.cellRect(sheetIndex, r, c)
            if (rc.size < 4 || rc[2] <= 0f || rc[3] <= 0f) return null
            // Probes sit 0.5 inside the edges so each hit lands on this cell, not a neighbour.
            val a = s.hitCell(sheetIndex, rc[0] + 0.5f, rc[1] + 0.5f)
            val b = s.hitCell(sheetIndex, rc[0] + rc[2] - 0.5f, rc[1] + rc[3] - 0.5f)
            if (a.size < 2 || b.size < 2 || a[0] < 0 || b[0] < 0) return null
            return intArrayOf(a[0], a[1], b[0], b[1])
        }

        var r1 = sel.r1; var c1 = sel.c1; var r2 = sel.r2; var c2 = sel.c2
        if (r2 - r1 > 300 || c2 - c1 > 100) return sel // too large to scan cheaply; keep as-is
        // At most four growing passes over the selection's border cells.
        var pass = 0
        // Growth stops after four passes even if merges still extend.
        while (pass < 4) {
            var changed = false
            // Top and bottom rows across every column.
            for (c in c1..c2) for (r in listOf(r1, r2).distinct()) {
                val b = mergeBounds(r, c) ?: continue
                if (b[0] < r1) { r1 = b[0]; changed = true }
                if (b[1] < c1) { c1 = b[1]; changed = true }
                if (b[2] > r2) { r2 = b[2]; changed = true }
                if (b[3] > c2) { c2 = b[3]; changed = true }
            }
            // Left and right columns across the rows in between.
            for (r in r1 + 1 until r2) for (c in listOf(c1, c2).distinct()) {
                val b = mergeBounds(r, c) ?: continue
                if (b[0] < r1) { r1 = b[0]; changed = true }
                if (b[1] < c1) { c1 = b[1]; changed = true }
                if (b[2] > r2) { r2 = b[2]; changed = true }
                if (b[3] > c2) { c2 = b[3]; changed = true }
            }
            // No growth in a full pass means the bounds are stable.
            if (!changed) return GridSelection.of(r1, c1, r2, c2)
            pass++
        }
        return GridSelection.of(r1, c1, r2, c2)
    }

    companion object
}
