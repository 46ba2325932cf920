/*
 * Holds an inclusive page span starting at 1 or later; construction throws
 * IllegalArgumentException otherwise.
 */
package com.sysafen.ezteditor.feature.smartactions

data class AiPageRange(
    val fromPage: Int,
    val toPage: Int,
) {
    init {
        require(fromPage > 0) { "The first page must be at least 1." }
        require(toPage >= fromPage) { "The last page must not be before the first page." }
    }

    /**
     * Both ends count: AiPageRange(2, 4) contains 2, 3 and 4.
     */
    fun contains(page: Int): Boolean = page in fromPage..toPage
}
