package mappers;

import com.briteto.pdfreader.pdfviewer.cloud.model.Data;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a cloud API reply, chosen by kind. Kind 21 (CloudIntroActivity's token refresh): a Data
 * reply to the payload it carries.
 */
public final class ResponseMapper implements Function<Object, Object> {
    public final int kind;

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 21:
            default:
                return ((Data<?>) value).getData();
        }
    }
}
