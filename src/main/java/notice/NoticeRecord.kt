package notice

import java.lang.ref.WeakReference

/** A shown or queued notice bar for AnnotationManager's mode 15: its bar, how long it stays, and whether its timer is paused. */
class NoticeRecord(@JvmField var duration: Int, bar: Any?) {
    @JvmField
    val callbackRef: WeakReference<Any?> = WeakReference(bar)

    @JvmField
    var paused: Boolean = false
}
