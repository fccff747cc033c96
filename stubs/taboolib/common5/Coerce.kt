// Stand-in for TabooLib's Coerce, which no reachable registry serves.
package taboolib.common5

import java.math.BigDecimal

/**
 * Converts any value: numbers as they are, booleans as 1 or 0, text parsed (0 when it is neither
 * a number nor true).
 */
object Coerce {
    private fun number(value: Any?): BigDecimal {
        return value.toString().trim().toBigDecimalOrNull() ?: if (toBoolean(value)) BigDecimal.ONE else BigDecimal.ZERO
    }

    fun toByte(value: Any?) = number(value).toByte()

    fun toShort(value: Any?) = number(value).toShort()

    fun toInteger(value: Any?) = number(value).toInt()

    fun toLong(value: Any?) = number(value).toLong()

    fun toFloat(value: Any?) = number(value).toFloat()

    fun toDouble(value: Any?) = number(value).toDouble()

    /**
     * A number gives the character of that code, anything else the first character of its text.
     */
    fun toChar(value: Any?): Char = if (value is Number) value.toInt().toChar() else value.toString().firstOrNull() ?: Char(0)

    /**
     * True for true, "true" in any case, and any number other than zero.
     */
    fun toBoolean(value: Any?): Boolean {
        val text = value.toString().trim()
        return text.equals("true", true) || (text.toBigDecimalOrNull()?.signum() ?: 0) != 0
    }
}
