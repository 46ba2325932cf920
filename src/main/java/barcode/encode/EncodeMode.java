/*
 * Encoding mode constants: AUTO plus the text, byte and numeric modes.
 */
package barcode.encode;

public enum EncodeMode {
    AUTO,
    TEXT,
    BYTE,
    NUMERIC
}
