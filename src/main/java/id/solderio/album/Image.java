/*
 * Holds one picture's metadata plus a mutable checked flag. Two images are equal when their ids
 * match.
 */
package id.solderio.album;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;

import java.io.Serializable;

public class Image implements Checkable, Serializable {

    private static final long serialVersionUID = 4005025050087331582L;

    public long id;
    public String mimeType;
    public long dateModified;
    public String path;
    public String thumbnailPath;
    public int orientation;
    public long bucketId;

    public long size;
    public String name;
    public String timeTag;
    public int status = -1;
    public View view;
    public String url;

    private String imageUriString;

    /**
     * The URI is kept as a string and parsed anew on each call. An unset or empty string gives
     * null.
     */
    public Uri getImageUri() {
        return TextUtils.isEmpty(imageUriString) ? null : Uri.parse(imageUriString);
    }

    public void setImageUri(Uri uri) {
        // A null uri throws here.
        this.imageUriString = uri.toString();
    }

    private boolean mIsChecked;
    @Override
    public void setChecked(boolean checked) {
        mIsChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mIsChecked);
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the id alone, so images that differ in path or checked state still match.
        // Against a non-Image, it falls back to identity.
        if (o instanceof Image)
            return ((Image) o).id == id;
        else
            return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the way Long.hashCode does, keeping it consistent with
        // equals; for example, id 1 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String
    toString() {
        return "Image [id=" + id + ", bucketId=" + bucketId + ", thumbnailPath=" + thumbnailPath + ", size=" + size
                + ", name=" + name + ", timeTag=" + timeTag + ", status=" + status + ", url=" + url + ", mIsChecked="
                + mIsChecked + "]";
    }
}
