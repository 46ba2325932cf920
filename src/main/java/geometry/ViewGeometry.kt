package geometry

import android.graphics.RectF
import android.view.View

/** Moves rectangles between the coordinate spaces of two views of one window. */
object ViewGeometry {
    /** [rect] in [from]'s coordinates, as a new rect in [to]'s coordinates; a null rect maps as empty. */
    @JvmStatic
    fun mapRect(from: View, to: View, rect: RectF?): RectF {
        val fromLocation = IntArray(2)
        val toLocation = IntArray(2)
        from.getLocationInWindow(fromLocation)
        to.getLocationInWindow(toLocation)
        val result = RectF(rect ?: RectF())
        result.offset((fromLocation[0] - toLocation[0]).toFloat(), (fromLocation[1] - toLocation[1]).toFloat())
        return result
    }
}
