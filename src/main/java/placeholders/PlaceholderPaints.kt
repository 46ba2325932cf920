package placeholders

import android.graphics.Color
import android.graphics.Paint

/** Paints for what stands in place of content that could not be drawn. */
object PlaceholderPaints {
    /** Fills the area of an embedded object that failed to draw: light red, so it shows. */
    @JvmField
    val ERROR_FILL = Paint().apply {
        style = Paint.Style.FILL
        color = Color.argb(64, 255, 0, 0)
    }
}
