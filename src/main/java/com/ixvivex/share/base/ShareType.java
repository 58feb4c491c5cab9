/*
 * Integer codes for the four kinds of content a share can carry.
 */
package com.ixvivex.share.base;

public class ShareType {
    public static final int ShareTypeRichText = 0;//分享纯文本
    public static final int ShareTypeUrl = 1;//分享网页
    public static final int ShareTypeImage = 2;//分享纯图片
    public static final int ShareTypeImageText = 3;//分享图片带文本
}
