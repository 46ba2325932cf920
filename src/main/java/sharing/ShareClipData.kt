package sharing

import android.content.ClipData
import android.content.Intent
import android.net.Uri

/** Puts a share intent's streams into its ClipData, so that the read grant reaches the receiving app. */
object ShareClipData {
    @JvmStatic
    fun attachStreams(intent: Intent, streams: ArrayList<Uri>) {
        val clip = ClipData(null, arrayOf(intent.type ?: "*/*"), ClipData.Item(streams[0]))
        for (index in 1 until streams.size) {
            clip.addItem(ClipData.Item(streams[index]))
        }
        intent.clipData = clip
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
