/*
 * Mutable holder pairing a name string with a byte array.
 */
package doc.named;

public final class NamedBlob {

    public String name;

    public byte[] data;

    public NamedBlob() {
        super();
    }

}
