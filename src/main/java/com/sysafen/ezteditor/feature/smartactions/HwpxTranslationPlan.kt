/*
 * Holds an unpacked HWPX package and its text units, and turns a map of unit index to translated
 * text back into archive bytes. Only entries that receive a replacement are decoded and edited.
 */
package com.sysafen.ezteditor.feature.smartactions

class HwpxTranslationPlan internal constructor(
    private val entries: List<HwpxArchiveEntry>,
    val units: List<HwpxTextUnit>
) {
    fun render(replacements: Map<Int, String>): ByteArray {
        for (index in replacements.keys) {
            require(index in units.indices) { "Invalid HWPX translation unit: $index" }
        }
        val replacementsByEntry = replacements.entries.groupBy { units[it.key].entryIndex }
        val rendered = entries.mapIndexed { entryIndex, source ->
            val unitReplacements = replacementsByEntry[entryIndex].orEmpty()
            if (unitReplacements.isEmpty()) {
                source
            } else {
                val xml = StringBuilder(source.data.toString(Charsets.UTF_8))
                // Splicing in descending start order keeps the remaining offsets valid: with units
                // at 10..15 and 40..45, editing 40..45 first leaves 10..15 unchanged.
                unitReplacements.sortedByDescending { units[it.key].start }.forEach { replacement ->
                    val unit = units[replacement.key]
                    xml.replace(unit.start, unit.end, escapeXmlText(replacement.value))
                }
                source.copy(data = xml.toString().toByteArray(Charsets.UTF_8))
            }
        }
        return writeArchive(rendered)
    }
}
