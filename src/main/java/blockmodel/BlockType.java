package blockmodel;

/** Kind of a block on a page of the native PDF editor: meta[0] == 0 is text, any other value an image. */
public enum BlockType {
    Text,
    Image
}
