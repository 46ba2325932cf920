package mu.bruno.lib.imagepicker.model

import android.net.Uri

/** An image or video of the gallery; the picker lists the newest first (dateAddedSecond). */
class Media(val uri: Uri, val dateAddedSecond: Long)
