/*
 * Fields default to empty strings, so Gson writes every key even when one is never set.
 */
package id.vellatec.model

/**
 * A product as a room's product list sends it to the server (JSON).
 */
class Product {
    var skuId: String = ""
    var anchorType: String = ""
    var skuName: String = ""
    var imageUrl: String = ""
    var clickUrl: String = ""
}
