package layout;

/**
 * The header part's own attributes (hh:head): the format version it was written with and the
 * number of sections it announces.
 */
public final class HeaderState {
    public String version;
    public int sectionCount;

    public void copyFrom(HeaderState other) {
        version = other.version;
        sectionCount = other.sectionCount;
    }
}
