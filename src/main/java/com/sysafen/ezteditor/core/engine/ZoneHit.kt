/*
 * Decodes a little-endian byte record describing what a point hit: a zone kind, page index,
 * footnote id, document position and link id.
 */
package com.sysafen.ezteditor.core.engine

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class ZoneHit(
    val kind: Int = 0, val pageIdx: Int = -1,
    val fnId: Int = -1, val pos: DocPosition = DocPosition(),
    val linkId: Int = -1,
) {
    companion object {
        const val HEADER = 1; const val FOOTER = 2; const val FN_ITEM = 3
        const val CHECKBOX = 4
        const val CHART = 5
        const val IMAGE = 6
        const val LINK = 7

        fun decode(bytes: ByteArray): ZoneHit {
            // A record shorter than 34 bytes yields the default hit, with kind 0 and ids -1.
            if (bytes.size < 34) return ZoneHit()
            val bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
            // The kind is at byte 0, the page index at byte 1, the footnote id at byte 5, the
            // position at offset 9, and the link id at bytes 30–33.
            val kind = bb.get().toInt()
            val pageIdx = bb.int; val fnId = bb.int
            val pos = DocPosition.decode(bytes, 9)
            bb.position(30)
            val linkId = bb.int
            return ZoneHit(kind, pageIdx, fnId, pos, linkId)
        }
    }
}
