/*
 * Holds one page of goods and whether more pages follow.
 */
package id.vellatec.model

data class GoodsResponse(
    val goodsInfoList: List<GoodsInfo>,
    val hasNext: Boolean,
    val totalNum: Any
)
