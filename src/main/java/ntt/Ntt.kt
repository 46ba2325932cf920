package ntt

import app.holder.PolyHolder

/** Number-theoretic transform arithmetic of the lattice polynomials (q = 3329, 256 coefficients). */
object Ntt {

    /** 2^16 * 17^bitrev7(i) mod 3329: the powers of the 256th root of unity 17 in Montgomery form. */
    @JvmField
    val zetas: ShortArray = ShortArray(128) { i ->
        var rev = 0
        for (b in 0 until 7) rev = rev or (((i shr b) and 1) shl (6 - b))
        var power = 2285L
        for (n in 0 until rev) power = power * 17 % 3329
        power.toShort()
    }

    /** a * 2^-16 mod 3329, for |a| below 3329 * 2^15; 62209 is 3329^-1 mod 2^16. */
    @JvmStatic
    fun montgomeryReduce(a: Int): Short {
        val u = (a * 62209).toShort()
        return ((a - u * 3329) shr 16).toShort()
    }

    /** Multiplies (a0 + a1 X)(b0 + b1 X) modulo X^2 - zeta into result.data at offset and offset + 1. */
    @JvmStatic
    fun baseMultiply(result: PolyHolder, offset: Int, a0: Short, a1: Short, b0: Short, b1: Short, zeta: Short) {
        val coeffs = result.data as ShortArray
        coeffs[offset] = montgomeryReduce(montgomeryReduce(a1 * b1) * zeta)
        coeffs[offset] = (coeffs[offset] + montgomeryReduce(a0 * b0)).toShort()
        coeffs[offset + 1] = montgomeryReduce(a0 * b1)
        coeffs[offset + 1] = (coeffs[offset + 1] + montgomeryReduce(a1 * b0)).toShort()
    }
}
