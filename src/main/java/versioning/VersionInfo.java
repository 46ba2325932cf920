package versioning;

/**
 * Version numbers of an HWPX document's version element.
 */
public final class VersionInfo {
}
