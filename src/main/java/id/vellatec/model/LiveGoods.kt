/*
 * Holds one page of live goods rows together with a total count.
 */
package id.vellatec.model

data class LiveGoods(
    val rows: MutableList<LiveGoodsItem>,
    val total: Int
)
