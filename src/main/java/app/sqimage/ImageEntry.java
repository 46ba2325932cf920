package app.sqimage;

import app.delegate.TypedDelegate;

/**
 * One binary item of an HWPX package (BinData/...): its item id, MIME type and bytes (held in
 * data.target as a byte array).
 */
public class ImageEntry {
    public String name;
    public String mimeType;
    public TypedDelegate data;
}
