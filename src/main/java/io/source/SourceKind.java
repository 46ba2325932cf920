/*
 * Enumerates three source kinds: FILE, ASSETS and RESOURCES.
 */
package io.source;

public enum SourceKind {

    FILE,

    ASSETS,

    RESOURCES;
}
