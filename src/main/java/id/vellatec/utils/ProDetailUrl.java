/*
 * Builds the URL from the SKU id alone: skuId 123 gives ITEM_HOST followed by "123.html".
 */
package id.vellatec.utils;

import id.vellatec.model.GoodsInfo;

/**
 * The product page of a SKU, which the union turns into a commission click URL.
 */
public class ProDetailUrl {
    private static final String ITEM_HOST = "https://item.example/";

    public static String getDetailUrl(GoodsInfo goodsInfo) {
        return ITEM_HOST + goodsInfo.getSkuId() + ".html";
    }
}
