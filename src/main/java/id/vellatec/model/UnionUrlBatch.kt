/*
 * Pairs typed transformLinks with failTransformLinks, whose elements are untyped Any values.
 */
package id.vellatec.model

data class UnionUrlBatch(
    val failTransformLinks: List<Any>,
    val transformLinks: List<TransformLink>
)
