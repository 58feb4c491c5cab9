/*
 * Gson fills imgUrl by reflection from the reply's "imgUrl" field; there is no setter.
 */
package id.vellatec.utils.imgupload;

/**
 * The upload server's reply: the stored image's path or URL.
 */
public class UploadImgBean {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
