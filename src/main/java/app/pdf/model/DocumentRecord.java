package app.pdf.model;

/**
 * Plain mutable holder without equals or hashCode, so instances compare by identity.
 */
public final class DocumentRecord {

    public String path;
    public String name;
    public long size;
    public long lastModified;
    public int version;
    public boolean locked;
    public boolean encrypted;
    public boolean starred;
    public boolean hidden;
    public int type;

}
