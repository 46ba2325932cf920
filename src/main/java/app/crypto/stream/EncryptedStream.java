package app.crypto.stream;

import archive.PackageReader;
import archive.ZipFileEntry;

import org.apache.poi.util.LittleEndian;

import ole.directory.Entry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import matrix.MatrixUtils;

import source.SourceStream;

import document.style.ParaShape;

import app.tools.ViewportState;

import app.version.Version;

public final class EncryptedStream {
    public InputStream input;
    public long length = 0;
    public long position = 0;
    public Version storage;
    public final ViewportState header = new ViewportState();
    public long chunkOffset = 0;
    public ParaShape state = null;
    public ShapeMerge adjustments = null;

    public EncryptedStream() {
    }

    public static EncryptedStream open(ZipFileEntry lZipFileEntry, boolean isCompressed, boolean isEncryptKey, Version lFileStorage) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SourceStream lStreamReader = new SourceStream(lZipFileEntry);
        PackageReader lPackageReader = lStreamReader.reader;

        Entry lZipInfo2 = lZipFileEntry.entry;
        InputStream lInputStream = lStreamReader;
        
        if (isEncryptKey) {
            byte[] b1 = new byte[4];
            lPackageReader.read(b1, 0, 4);

            byte[] b2 = new byte[256];
            lPackageReader.read(b2, 0, 256);

            // The key block is scrambled with a linear congruential generator seeded by its first four bytes
            int lSeed = LittleEndian.getInt(new byte[]{b2[0], b2[1], b2[2], b2[3]}, 0);
            int lSize = 0;
            int lKey2 = 0;

            for (int i = 0; i < 256; i++) {
                if (lSize == 0) {
                    lKey2 = 214013 * lSeed + 2531011;
                    lSeed = 214013 * lKey2 + 2531011;
                    lSize = (lSeed >> 16 & 0xF) + 1;
                    lKey2 = (byte) (lKey2 >> 16 & 0xFF);
                }

                if (i >= 4)
                    b2[i] ^=(byte) lKey2;
                lSize--;
            }

            int lAddr1 = b2[0] & 0xF;
            byte[] lKey = Arrays.copyOfRange(b2, 4 + lAddr1, lAddr1 + 20);

            SecretKeySpec lKeySpec = new SecretKeySpec(lKey, "AES");
            Cipher lCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            lCipher.init(Cipher.DECRYPT_MODE, lKeySpec);
            lInputStream = new CipherInputStream(lInputStream, lCipher);
        }

        if (isCompressed) {
            try {
                InputStream lInputStream2 = new InflaterInputStream(lInputStream, new Inflater(true));
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] buf = new byte[0x4000];
                while (true) {
                    int i = lInputStream2.read(buf, 0, buf.length);
                    if (i == -1) break;
                    bout.write(buf, 0, i);
                }
                byte[] result = bout.toByteArray();
                return new EncryptedStream(new ByteArrayInputStream(result), result.length, lFileStorage);
            } catch (Exception e) {
                return new EncryptedStream(lInputStream, lZipInfo2.streamSize.value, lFileStorage);
            }
        } else {
            return new EncryptedStream(lInputStream, lZipInfo2.streamSize.value, lFileStorage);
        }
    }

    public EncryptedStream(final InputStream pInputStream, int length, Version storage) {
        this.input = pInputStream;
        this.length = length;
        this.storage = storage;
    }

    public void readFully(byte[] b) {
        try {
            this.input.read(b);
            this.position += b.length;
            this.chunkOffset += b.length;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public boolean atChunkEnd() {
        return this.chunkOffset >= this.header.timestamp;
    }

    public boolean atEnd() {
        return this.position >= this.length;
    }

    public boolean atChunkStart() {
        return this.chunkOffset == 0;
    }

    public void readFloat() {
        byte[] data = new byte[4];
        readFully(data);
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        buffer.getFloat();
    }

    public byte[] readBinary() {
        int size = readUnsignedShort();
        if (size > 0) {
            final byte[] bytes = new byte[size * 2];
            this.readFully(bytes);
            return bytes;
        } else {
            return null;
        }
    }

    public ViewportState readHeader() {
        if (this.atEnd()) {
            this.header.offsetX = 0;
            this.header.offsetY = 0;
            this.header.timestamp = 0;
        } else {
            // Bits 0-9, 10-19 and 20-31 of the header word; 0xFFF in the last field means a full value follows
            final long ref = this.readLong();
            this.header.offsetX = (short) MatrixUtils.extractBits(0, 9, ref);
            this.header.offsetY = (short) MatrixUtils.extractBits(10, 19, ref);
            this.header.timestamp = (short) MatrixUtils.extractBits(20, 31, ref);
            if (this.header.timestamp == 0xFFF)
                this.header.timestamp = this.readLong();
        }

        this.chunkOffset = 0;
        return this.header;
    }

    public byte readByte() {
        byte[] data = new byte[1];
        readFully(data);
        return data[0];
    }

    public short readShort() {
        byte[] data = new byte[2];
        this.readFully(data);
        final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort();
    }

    public int readInt() {
        byte[] data = new byte[4];
        this.readFully(data);
        final ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }

    public short readByteAsShort() {
        byte[] data = new byte[1];
        this.readFully(data);
        final ByteBuffer buffer = ByteBuffer.wrap(new byte[]{data[0], 0}).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getShort();
    }

    public int readUnsignedShort() {
        byte[] data = new byte[2];
        this.readFully(data);
        final ByteBuffer buffer = ByteBuffer.wrap(new byte[]{data[0], data[1], 0, 0}).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }

    public long readLong() {
        byte[] data = new byte[4];
        this.readFully(data);
        final ByteBuffer buffer = ByteBuffer.wrap(new byte[]{data[0], data[1], data[2], data[3], 0, 0, 0, 0}).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getLong();
    }

    public String readString() {
        final int count = readUnsignedShort();
        if (count > 0) {
            byte[] bytes = new byte[count * 2];
            readFully(bytes);
            return new String(bytes, 0, bytes.length, StandardCharsets.UTF_16LE);
        } else
            return null;
    }

    public void skipRemaining() {
        final long remaining = this.header.timestamp - this.chunkOffset;
        if (remaining > 0L)
            readFully(new byte[(int) remaining]);
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
