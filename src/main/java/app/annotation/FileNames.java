package app.annotation;

/**
 * File-name settings shared by the file lists: SortComparator kind 5 compares only the first
 * prefixLength characters of each name.
 */
public final class FileNames {
    public static int prefixLength;
}
