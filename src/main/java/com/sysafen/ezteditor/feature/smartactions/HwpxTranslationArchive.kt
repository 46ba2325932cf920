/*
 * Unpacks an HWPX package (a ZIP) into memory, finds the runs of character data inside text
 * elements of its section parts, and packs edited entries back into a ZIP. prepare reads every
 * non-directory entry in archive order and scans only entries whose names fully match
 * Contents/sectionN.xml. Each run becomes a unit holding its entry index and its character offsets
 * in that entry's UTF-8 decoded XML. HwpxTranslationPlan later splices escaped translations in at
 * those offsets and hands the entries to writeArchive.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/** Reads an HWPX package into the text units of its sections, to be translated and written back. */
internal object HwpxTranslationArchive {
    /**
     * Must match the whole name: "Contents/section0.xml" matches, but "Contents/header.xml" and
     * "Contents/section0.xml.bak" do not.
     */
    private val SECTION = Regex("Contents/section\\d+\\.xml")

    fun prepare(bytes: ByteArray): HwpxTranslationPlan {
        val entries = ArrayList<HwpxArchiveEntry>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (entry.isDirectory) continue
                // The time, comment and method are kept so that writeArchive can reproduce them;
                // readBytes drains only the current entry.
                entries += HwpxArchiveEntry(entry.name, entry.time, entry.comment, entry.method, zip.readBytes())
            }
        }
        // Input that is not a ZIP yields no entries from ZipInputStream, so it fails here with
        // IllegalArgumentException instead of producing an empty plan.
        require(entries.isNotEmpty()) { "Not an HWPX archive." }
        // The index is the position among all entries, not just sections, so that render can find
        // the entry again by the same index.
        val units = entries.withIndex().filter { SECTION.matches(it.value.name) }.flatMap { (index, entry) ->
            scanTextUnits(entry.data.toString(Charsets.UTF_8)).map { HwpxTextUnit(index, it.start, it.end, it.text) }
        }
        return HwpxTranslationPlan(entries, units)
    }
}

/**
 * Returns the index just past the '>' that closes the tag starting at i, or -1 if there is none.
 * Quoted attribute values are skipped, so in <a x="1>2"> the '>' inside the quotes does not end
 * the tag.
 */
private fun findXmlTagEnd(s: String, i: Int): Int {
    var quote = '\u0000'
    for (j in (i + 1) until s.length) {
        val ch = s[j]
        if (quote != '\u0000') {
            if (ch == quote) quote = '\u0000'
        } else if (ch == '"' || ch == '\'') {
            quote = ch
        } else if (ch == '>') return j + 1
    }
    return -1
}

/**
 * Decodes the five predefined entities and numeric character references, so "a &amp; b" becomes "a
 * & b". It returns null for a bare '&', an unknown name such as "&nbsp;" or an overlong reference,
 * and the scanner then drops that run, leaving it untranslated.
 */
private fun decodeXmlText(value: String): String? {
    if (!value.contains('&')) return value
    return buildString(value.length) {
        var index = 0
        while (index < value.length) {
            if (value[index] != '&') {
                append(value[index])
                index++
                continue
            }
            val end = value.indexOf(';', startIndex = index + 1)
            // The ';' must fall within 12 characters of the '&'; "&amp;" spans 4.
            if (end < 0 || end - index > 12) return null
            when (val entity = value.substring(index + 1, end)) {
                "amp" -> append('&')
                "lt" -> append('<')
                "gt" -> append('>')
                "quot" -> append('"')
                "apos" -> append('\'')
                else -> {
                    if (!entity.startsWith('#')) return null
                    // "&#x41;" and "&#65;" both decode to 'A'; code point 0 and invalid values are
                    // rejected.
                    val radix = if (entity.startsWith("#x", ignoreCase = true)) 16 else 10
                    val number = entity.substring(if (radix == 16) 2 else 1)
                    val code = number.toIntOrNull(radix) ?: return null
                    if (!Character.isValidCodePoint(code) || code == 0) return null
                    appendCodePoint(code)
                }
            }
            index = end + 1
        }
    }
}

/**
 * Escapes text for element content: '&', '<' and '>' are escaped and '\r' becomes "&#13;" so that
 * XML line-end normalization does not turn it into '\n'. Code points outside the XML 1.0 character
 * ranges, including lone surrogates, become U+FFFD. Quotes are not escaped because the result
 * never lands inside an attribute.
 */
internal fun escapeXmlText(value: String): String = buildString(value.length) {
    var index = 0
    while (index < value.length) {
        val code = value.codePointAt(index)
        when (code) {
            '&'.code -> append("&amp;")
            '<'.code -> append("&lt;")
            '>'.code -> append("&gt;")
            '\r'.code -> append("&#13;")
            in 0x9..0xA, in 0x20..0xD7FF, in 0xE000..0xFFFD, in 0x10000..0x10FFFF -> appendCodePoint(code)
            else -> append('\uFFFD')
        }
        index += Character.charCount(code)
    }
}

/**
 * Walks the XML once and collects text runs only while inside an element whose local name is "t".
 * For <hp:t>Hi<hp:tab/>you</hp:t> it returns two nodes, "Hi" and "you". The self-closing tab does
 * not end collection. Offsets are start inclusive and end exclusive in the raw string, and text
 * holds the decoded value.
 */
internal fun scanTextUnits(xml: String): List<XmlTextNode> {
    val results = mutableListOf<XmlTextNode>()
    var pendingText = false
    var index = 0
    while (index < xml.length) {
        if (xml[index] != '<') {
            val start = index
            index = xml.indexOf('<', index).let { if (it < 0) xml.length else it }
            if (pendingText && index > start) {
                decodeXmlText(xml.substring(start, index))
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { results += XmlTextNode(start, index, it) }
            }
            continue
        }
        when {
            xml.startsWith("<!--", index) -> {
                // An unterminated comment, CDATA section or processing instruction ends the scan,
                // returning the runs found so far; CDATA content is never collected.
                index = xml.indexOf("-->", index + 4).let { if (it < 0) return results else it } + 3
            }
            xml.startsWith("<![CDATA[", index) -> {
                index = xml.indexOf("]]>", index + 9).let { if (it < 0) return results else it } + 3
            }
            xml.startsWith("<?", index) -> {
                index = xml.indexOf("?>", index + 2).let { if (it < 0) return results else it } + 2
            }
            else -> {
                val end = findXmlTagEnd(xml, index).let { if (it < 0) return results else it }
                // Examples: "</hp:t>" gives "/hp:t" (closing), and "<hp:t/>" gives "hp:t/"
                // (self-closing), which opens nothing.
                val tag = xml.substring(index + 1, end - 1).trim()
                val closing = tag.startsWith('/')
                val selfClosing = !closing && tag.endsWith('/')
                val token = tag.removePrefix("/").trimStart()
                val name = token.takeWhile { !it.isWhitespace() && it != '/' }
                // Only text elements (local name "t") toggle whether text is collected
                if (name.substringAfter(':') == "t") {
                    if (closing) pendingText = false else if (!selfClosing) pendingText = true
                }
                index = end
            }
        }
    }
    return results
}

/**
 * Rebuilds a ZIP from the entries. The sort is stable, so every entry other than "mimetype" keeps
 * its original order.
 */
internal fun writeArchive(entries: List<HwpxArchiveEntry>): ByteArray {
    val output = ByteArrayOutputStream()
    // The "mimetype" entry is written first
    val ordered = entries.sortedBy { if (it.name == "mimetype") 0 else 1 }
    ZipOutputStream(output).use { stream ->
        ordered.forEach { source ->
            val entry = ZipEntry(source.name).apply {
                // ZipEntry.getTime returns -1 when no time was recorded; in that case the new
                // entry's time is left unset.
                if (source.time >= 0L) time = source.time
                comment = source.comment
                // Any method other than STORED is written as DEFLATED.
                method = if (source.method == ZipEntry.STORED) ZipEntry.STORED else ZipEntry.DEFLATED
                // Stored entries need size and CRC set before they are written
                if (method == ZipEntry.STORED) {
                    val crc = CRC32().apply { update(source.data) }
                    size = source.data.size.toLong()
                    compressedSize = source.data.size.toLong()
                    this.crc = crc.value
                }
            }
            stream.putNextEntry(entry)
            stream.write(source.data)
            stream.closeEntry()
        }
    }
    return output.toByteArray()
}
