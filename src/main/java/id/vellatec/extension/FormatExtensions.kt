/*
 * Extension helpers that turn text and numbers into numbers or money strings, falling back to zero
 * instead of throwing on bad input. The money formatters group thousands with US separators and
 * keep at most two decimals; bigToMoneyFormat shortens large amounts with a suffix.
 */
package id.vellatec.extension

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Any parse failure, including "", "1.5" or an out-of-range value, yields 0L.
 */
fun String.toSafeLong() = try {
    this.toLong()
} catch (err: Exception) {
    0L
}

fun Long.toSafeString() = try {
    this.toString()
} catch (err: Exception) {
    "0"
}

fun Long.toSafeDouble() = try {
    this.toSafeString().toSafeDouble()
} catch (err: Exception) {
    0.0
}

fun String.toSafeFloat() = try {
    this.toFloat()
} catch (err: Exception) {
    0f
}

fun String.toSafeDouble() = try {
    this.toDouble()
} catch (err: Exception) {
    0.0
}

fun String.toSafeInt() = try {
    this.toInt()
} catch (err: Exception) {
    0
}

fun Int.toSafeString() = try {
    this.toString()
} catch (err: Exception) {
    "0"
}

fun String.toMoney() : String {
    // "#,###.##" keeps at most two decimals and drops trailing zeros: "1234.5" becomes "1,234.5",
    // "1000" becomes "1,000", with US separators whatever the device's locale.
    val formatter = DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.US))
    return formatter.format(this.toSafeDouble())
}

fun Double.toMoney() : String {
    val formatter = DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.US))
    return formatter.format(this)
}

fun String.bigToMoney(): String {
    // Text BigDecimal cannot parse, such as "" or "12a", counts as 0.
    val value = this.toBigDecimalOrNull() ?: BigDecimal.ZERO

    // No decimals are kept here: "1234.56" parses to 1234.56 and prints as "1,235" after rounding.
    val formatter = DecimalFormat("#,###", DecimalFormatSymbols(Locale.US))
    return formatter.format(value.toString().toSafeDouble())
}

fun Double.bigToMoneyFormat(): String {
    val value = BigDecimal(this).toDouble()
    // Each band divides and floors before formatting: 2500.0 gives 2 plus "RB", 1500000.0 gives 1
    // plus "JT"; values below 1000, negatives included, print with up to two decimals.
    return when {
        value >= 1000.00 && value < 1000000.00 -> {
            Math.floor(value / 1000).toMoney() + "RB"
        }
        value >= 1000000.00 && value < 1000000000.00 -> {
            Math.floor(value / 1000000).toMoney() + "JT"
        }
        value >= 1000000000.00 -> {
            Math.floor(value / 1000000000).toMoney() + "M"
        }
        else -> value.toMoney()
    }
}
