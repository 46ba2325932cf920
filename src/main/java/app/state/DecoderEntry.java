package app.state;

/** One registered decoder: the data class it reads and the resource class it gives (TaskHolder kind 16). */
public final class DecoderEntry<T, R> {
    public final Class<T> dataClass;
    public final Class<R> resourceClass;

    public DecoderEntry(Class<T> dataClass, Class<R> resourceClass) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
    }
}
