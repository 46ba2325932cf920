package events

import java.io.File

// EventBus events of the v3 home screen's document list.

/** A document was marked or unmarked as favorite. */
data class FavoriteChangedEvent(val file: File, val isFavorite: Boolean)

/** A favorite document moved from oldPath to newPath. */
data class FavoritePathChangedEvent(val newPath: String, val oldPath: String)

/** A document appeared on storage. */
data class FileAddedEvent(val file: File)

/** A document's content changed on storage. */
data class FileChangedEvent(val file: File)

/** A document was removed from storage. */
data class FileDeletedEvent(val file: File)

/** A listed document has a new size text. */
data class FileSizeChangedEvent(var path: String = "", var size: String = "")
