package app.core;

/** The component that TaskDispatcher.create makes, for kinds other than 3, 10 and 16, from two of the container's components. */
public final class ConfirmBinding {
    public final ConfirmSheetRunnable sheet;
    public final AnnotationStore store;

    public ConfirmBinding(ConfirmSheetRunnable sheet, AnnotationStore store) {
        this.sheet = sheet;
        this.store = store;
    }
}
