// Stand-in for the crash reporter's holder of its controller (Firebase Crashlytics is not served).

package crash;

public final class DocumentHolder {
    public final AnnotationStore store;

    public DocumentHolder(AnnotationStore store) {
        this.store = store;
    }
}
