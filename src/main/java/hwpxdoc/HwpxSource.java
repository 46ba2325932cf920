package hwpxdoc;

/**
 * The source object that an HwpxObjectWrapper shares between its copies.
 */
public class HwpxSource {
}
