/*
 * Turns Markdown-like text into either an HTML page or a PDF saved in the public Downloads folder.
 * Both paths split the text on newlines and walk it with an index, sorting each trimmed line into
 * one kind: raw or styled tag, image, divider, header, list item, blank, or plain text. The HTML
 * path wraps processContentToHTML output in a styled page and escapes text with escapeHtml. The
 * PDF path, convertMarkdownToPdf, gets a font from FontCache.getBaseFont, adds iText elements to a
 * document written to a cache file, copies that file to Downloads, and deletes the cache file in
 * finally.
 */
package com.bririzo.tools.ai.utils

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.Font
import com.itextpdf.text.Image
import com.itextpdf.text.Paragraph
import com.itextpdf.text.pdf.BaseFont
import com.itextpdf.text.pdf.PdfWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

/**
 * Has no instance state; the font logic sits in the nested FontCache object.
 */
class MarkdownUtils {


    /**
     * Holds one BaseFont field that every caller shares, and getBaseFont overwrites it on each
     * call.
     */
    object FontCache {
        private var baseFont: BaseFont? = null

        /**
         * Picks an asset font for a language code, copies it into cacheDir, builds an embedded
         * Identity-H font from the copy, then deletes the copy. On any exception it tries built-in
         * fonts in turn. "ar" and "ur" share one file, and any code not listed, such as "fr", gets
         * the default file.
         */
        @Synchronized
        @Throws(DocumentException::class, IOException::class)
        fun getBaseFont(context: Context, countryCode: String): BaseFont {
            // Cleared first so the font returned comes from this call's own attempts and not from
            // an earlier language.
            baseFont = null
            try {
                // Select font file based on country code
                val fontFileName = when (countryCode) {
                    "ja" -> "fonts/notosans_regular_ja.ttf"
                    "ko" -> "fonts/notosans_regular_kr.ttf"
                    "ar" -> "fonts/notosans_regular_ar_ur.ttf"
                    "ur" -> "fonts/notosans_regular_ar_ur.ttf"
                    "hi" -> "fonts/notosans_regular_hi.ttf"
                    "tw" -> "fonts/notosans_regular_zh.ttf"
                    "bn" -> "fonts/notosans_regular_bn.ttf"
                    "he" -> "fonts/notosans_regular_he.ttf"
                    "ru" -> "fonts/notosans_regular_ru.ttf"
                    "vi" -> "fonts/notosans_regular_vi.ttf"
                    else -> "fonts/notosans_regular.ttf"
                }
                // Each font file gets its own cache file name; @Synchronized keeps two calls
                // from writing and reading it at the same time.
                val tempFile = File(context.cacheDir, fontFileName.substringAfterLast("/"))
                // Copy font into cache if it is not there yet
                if (!tempFile.exists()) {
                    context.assets.open(fontFileName).use { inputStream ->
                        FileOutputStream(tempFile).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                }
                // Copy font from assets to cache directory
                context.assets.open(fontFileName).use { inputStream ->
                    FileOutputStream(tempFile).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                }

                // IDENTITY_H lets text reach any Unicode glyph the TTF holds, and EMBEDDED writes
                // the font data into the PDF.
                baseFont = BaseFont.createFont(
                    tempFile.getAbsolutePath(),
                    BaseFont.IDENTITY_H,
                    BaseFont.EMBEDDED
                )

                // Delete temporary file
                tempFile.delete()
            } catch (e: Exception) {

                // Runs only after the asset path throws. This iText CJK font is not embedded, so
                // the PDF viewer has to supply the glyphs.
                try { // Try to use built-in CJK font
                    baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED)
                } catch (cjkEx: Exception) {
                    // Helvetica with CP1252 covers only Western European characters, so glyphs
                    // outside that code page are lost.
                    try { // If all else fails, use default font
                        baseFont = BaseFont.createFont(
                            BaseFont.HELVETICA,
                            BaseFont.CP1252, BaseFont.EMBEDDED
                        )
                    } catch (finalEx: Exception) { // Last resort, use iText's default font
                        // If this also throws, the exception leaves getBaseFont, as its @Throws
                        // declares.
                        baseFont = BaseFont.createFont()
                    }
                }
            }

            // Non-null on every normal return, because each path that completes assigns the field
            // before reaching here.
            return baseFont!!
        }
    }

    /**
     * "&" must be replaced first; otherwise the "&" inside "&lt;" would be escaped again, so "<"
     * would become "&amp;lt;".
     */
    private fun escapeHtml(text: String): String {
        return text
            .replace("&", "&amp;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
    }

    /**
     * Extract content from HTML tag
     */
    private fun extractContentFromTag(line: String): String {
        // Handle paragraph tags
        if (line.startsWith("<p style=")) {
            // For `<p style="x">Hi</p>` the first ">" ends the opening tag and the last "<" starts
            // the closing tag.
            val contentStart = line.indexOf(">")
            val contentEnd = line.lastIndexOf("<")

            // A line with no closing tag has its last "<" at 0, which is before contentStart, so
            // it falls through to the regex.
            if (contentStart != -1 && contentEnd != -1 && contentStart < contentEnd) {
                // Continuing the example, this returns "Hi". Tags nested inside the text are kept.
                return line.substring(contentStart + 1, contentEnd)
            }
        }

        // If unable to extract through above method, use regex to remove all HTML tags
        val pattern = Pattern.compile("<.*?>")
        // The non-greedy pattern strips each tag on its own, so "<b>a</b> c" gives "a c" and not
        // an empty string.
        return pattern.matcher(line).replaceAll("")
    }

    /**
     * Format Markdown as complete HTML
     */
    private fun formatMarkdownToFullHTML(content: String): String {
        // The template expression runs processContentToHTML while the string is built. The
        // @font-face URL points a WebView at the app's bundled asset font.
        val html = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    @font-face {
                        font-family: 'NotoSans';
                        src: url('file:///android_asset/fonts/notosans_regular.ttf');
                    }
                    
                    body { 
                        font-family: 'NotoSans', Arial, sans-serif; 
                        margin: 20px; 
                        font-size: 14px;
                        line-height: 1.5;
                        color: #333;
                    }
                    h1 { font-size: 24px; margin-top: 20px; margin-bottom: 10px; }
                    h2 { font-size: 20px; margin-top: 16px; margin-bottom: 8px; }
                    h3 { font-size: 18px; margin-top: 14px; margin-bottom: 7px; }
                    p { margin-top: 10px; margin-bottom: 10px; }
                    img { max-width: 100%; height: auto; display: block; margin: 10px auto; }
                    ul { margin-top: 10px; margin-bottom: 10px; padding-left: 20px; }
                    li { margin-top: 5px; margin-bottom: 5px; }
                    .center { text-align: center; }
                    .italic { font-style: italic; }
                    .divider { 
                        text-align: center;
                        border-top: 1px solid #888;
                        margin: 20px 0;
                        height: 1px;
                    }
                    .markdown-image {
                        text-align: center;
                        margin: 20px 0;
                    }
                </style>
            </head>
            <body>
                ${processContentToHTML(content)}
            </body>
            </html>
        """.trimIndent()

        // Returns a full page; nothing in the class writes it to a file.
        return html
    }

    /**
     * Process Markdown content to HTML
     */
    private fun processContentToHTML(content: String): String {
        // Splits on "\n" only; a trailing "\r" from CRLF text is removed by the trim below.
        val lines = content.split("\n")

        val result = StringBuilder()
        // An index loop is used because image handling can consume the neighbouring line as well.
        var i = 0

        // Lets consecutive items share one <ul>; a later non-list line closes it.
        var inList = false

        while (i < lines.size) {
            // Trimming means an indented "  - x" is still read as a list item.
            val line = lines[i].trim()

            // Process HTML tags
            if (line.startsWith("<") && line.contains(">")) {
                // Tag lines are passed through as they are, without escaping.
                result.append(line).append("\n")
                i++
                continue
            }

            // Process Markdown image syntax - Enhanced
            if (line.startsWith("![") ||
                (i > 0 && lines[i-1].trim().endsWith("![") && line.startsWith("]"))) {

                // Covers the two-line form, where the previous line ends with "![" and this one
                // starts with "]".
                var imagePath = ""
                var currentLine = line

                // Handle images that span multiple lines (start at previous line, end at this line)
                if (i > 0 && lines[i-1].trim().endsWith("![") && line.startsWith("]")) {
                    // The lines are joined so the URL extraction below sees one string.
                    currentLine = lines[i-1].trim() + line
                    i++
                }

                // Extract image URL
                if (currentLine.contains("](") && currentLine.contains(")")) {
                    // For "![a](pic.png)", indexOf("](")+2 points at "p" and lastIndexOf(")") is
                    // the final character, giving "pic.png".
                    val startIndex = currentLine.indexOf("](") + 2
                    val endIndex = currentLine.lastIndexOf(")")
                    imagePath = currentLine.substring(startIndex, endIndex)
                }
                // Check next line for inline image data
                else if (i+1 < lines.size && lines[i+1].trim().startsWith("(data:image")) {
                    // Covers alt text followed by a line like "(data:image/png;base64,...)". The
                    // substring removes the outer parentheses.
                    val nextLine = lines[i+1].trim()
                    imagePath = nextLine.substring(1, nextLine.lastIndexOf(")"))
                    i++ // Skip next line
                }

                // When no path is found the line is still consumed but produces no output.
                if (imagePath.isNotEmpty()) {
                    result.append("<div class=\"markdown-image\">")
                    // The path goes into the src attribute unescaped.
                    result.append("<img src=\"$imagePath\" alt=\"Image\" />")
                    result.append("</div>\n")
                }

                i++
                continue
            }

            // Process divider
            if ((line.startsWith("\$=") && line.endsWith("=$")) ||
                line.startsWith("_________") ||
                line == "_____________________") {
                // Matches "$=…=$" lines and any line beginning with nine or more underscores.
                result.append("<div class=\"divider\"></div>\n")
                i++
                continue
            }

            // Process headers
            if (line.startsWith("# ")) {
                // "# " is tested first, which is safe: "## x" has "#" as its second character, so
                // it does not match "# ".
                val headerContent = line.substring(2)
                result.append("<h1>").append(escapeHtml(headerContent)).append("</h1>\n")
                i++
                continue
            } else if (line.startsWith("## ")) {
                val headerContent = line.substring(3)
                result.append("<h2>").append(escapeHtml(headerContent)).append("</h2>\n")
                i++
                continue
            } else if (line.startsWith("### ")) {
                val headerContent = line.substring(4)
                result.append("<h3>").append(escapeHtml(headerContent)).append("</h3>\n")
                i++
                continue
            }

            // Process lists
            if (line.startsWith("- ") ||
                line.startsWith("* ") ||
                line.startsWith("• ")) {

                // Opens the list only for its first item.
                if (!inList) {
                    result.append("<ul>\n")
                    inList = true
                }

                val listContent = when {
                    // "• " is also two characters, bullet plus space, so substring(2) strips every
                    // marker.
                    line.startsWith("• ") -> line.substring(2)
                    line.startsWith("- ") || line.startsWith("* ") -> line.substring(2)
                    else -> line
                }
                // Unescaping runs before HTML escaping, so a restored "&" becomes "&amp;". The
                // combined backslash-ampersand sequence is replaced before the "\\" to "\" step so
                // that step cannot split it.
                result.append("<li>").append(escapeHtml(listContent.replace("\\&\\\\", "&").replace("\\\\", "\\"))).append("</li>\n")
                i++
                continue
            } else {
                // Only lines that reach this point close the list. Tag, image, divider and header
                // lines continue earlier, so an open <ul> stays open across them.
                if (inList) {
                    result.append("</ul>\n")
                    inList = false
                }
            }

            // Process empty lines
            if (line.isEmpty()) {
                // Each blank line becomes one <br/>, so runs of blank lines add spacing.
                result.append("<br/>\n")
                i++
                continue
            }

            // Normal text
            result.append("<p>").append(escapeHtml(line.replace("\\&\\\\", "&").replace("\\\\", "\\"))).append("</p>\n")
            i++
        }

        // Closes a list left open when the input ends on an item.
        if (inList) { // Close any unclosed tags
            result.append("</ul>\n")
        }

        // Returns body markup only; formatMarkdownToFullHTML supplies the page around it.
        return result.toString()
    }

    /**
     * Convert Markdown to PDF and save it to the Downloads folder
     */
    fun convertMarkdownToPdf(context: Context, markdownContent: String, fileName: String, coutryCode: String, onSuccess: ((String) -> Unit)? = null, onError: ((Exception) -> Unit)? = null) {

        // Blank or whitespace-only input is reported through onError, and nothing is written. With
        // no onError given, the call just returns.
        if (markdownContent.isBlank()) {
            onError?.invoke(Exception("Markdown content is empty"))
            return
        }


        // Track temporary files for cleanup
        var tempFile: File? = null


        // The name cleanup below turns "a/b:c" into "a_b_c". The PDF is built in cacheDir first
        // and copied to Downloads only if it is non-empty.
        try {

            // Clean filename from invalid characters
            val cleanFileName = fileName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")

            // Create temporary file first
            tempFile = File(context.cacheDir, "${System.currentTimeMillis()}_temp.pdf")

            // Create output directory in public Downloads folder
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The Downloads folder is created if it is missing before the copy target is built.
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs()
            }

            // Final output file location
            val outputFile = File(downloadsDir, "$cleanFileName.pdf")

            // The writer must be attached before open() and content added only after it. A default
            // Document is A4 with 36-point margins.
            val document = Document()
            val outputStream = FileOutputStream(tempFile)
            PdfWriter.getInstance(document, outputStream)
            document.open()

            // Set font
            val baseFont = try {
                // getBaseFont already falls back on its own; this catch handles an exception from
                // its last fallback.
                FontCache.getBaseFont(context, coutryCode)
            } catch (e: Exception) { // Use built-in font if cached font loading fails
                BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED)
            }

            // All six fonts come from one BaseFont and differ only in size and style flags.
            val normalFont = Font(baseFont, 12f)
            val italicFont = Font(baseFont, 12f, Font.ITALIC)
            val boldFont = Font(baseFont, 12f, Font.BOLD)
            val headerFont = Font(baseFont, 18f, Font.BOLD)
            val subHeaderFont = Font(baseFont, 16f, Font.BOLD)
            val smallHeaderFont = Font(baseFont, 14f, Font.BOLD)

            // Process line by line
            val lines = markdownContent.split("\n")

            // Uses the same order of checks as processContentToHTML but adds iText elements
            // instead of markup.
            var i = 0
            while (i < lines.size) {
                var line = lines[i].trim()

                // Each line has its own try, so a line that fails to render is skipped and the
                // rest of the document still builds.
                try {
                    // Check if contains HTML tags
                    if (line.startsWith("<p") && line.contains("style=")) {
                        // Only "<p" lines that carry a style attribute take this branch; other tag
                        // lines fall through to the later checks.
                        val content = extractContentFromTag(line)
                        // Alignment is found by matching substrings in the inline style; a style
                        // with no match keeps the default alignment.
                        val alignStyle = when {
                            line.contains("text-align: center") -> Paragraph.ALIGN_CENTER
                            line.contains("text-align: right") -> Paragraph.ALIGN_RIGHT
                            line.contains("text-align: justify") -> Paragraph.ALIGN_JUSTIFIED
                            else -> null
                        }

                        val paragraph = Paragraph(content, if (line.contains("font-style: italic")) italicFont else normalFont)
                        if (alignStyle != null) {
                            paragraph.alignment = alignStyle
                        }

                        if (line.contains("font-style: italic")) {
                            paragraph.font = italicFont
                        }

                        document.add(paragraph)
                        i++
                        continue
                    }

                    // Enhanced image processing
                    if (line.startsWith("![") || (i > 0 && lines[i-1].trim().endsWith("![") && line.startsWith("]"))) {
                        var imagePath = ""
                        var currentLine = line

                        // Handle images that span multiple lines
                        if (i > 0 && lines[i-1].trim().endsWith("![") && line.startsWith("]")) {
                            // Unlike the HTML path, the index is not advanced here, so the line
                            // after the "]" line is read normally.
                            currentLine = lines[i-1].trim() + line
                        }

                        // Extract image URL
                        if (currentLine.contains("](") && currentLine.contains(")")) {
                            val startIndex = currentLine.indexOf("](") + 2
                            val endIndex = currentLine.lastIndexOf(")")
                            imagePath = currentLine.substring(startIndex, endIndex)
                        }
                        // Check next line for inline image data
                        else if (i+1 < lines.size && lines[i+1].trim().startsWith("(data:image")) {
                            val nextLine = lines[i+1].trim()
                            imagePath = nextLine.substring(1, nextLine.lastIndexOf(")"))
                            i++ // Skip next line
                        }

                        // Process image data
                        if (imagePath.startsWith("data:image")) {
                            // Decodes the text after the first comma, so
                            // "data:image/png;base64,AAAA" decodes "AAAA".
                            val bytes = Base64.decode(
                                imagePath.substring(imagePath.indexOf(",") + 1),
                                Base64.DEFAULT
                            )

                            val image = Image.getInstance(bytes)

                            // Calculate scale to fit page width
                            val pageWidth = document.pageSize.width - document.leftMargin() - document.rightMargin()
                            if (image.width > pageWidth) {
                                // scalePercent takes a percentage. On A4 the usable width is
                                // 595-36-36 = 523, so an image 1046 wide is scaled to 50.
                                val scale = (pageWidth / image.width) * 100
                                image.scalePercent(scale)
                            }

                            image.alignment = Image.ALIGN_CENTER
                            document.add(image)
                        }

                        i++
                        continue
                    }

                    // Process divider
                    if ((line.startsWith("\$=") && line.endsWith("=$")) ||
                        line.startsWith("_________") ||
                        line == "_____________________") {
                        // Drawn as a centred line of dashes, since a Paragraph holds only text.
                        val divider = Paragraph("----------------------------------------", normalFont)
                        divider.alignment = Paragraph.ALIGN_CENTER
                        document.add(divider)
                        i++
                        continue
                    }

                    // Process headers
                    if (line.startsWith("# ")) {
                        // Headers use sizes 18, 16 and 14 for one, two and three "#" marks.
                        document.add(Paragraph(line.substring(2), headerFont))
                        i++
                        continue
                    } else if (line.startsWith("## ")) {
                        document.add(Paragraph(line.substring(3), subHeaderFont))
                        i++
                        continue
                    } else if (line.startsWith("### ")) {
                        document.add(Paragraph(line.substring(4), smallHeaderFont))
                        i++
                        continue
                    }

                    // Process lists
                    if (line.startsWith("- ") ||
                        line.startsWith("* ") ||
                        line.startsWith("• ")) {
                        val bulletItem = when {
                            // Every marker becomes "• ", so the PDF shows one bullet style.
                            line.startsWith("• ") -> "• " + line.substring(2)
                            line.startsWith("- ") || line.startsWith("* ") -> "• " + line.substring(2)
                            else -> "• $line"
                        }
                        // The combined backslash-ampersand sequence is replaced before the double
                        // backslash, so that step cannot split it.
                        document.add(Paragraph(bulletItem.replace("\\&\\\\", "&").replace("\\\\", "\\"), normalFont))
                        i++
                        continue
                    }

                    // Process empty lines
                    if (line.isEmpty()) {
                        // A one-space paragraph takes the place of the blank line as vertical
                        // space.
                        document.add(Paragraph(" ", normalFont))
                        i++
                        continue
                    }

                    // Normal text
                    document.add(Paragraph(line.replace("\\&\\\\", "&").replace("\\\\", "\\"), normalFont))
                    i++
                } catch (e: Exception) {
                    // Skip lines that fail to render
                    i++
                }
            }

            // The document is closed before the temp file is checked, so the size check sees the
            // finished PDF.
            document.close()
            outputStream.close()

            // A missing or zero-length temp file is treated as a failure. copyTo with true
            // replaces any file of the same name in Downloads.
            if (tempFile.exists() && tempFile.length() > 0) {
                tempFile.let { temp ->
                    temp.copyTo(outputFile, true)
                }
                onSuccess?.invoke(outputFile.absolutePath)


            } else {
                // Thrown into the catch below so it reaches onError like any other failure.
                throw Exception("PDF conversion failed: Temporary file not created or empty")
            }
        } catch (e: Exception) {
            // Errors from font loading, streams or the copy are reported here; per-line errors
            // were already skipped above.
            onError?.invoke(e)

        } finally {
            // Clean up temporary files
            if (tempFile?.exists() == true) {
                // Runs after success and after failure alike, so only the Downloads copy remains.
                tempFile.delete()
            }

        }
    }
}
