/*
 * Abbreviates amounts with RB, JT and M suffixes by flooring the quotient, so 1500.0 gives
 * "1.0RB". Values under 1000, negatives included, print unchanged.
 */
package id.vellatec.utils

object MoneyUtils {
    fun format(money: Double): String {
        return if (money >= 1000 && money < 1000000) {
            Math.floor(money / 1000).toString() + "RB"
        } else if (money >= 1000000 && money < 1000000000) {
            Math.floor(money / 1000000).toString() + "JT"
        } else if (money >= 1000000000) {
            Math.floor(money / 1000000000).toString() + "M"
        } else {
            money.toString()
        }
    }
}
