package app.lexer

import kotlinx.serialization.SerializationException

/**
 * Reads JSON text token by token for ObjectWrapper's tree reader. Token classes: 0 unquoted
 * literal, 1 string, 3 whitespace, 4 comma, 5 colon, 6 '{', 7 '}', 8 '[', 9 ']', 10 end of input.
 */
class JsonTokenizer(@JvmField val source: CharSequence) {
    /** Index of the next character to read. */
    @JvmField
    var position: Int = 0

    private fun skipWhitespace(): Int {
        while (position < source.length && tokenClass(source[position]) == 3.toByte()) position++
        return position
    }

    /** The class of the next token, without consuming it. */
    fun peekToken(): Byte {
        val at = skipWhitespace()
        return if (at < source.length) tokenClass(source[at]) else 10
    }

    /** Consumes the next token, which must be of class [expected], and returns its class. */
    fun consumeToken(expected: Byte): Byte {
        val token = peekToken()
        if (token != expected) fail("Expected ${app.json.reader.tokenDescription(expected)}, but had ${app.json.reader.tokenDescription(token)}")
        position++
        return token
    }

    /** Consumes the next structural token (or the first character of a value) and returns its class. */
    fun nextToken(): Byte {
        val token = peekToken()
        if (token != 10.toByte()) position++
        return token
    }

    /** True while the next token starts a value: a string, a literal, an object or an array. */
    fun hasValue(): Boolean {
        val token = peekToken()
        return token == 0.toByte() || token == 1.toByte() || token == 6.toByte() || token == 8.toByte()
    }

    /** Reads a quoted string, with its escapes resolved. */
    fun readString(): String {
        consumeToken(1)
        val out = StringBuilder()
        while (true) {
            if (position >= source.length) fail("Unexpected end of input in a string")
            val c = source[position++]
            when (c) {
                '"' -> return out.toString()
                '\\' -> {
                    if (position >= source.length) fail("Unexpected end of input in an escape")
                    when (val e = source[position++]) {
                        'n' -> out.append('\n')
                        't' -> out.append('\t')
                        'r' -> out.append('\r')
                        'b' -> out.append('\b')
                        'f' -> out.append('\u000c')
                        'u' -> {
                            if (position + 4 > source.length) fail("Unexpected end of input in a unicode escape")
                            out.append(source.substring(position, position + 4).toInt(16).toChar())
                            position += 4
                        }
                        '"', '\\', '/' -> out.append(e)
                        else -> fail("Invalid escaped char '$e'")
                    }
                }
                else -> out.append(c)
            }
        }
    }

    /** Reads a string that may be quoted or not; an unquoted one runs to the next token character. */
    fun readLenient(): String {
        if (peekToken() == 1.toByte()) return readString()
        val start = skipWhitespace()
        while (position < source.length && tokenClass(source[position]) == 0.toByte()) position++
        if (position == start) fail("Expected beginning of the string, but got ${app.json.reader.tokenDescription(peekToken())}")
        return source.substring(start, position)
    }

    fun fail(message: String, at: Int = position): Nothing {
        throw SerializationException("$message at offset $at of the input")
    }

    companion object {
        @JvmStatic
        fun tokenClass(c: Char): Byte = when (c) {
            '"' -> 1
            ' ', '\n', '\r', '\t' -> 3
            ',' -> 4
            ':' -> 5
            '{' -> 6
            '}' -> 7
            '[' -> 8
            ']' -> 9
            else -> 0
        }
    }
}
