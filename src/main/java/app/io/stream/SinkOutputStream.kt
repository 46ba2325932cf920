/*
 * Adapts one OutputStream to one of several byte consumers chosen by type: 0 a Mac, 1 a Bouncy
 * Castle Digest, 2 a MessageDigest, 3 a FileOutputStream, 4 a Signature, 5 an okio Buffer, and 6
 * or any other value a BufferedSink. Every write, flush and close switches on type and casts
 * target, so target must already hold the matching object. The primary constructor leaves target
 * null. The MAC, digest and signature types only feed update calls, so flush and close do nothing
 * for them beyond the OutputStream defaults.
 */
package app.io.stream

import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.security.MessageDigest
import java.security.Signature
import java.security.SignatureException
import javax.crypto.Mac
import okio.Buffer
import okio.BufferedSink
import org.bouncycastle.crypto.Digest

class SinkOutputStream(val type: Int) : OutputStream() {
    /**
     * Set by the secondary constructors or by the caller after construction. A null or wrongly
     * typed value fails at the first call that casts it.
     */
    var target: Any? = null

    constructor(byteSink: BufferedSink, i: Int) : this(i) {
        this.target = byteSink
    }

    /**
     * Always type 3, so this stream only uses the file branches.
     */
    constructor(fileOutputStream: FileOutputStream) : this(3) {
        this.target = fileOutputStream
    }

    override fun close() {
        when (type) {
            // Close leaves the file stream and the buffer open. Only type 6 closes what it wraps.
            3, 5 -> return
            6 -> (target as BufferedSink).close()
            else -> super.close()
        }
    }

    override fun flush() {
        when (type) {
            3 -> (target as FileOutputStream).flush()
            5 -> return
            6 -> {
                val bufferingSink = target as BufferedSink
                // Flushing a closed sink is skipped without error, while writing to one throws.
                if (bufferingSink.isOpen) {
                    bufferingSink.flush()
                }
            }
            else -> super.flush()
        }
    }

    override fun toString(): String {
        return when (type) {
            5 -> (target as Buffer).toString() + ".outputStream()"
            6 -> (target as BufferedSink).toString() + ".outputStream()"
            else -> super.toString()
        }
    }

    override fun write(i: Int) {
        when (type) {
            0 -> (target as Mac).update(i.toByte())
            1 -> (target as Digest).update(i.toByte())
            2 -> (target as MessageDigest).update(i.toByte())
            3 -> (target as FileOutputStream).write(i)
            4 -> {
                try {
                    (target as Signature).update(i.toByte())
                } catch (signatureException: SignatureException) {
                    // SignatureException is not an IOException, so it is wrapped to keep within
                    // the OutputStream contract. The array overloads do the same.
                    throw IOException(signatureException.message, signatureException)
                }
            }
            5 -> (target as Buffer).writeByte(i)
            else -> {
                val bufferingSink = target as BufferedSink
                if (!bufferingSink.isOpen) {
                    throw IOException("closed")
                }
                // The byte goes into the sink's own buffer, and emitCompleteSegments passes on
                // only full segments. A partial tail waits for flush or close.
                bufferingSink.buffer.writeByte(i.toByte().toInt())
                bufferingSink.emitCompleteSegments()
            }
        }
    }

    override fun write(bArr: ByteArray) {
        when (type) {
            0 -> (target as Mac).update(bArr, 0, bArr.size)
            1 -> {
                val digestSink = target as Digest
                digestSink.update(bArr, 0, bArr.size)
            }
            2 -> (target as MessageDigest).update(bArr)
            3 -> (target as FileOutputStream).write(bArr)
            4 -> {
                try {
                    (target as Signature).update(bArr)
                } catch (signatureException: SignatureException) {
                    throw IOException(signatureException.message, signatureException)
                }
            }
            else -> super.write(bArr)
        }
    }

    override fun write(bArr: ByteArray, i: Int, i2: Int) {
        when (type) {
            // i is the offset and i2 the byte count, passed unchanged to every target.
            0 -> (target as Mac).update(bArr, i, i2)
            1 -> (target as Digest).update(bArr, i, i2)
            2 -> (target as MessageDigest).update(bArr, i, i2)
            3 -> (target as FileOutputStream).write(bArr, i, i2)
            4 -> {
                try {
                    (target as Signature).update(bArr, i, i2)
                } catch (signatureException: SignatureException) {
                    throw IOException(signatureException.message, signatureException)
                }
            }
            5 -> (target as Buffer).write(bArr, i, i2)
            else -> {
                val bufferingSink = target as BufferedSink
                if (!bufferingSink.isOpen) {
                    throw IOException("closed")
                }
                bufferingSink.buffer.write(bArr, i, i2)
                bufferingSink.emitCompleteSegments()
            }
        }
    }
}
