package text;

import java.nio.charset.StandardCharsets;

/** An HWP string as read: UTF-16LE bytes, null when absent. */
public class DocText {
    public byte[] bytes;

    public String getText() {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_16LE);
    }
}
