package app.json.reader

import app.lexer.JsonTokenizer

/** The shared pool of char buffers that JSON readers hand back when they are done. */
class CharArrayPools {
    /** Total characters held by the pool. */
    @JvmField
    var charsTotal: Int = 0

    /** The pooled buffers. */
    @JvmField
    val arrays: Any = ArrayDeque<CharArray>()

    companion object {
        @JvmField
        val shared = CharArrayPools()
    }
}

object PoolLimits {
    /** The pool keeps buffers while it holds fewer characters than this. */
    const val MAX_CHARS = 1024 * 1024
}

fun tokenDescription(token: Byte): String = when (token.toInt()) {
    1 -> "quotation mark '\"'"
    4 -> "comma ','"
    5 -> "colon ':'"
    6 -> "start of the object '{'"
    7 -> "end of the object '}'"
    8 -> "start of the array '['"
    9 -> "end of the array ']'"
    10 -> "end of the input"
    else -> "valid token"
}

fun failTrailingComma(lexer: JsonTokenizer, entity: String): Nothing {
    lexer.fail("Trailing comma before the end of JSON $entity", lexer.position - 1)
}
