/*
 * Fields query2 can sort by; each maps to one MediaStore column.
 */
package filebrowser;

public enum SortField {
    FILE_NAME,
    FILE_PATH,
    FILE_SIZE,
    MIME_TYPE,
    DATE_MODIFY,
}
