package filetasks

import java.io.File

/**
 * A request that waits for a file from another task: when the file is ready, its [source] and
 * [file] are set and [onReady] runs.
 */
class SlaveRequest {
    @JvmField var source: FileSource? = null
    @JvmField var file: File? = null
    @JvmField var onReady: Runnable? = null
}
