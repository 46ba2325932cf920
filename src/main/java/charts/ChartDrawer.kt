package charts

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.zip.ZipInputStream
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Draws the OOXML chart of an HWP OLE object (its OOXMLChartContents stream: the chart part's XML,
 * or a package holding it) into a box of a canvas: pie charts as slices, line charts as lines,
 * every other kind as grouped bars, one colour per series (per point for a pie).
 */
object ChartDrawer {
    private val PALETTE = intArrayOf(
        Color.rgb(68, 114, 196), Color.rgb(237, 125, 49), Color.rgb(165, 165, 165),
        Color.rgb(255, 192, 0), Color.rgb(91, 155, 213), Color.rgb(112, 173, 71)
    )

    @JvmStatic
    fun draw(input: InputStream, canvas: Canvas, left: Int, top: Int, width: Int, height: Int, paint: Paint) {
        val bytes = chartXml(input.readBytes()) ?: return
        val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        val root = factory.newDocumentBuilder().parse(ByteArrayInputStream(bytes)).documentElement
        val plotArea = root.getElementsByTagNameNS("*", "plotArea").item(0) as Element? ?: return
        val chartKind = (0 until plotArea.childNodes.length).map { plotArea.childNodes.item(it) }
            .filterIsInstance<Element>().map { it.localName }.firstOrNull { it.endsWith("Chart") } ?: return
        val series = plotArea.getElementsByTagNameNS("*", "ser").let { list ->
            (0 until list.length).map { values(list.item(it) as Element) }
        }.filter { it.isNotEmpty() }
        if (series.isEmpty()) return
        val box = RectF(left.toFloat(), top.toFloat(), (left + width).toFloat(), (top + height).toFloat())
        paint.style = Paint.Style.FILL
        when {
            chartKind.startsWith("pie") || chartKind.startsWith("doughnut") -> {
                val points = series[0]
                val total = points.sumOf { Math.abs(it) }.toFloat()
                if (total == 0f) return
                val side = minOf(box.width(), box.height())
                val oval = RectF(box.centerX() - side / 2, box.centerY() - side / 2, box.centerX() + side / 2, box.centerY() + side / 2)
                var start = -90f
                points.forEachIndexed { i, v ->
                    val sweep = Math.abs(v).toFloat() / total * 360f
                    paint.color = PALETTE[i % PALETTE.size]
                    canvas.drawArc(oval, start, sweep, true, paint)
                    start += sweep
                }
            }
            else -> {
                val max = maxOf(series.maxOf { s -> s.maxOf { it } }, 0.0)
                val min = minOf(series.minOf { s -> s.minOf { it } }, 0.0)
                val range = (max - min).takeIf { it > 0 } ?: 1.0
                val zeroY = box.bottom - ((0 - min) / range * box.height()).toFloat()
                val count = series.maxOf { it.size }
                val slot = box.width() / count
                series.forEachIndexed { s, points ->
                    paint.color = PALETTE[s % PALETTE.size]
                    if (chartKind.startsWith("line")) {
                        paint.strokeWidth = 2f
                        for (i in 1 until points.size) {
                            canvas.drawLine(
                                box.left + slot * (i - 0.5f), box.bottom - ((points[i - 1] - min) / range * box.height()).toFloat(),
                                box.left + slot * (i + 0.5f), box.bottom - ((points[i] - min) / range * box.height()).toFloat(), paint
                            )
                        }
                    } else {
                        val barWidth = slot * 0.8f / series.size
                        points.forEachIndexed { i, v ->
                            val x = box.left + slot * i + slot * 0.1f + barWidth * s
                            val y = box.bottom - ((v - min) / range * box.height()).toFloat()
                            canvas.drawRect(x, minOf(y, zeroY), x + barWidth, maxOf(y, zeroY), paint)
                        }
                    }
                }
            }
        }
    }

    /** The numbers of a series' values (c:val), in point order; a point without a number is 0. */
    private fun values(series: Element): List<Double> {
        val value = series.getElementsByTagNameNS("*", "val").item(0) as Element? ?: return emptyList()
        val points = value.getElementsByTagNameNS("*", "pt")
        return (0 until points.length).map { (points.item(it) as Element).textContent.trim().toDoubleOrNull() ?: 0.0 }
    }

    /** The chart part's XML: the bytes themselves, or the first chart part of a zip package. */
    private fun chartXml(bytes: ByteArray): ByteArray? {
        if (bytes.size < 2 || bytes[0] != 'P'.code.toByte() || bytes[1] != 'K'.code.toByte()) return bytes
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: return null
                if (entry.name.contains("chart") && entry.name.endsWith(".xml") && !entry.name.contains("_rels")) {
                    return zip.readBytes()
                }
            }
        }
    }
}
