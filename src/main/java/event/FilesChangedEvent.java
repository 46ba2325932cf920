package event;

/** EventBus event: documents were added to or removed from storage, so the file lists reload. */
public class FilesChangedEvent {
}
