/*
 * Name, preview image and remote URL are fixed at construction; only localPath and downloadState
 * have setters, so those two are the fields that change as a download proceeds.
 */
package id.vellatec.model.effects;

/**
 * A downloadable AR resource (sticker or gesture model). downloadState: 1 downloading,
 * 2 downloaded, 3 failed, 4 not downloaded.
 */
public class BaseResInfo {
    private final String name;
    private final String img;
    private String localPath;
    private final String resUrl;
    /**
     * Holds one of the codes 1 to 4; neither the constructor nor the setter checks the range.
     */
    private int downloadState;

    public BaseResInfo(String name, String img, String localPath, String resUrl, int downloadState) {
        this.name = name;
        this.img = img;
        this.localPath = localPath;
        this.resUrl = resUrl;
        this.downloadState = downloadState;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getResUrl() {
        return resUrl;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
