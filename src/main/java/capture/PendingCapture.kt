package capture

import android.os.Handler
import app.alltools.ScanResultHandler
import app.dispatch2.DispatchRunnable
import java.util.function.Consumer

/**
 * One capture request of the scanner camera: set up by the capture button, then filled with the
 * focus corners and the result handler by DocumentCameraView.capture. enabled asks for the
 * 1080-wide cropped preview rather than the plain bitmap.
 */
class PendingCapture {
    @JvmField var enabled = false
    @JvmField var centerX = 0
    @JvmField var centerY = 0
    @JvmField var payload: Any? = null
    @JvmField var tag: Any? = null
    @JvmField var corners: IntArray? = null
    @JvmField var result: ScanResultHandler? = null

    /** Posts to handler: the consumer receives the result handler, then andThen runs if given. */
    fun dispatch(handler: Handler, consumer: Consumer<*>, andThen: Runnable?) {
        handler.post(DispatchRunnable(10, this, consumer, andThen))
    }
}
