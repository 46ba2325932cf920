package share;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Puts a share intent's streams into its ClipData as well, so that the read grant reaches every
 * uri, not only the first.
 */
public final class UriGrantHelper {
    private UriGrantHelper() {
    }

    public static void addStreamClipData(Intent intent, List<Uri> uris) {
        ClipData clipData = new ClipData(null, new String[]{intent.getType() != null ? intent.getType() : "*/*"},
                new ClipData.Item(uris.get(0)));
        for (int i = 1; i < uris.size(); i++) {
            clipData.addItem(new ClipData.Item(uris.get(i)));
        }
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
