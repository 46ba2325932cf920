/*
 * Gathers small stateless helpers for integer rotate-and-add mixing, floating-point arithmetic,
 * string and builder concatenation, map insertion and releasing resources by type. Each method
 * works only on its arguments, and no state is shared between calls. Builder and map helpers
 * change the objects passed in.
 */
package app.util

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import org.xml.sax.Attributes
import schema.types.BarClickListener
import xml.AttributeKind
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.math.ec.ECFieldElement

object ValueHelper {

    /**
     * Sums wrap on overflow, and rotateLeft uses only the low five bits of c. For example, a=1,
     * b=1, c=31, d=0 gives 2 rotated left by 31, which is 1.
     */
    fun hashAddInt(a: Int, b: Int, c: Int, d: Int): Int {
        return Integer.rotateLeft(a + b, c) + d
    }

    fun hashAddFive(a: Int, b: Int, c: Int, d: Int, e: Int): Int {
        return Integer.rotateLeft(a + b + c, d) + e
    }

    /**
     * Each call stores a new KeyParser and replaces any parser already mapped to key.
     */
    fun putKey21(map: HashMap<ASN1ObjectIdentifier, keyparse.KeyParser>, key: ASN1ObjectIdentifier): Unit {
        map[key] = keyparse.KeyParser(21)
    }

    fun putKey22(map: HashMap<ASN1ObjectIdentifier, keyparse.KeyParser>, key: ASN1ObjectIdentifier): Unit {
        map[key] = keyparse.KeyParser(22)
    }

    fun scaleAndOffset(v: Double, u: Double, mu: Double, mv: Double): Double {
        return v * u + mu + mv
    }

    fun multiplyDivide(v: Float, u: Float, mu: Float, mv: Float): Float {
        // Evaluates as ((v*u)/mu)*mv, so 2, 3, 4, 5 gives 7.5. In float, mu=0 yields Infinity or
        // NaN and does not throw.
        return v * u / mu * mv
    }

    fun sumAndReduce(v: Int, u: Int, mu: Int, mv: Int): Int {
        // Same mixing as rotateSum, without the final addition.
        return Integer.rotateLeft(v + u + mu, mv)
    }

    // Rotates the sum left by mv bits, then adds w.
    fun rotateSum(v: Int, u: Int, mu: Int, mv: Int, w: Int): Int {
        val sum = v + u + mu
        // Shift counts are masked to five bits, so mv=0 makes ushr 32 act as ushr 0 and the result
        // is still the plain sum. For example, v=1, u=0, mu=0, mv=1, w=0 gives 2.
        return w + ((sum shl mv) or (sum ushr (32 - mv)))
    }

    fun lengthPlus(v: Int, u: Int, k: String): Int {
        // length counts UTF-16 code units, so a surrogate pair adds 2.
        return k.length + v + u
    }

    fun attributeOrdinal(v: Attributes, u: Int): Int {
        return AttributeKind.fromString(v.getLocalName(u)).ordinal
    }

    fun getFromEnd(v: Int, u: List<*>): Any? {
        // v=1 returns the last element. v=0 or v greater than the size gives an out-of-range index
        // and throws.
        return u[u.size - v]
    }

    fun appendExceptionMessage(v: Exception, u: StringBuilder): String {
        // A null message is appended as the text "null". The caller's builder keeps the appended
        // text.
        u.append(v.message)
        return u.toString()
    }

    @JvmStatic fun concat2(v: String, u: String): String {
        return v + u
    }

    @JvmStatic fun concat3(v: String, u: String, mu: String): String {
        return v + u + mu
    }

    @JvmStatic fun concat4(v: String, u: String, mu: String, mv: String): String {
        return v + u + mu + mv
    }

    @JvmStatic fun concat5(v: String, u: String, mu: String, mv: String, w: String): String {
        return v + u + mu + mv + w
    }

    fun appendIntAndString(v: StringBuilder, u: Int, mu: String): String {
        // Appends the string before the number, reversing the parameter order: builder "x", u=5,
        // mu="a" gives "xa5".
        v.append(mu)
        v.append(u)
        return v.toString()
    }

    fun concatBuilder(v: StringBuilder, u: String): String {
        // u is placed before v's contents, so v="b", u="a" gives "ab". v itself is not modified.
        val builder = StringBuilder(u)
        builder.append(v)
        return builder.toString()
    }

    @JvmStatic fun newBuilderWithLong(v: Long, u: String, mu: String): StringBuilder {
        // Produces u, then v, then mu: 42, "id=", ";" builds "id=42;".
        val builder = StringBuilder(u)
        builder.append(v)
        builder.append(mu)
        return builder
    }

    fun newBuilderConcat(v: String, u: String, mu: String, mv: String, w: String): StringBuilder {
        val builder = StringBuilder(v)
        builder.append(u)
        builder.append(mu)
        builder.append(mv)
        builder.append(w)
        return builder
    }

    fun chainTriple(v: ECFieldElement, u: ECFieldElement, mu: ECFieldElement): ECFieldElement {
        // Computes v squared plus u plus mu in the field of the elements.
        return v.square().add(u).add(mu)
    }

    fun putCharPair(mu: Char, v: HashMap<String, Char>, u: String, w: Char, mv: String): Unit {
        // If u equals mv, the second write wins and the key maps to w.
        v[u] = mu
        v[mv] = w
    }

    fun putIntPair(mu: Int, v: HashMap<String, Int>, u: String, w: Int, mv: String): Unit {
        v[u] = mu
        v[mv] = w
    }

    // Releases the given resource in the way its type requires; anything else is rejected.
    fun closeResource(v: AutoCloseable?) {
        // Any non-null argument matches the first branch and is closed. A null argument reaches
        // else and throws IllegalArgumentException.
        when (v) {
            is AutoCloseable -> {
                v.close()
            }
            is ExecutorService -> {
                // The common pool is left running. Other executors are shut down and awaited in
                // one-day waits until terminated.
                if (v !== ForkJoinPool.commonPool()) {
                    var interrupted: Boolean? = false
                    if (!v.isTerminated) {
                        v.shutdown()
                        while (true) {
                            try {
                                if (v.awaitTermination(1, TimeUnit.DAYS)) {
                                } else {
                                    continue
                                }
                                break
                            } catch (e: InterruptedException) {
                                // On the first interrupt, running tasks are cancelled with
                                // shutdownNow, and the wait then continues.
                                if (interrupted == false) {
                                    v.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                    }
                    if (interrupted == true) {
                        // Restores the interrupt status that catching InterruptedException
                        // cleared.
                        Thread.currentThread().interrupt()
                    }
                }
            }
            is TypedArray -> {
                v.recycle()
            }
            is MediaMetadataRetriever -> {
                v.release()
            }
            is MediaDrm -> {
                v.release()
            }
            else -> throw IllegalArgumentException()
        }
    }

    fun appendClassName(v: Class<*>, u: StringBuffer, mu: String) {
        // Class.name gives binary names, such as Outer$Inner for nested classes.
        u.append(v.name)
        u.append(mu)
    }

    fun validateStrings(v: String, u: String, mu: String, mv: String, w: String) {
        // The strings are checked in argument order, so if one call throws, the later ones are not
        // checked.
        BarClickListener.validate(v)
        BarClickListener.validate(u)
        BarClickListener.validate(mu)
        BarClickListener.validate(mv)
        BarClickListener.validate(w)
    }

    fun appendThree(v: String, u: String, mu: String, mv: StringBuilder) {
        mv.append(v)
        mv.append(u)
        mv.append(mu)
    }

    fun putKey18(v: HashMap<ASN1ObjectIdentifier, keyparse.KeyParser>, u: ASN1ObjectIdentifier): Unit {
        v[u] = keyparse.KeyParser(18)
    }

    fun checkedDispatch(v: filter.Filter, u: String, mu: entry.Entry, mv: String, w: entry.Entry): Boolean {
        // The result depends only on v and w. u, mu and mv are not read.
        return v.accepts(w)
    }

    fun scaleAddScale(v: Double, u: Double, mu: Double, mv: Double): Double {
        // Evaluates as (v*u + mu)*mv, so 2, 3, 1, 4 gives 28.
        return (v * u + mu) * mv
    }
}
