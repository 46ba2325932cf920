/*
 * Externalizable carrier that writes a Uuid's two halves as longs and turns back into a Uuid when
 * read.
 */
package app.uuid

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

// Serialized form of Uuid
public class UuidProxy : Externalizable {
    @JvmField
    public var mostSigBits: Long = 0

    @JvmField
    public var leastSigBits: Long = 0

    /**
     * An all-zero value resolves to the shared NIL instance.
     */
    private fun readResolve(): Any = when {
        mostSigBits == 0L && leastSigBits == 0L -> Uuid.NIL
        else -> Uuid(mostSigBits, leastSigBits)
    }

    /**
     * The write order, high half then low, must match readExternal.
     */
    override fun writeExternal(output: ObjectOutput): Unit = output.run {
        writeLong(mostSigBits)
        writeLong(leastSigBits)
    }

    override fun readExternal(input: ObjectInput): Unit = input.run {
        mostSigBits = readLong()
        leastSigBits = readLong()
    }

    private companion object {
        const val serialVersionUID = 0L
    }
}
