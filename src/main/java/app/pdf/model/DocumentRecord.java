package app.pdf.model;

/**
 * Plain mutable holder without equals or hashCode, so instances compare by identity.
 */
public final class DocumentRecord implements items.ListEntry {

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
    // Columns of the document table (DocumentDao); starred is its isFavorite column.
    public int id;
    public String title;
    public long timeCreate;
    public long timeAccess;
    public boolean isRecent;
    public boolean isExist;
    public boolean isLock;
    public int thumbLock;

    /** The search tabs order their files by this, newest first (SortComparator kinds 9 to 12 and 20). */
    @Override
    public long getSortValue() {
        return lastModified;
    }
}
