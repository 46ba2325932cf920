/*
 * A 128-bit identifier held as two longs, ordered as unsigned numbers and printed in the
 * hyphenated 8-4-4-4-12 layout. Java serialization goes only through UuidProxy: writeReplace swaps
 * in a proxy, and readObject rejects direct streams.
 */
package app.uuid

import app.util.CompatUtils
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

public class Uuid(mostSigBits: Long, leastSigBits: Long) :
    Comparable<Uuid>, Serializable {
    public val mostSigBits: Long
    public val leastSigBits: Long

    // Serialized through UuidProxy
    private fun writeReplace(): Any = UuidProxy().apply {
        mostSigBits = this@Uuid.mostSigBits
        leastSigBits = this@Uuid.leastSigBits
    }

    /**
     * Any stream that encodes Uuid itself instead of the proxy fails here.
     */
    @Throws(InvalidObjectException::class)
    private fun readObject(stream: ObjectInputStream?): Unit =
        throw InvalidObjectException("Deserialization is supported via proxy only")

    /**
     * Unsigned comparison with the high half first: a mostSigBits of -1 sorts after 1 because it
     * reads as all ones.
     */
    override operator fun compareTo(other: Uuid): Int = when {
        mostSigBits != other.mostSigBits -> java.lang.Long.compareUnsigned(mostSigBits, other.mostSigBits)
        else -> java.lang.Long.compareUnsigned(leastSigBits, other.leastSigBits)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Uuid -> false
        else -> mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
    }

    /**
     * Both halves feed the xor, so equal UUIDs always give equal hashes.
     */
    override fun hashCode(): Int = (mostSigBits xor leastSigBits).hashCode()
    /**
     * Hyphens at bytes 8, 13, 18 and 23 split the 36 bytes into blocks of 8, 4, 4, 4 and 12
     * characters.
     */
    override fun toString(): String = ByteArray(36).apply {
        CompatUtils.encodeBlock(mostSigBits, 0, 0, 4, this)
        this[8] = '-'.code.toByte()
        CompatUtils.encodeBlock(mostSigBits, 9, 4, 6, this)
        this[13] = '-'.code.toByte()
        CompatUtils.encodeBlock(mostSigBits, 14, 6, 8, this)
        this[18] = '-'.code.toByte()
        CompatUtils.encodeBlock(leastSigBits, 19, 0, 2, this)
        this[23] = '-'.code.toByte()
        CompatUtils.encodeBlock(leastSigBits, 24, 2, 8, this)
    }.let { String(it, Charsets.US_ASCII) }

    init {
        this.mostSigBits = mostSigBits
        this.leastSigBits = leastSigBits
    }

    public companion object {
        @JvmField
        public val NIL: Uuid = Uuid(0L, 0L)
    }
}
