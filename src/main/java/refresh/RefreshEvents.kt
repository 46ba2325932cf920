package refresh

// EventBus events of the v3 home screen's document list.

/** The document list was refreshed. */
class ListRefreshedEvent

/** The stored documents are to be scanned again. */
class ReloadDocumentsEvent
