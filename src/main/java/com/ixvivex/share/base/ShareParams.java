/*
 * Mutable holder for the values of one share request, filled through setters and read by the share
 * platforms. Every field starts at 0 or null, so a reader must treat a null text, url or image
 * path as absent.
 */
package com.ixvivex.share.base;

/**
 * What one share call carries from JDShare to the platform; the platforms read it, and the image
 * paths rewrite imagePath to the cached copy.
 */
public class ShareParams {
    /**
     * shareWay and shareType are plain ints whose meaning is set by the code that fills them.
     */
    private int shareWay;
    private int shareType;
    private String richText;
    private String title;
    private String desc;
    private String url;
    private String imagePath;

    public int getShareWay() {
        return shareWay;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
