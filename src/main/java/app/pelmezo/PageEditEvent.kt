package app.pelmezo

/** One-shot events of the page editor, sent by its view model and shown by PageEditEventHandler. */
sealed class PageEditEvent

/** AI crop corners were found for the current page. */
object PelmeZoEvent : PageEditEvent()

/** The AI crop was applied to every page. */
object ApplyAllEvent : PageEditEvent()

/** Asks whether to run the AI crop on the page at pageIndex. */
data class CropDialogEvent(val pageIndex: Int) : PageEditEvent()

object PageDeletedEvent : PageEditEvent()

object CannotDeleteLastPageEvent : PageEditEvent()
