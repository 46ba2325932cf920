package boxed

import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical

/** Told when a [BoxedVertical] slider is dragged: its start, each new value and its end. */
interface BoxedPointsListener {
    fun onPointsChanged(vertical: BoxedVertical, points: Int)

    fun onStartTrackingTouch(vertical: BoxedVertical)

    fun onStopTrackingTouch(vertical: BoxedVertical)
}
