package app.util;

import com.ixronia.mediapicker.model.Album;

import java.util.Collection;
import java.util.function.Function;

/**
 * The steps of a media grid's stream over its albums, chosen by kind: kind 2 gives an album's media
 * list, any other kind streams a collection (the flatMap step over those lists).
 */
public final class StreamFunction implements Function {
    // Picks which step apply() runs
    public final int kind;

    public StreamFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 2:
                return ((Album) obj).mediaList;
            default:
                return ((Collection) obj).stream();
        }
    }
}
