package remote;

/**
 * A listener of AnnotationHistory's config update stream: released when the stream fails or the
 * server turns the feature off, so it stops waiting for updates.
 */
public interface DocumentHolder {
    void release();
}
