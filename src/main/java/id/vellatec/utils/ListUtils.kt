/*
 * Splits a list into consecutive chunks of a fixed size, and the last chunk holds whatever is
 * left.
 */
package id.vellatec.utils

object ListUtils {
    /**
     * 按平均值分配cell
     * @param source
     * @param splitItemNum 切割规则，每几个数据切割一次
     */
    fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
        val result: MutableList<List<T>> = java.util.ArrayList()
        // Null or empty input, or a size of zero or less, gives an empty result. A list no longer
        // than the size is returned whole as a single chunk.
        if (source == null || source.isEmpty() || splitItemNum <= 0) return result
        if (source.size <= splitItemNum) {
            result.add(source)
            return result
        } else {
            //余数
            val remainder: Int = source.size % splitItemNum
            //切割后的结果
            var number = source.size / splitItemNum
            if (remainder != 0) {
                number += 1
            }

            // For example, 7 items with size 3 give number 3 and the chunks [0,3), [3,6) and
            // [6,7). Each chunk is a subList view of source.
            for (i in 0 until number) {
                var value: List<T>
                if (i == number - 1) {
                    value = source.subList(i * splitItemNum, source.size)
                } else {
                    value = source.subList(i * splitItemNum, splitItemNum * (i + 1))
                }
                result.add(value)
            }
        }
        return result
    }
}
