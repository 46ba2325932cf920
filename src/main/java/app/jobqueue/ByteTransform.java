/*
 * Two-way byte transform; JobManagerConfig holds one as its cipher next to a separate encrypted
 * flag.
 */
package app.jobqueue;

public interface ByteTransform {
    byte[] encrypt(byte[] data);
    byte[] decrypt(byte[] data);
}
