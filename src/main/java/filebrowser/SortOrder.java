/*
 * Sort direction; query2 treats anything other than ASC as descending.
 */
package filebrowser;

public enum SortOrder {
    ASC,
    DESC
}
