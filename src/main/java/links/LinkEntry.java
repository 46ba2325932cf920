package links;

/**
 * One connection of a shape.ObjectLinkLineShape, kept in its linkLines; a copy of the shape gets a
 * fresh entry for each of them.
 */
public final class LinkEntry {
}
