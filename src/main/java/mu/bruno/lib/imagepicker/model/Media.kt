package mu.bruno.lib.imagepicker.model

/** An image or video of the gallery; the picker lists the newest first (dateAddedSecond). */
class Media(val dateAddedSecond: Long)
