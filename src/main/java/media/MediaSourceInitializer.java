package media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

/**
 * Points a media extractor or metadata retriever at a source whose type the implementation knows.
 */
public interface MediaSourceInitializer {
    void setExtractorSource(MediaExtractor mediaExtractor, Object source);

    void setRetrieverSource(MediaMetadataRetriever mediaMetadataRetriever, Object source);
}
