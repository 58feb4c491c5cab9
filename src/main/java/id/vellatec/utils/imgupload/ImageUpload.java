/*
 * upload sends the file with Apache Commons HttpClient and ends in sucess or fail, each of which
 * posts one Message to the handler. A 200 reply still counts as failure unless it parses as
 * UploadImgBean with a non-empty imgUrl. The message runs on the handler's thread, so a
 * main-thread handler can update views.
 */
package id.vellatec.utils.imgupload;

import android.os.Handler;
import android.text.TextUtils;

import id.vellatec.utils.GsonUtils;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * Uploads one image as the multipart field "file" and tells the handler the outcome: what 1 with
 * the UploadImgBean, or what 0 with the local path. arg1 carries the index given by the caller.
 * upload blocks, so it runs on a worker thread.
 */
public class ImageUpload implements FileUploadMultipartRequestEntity.ProgressListener {
    private final Handler handler;
    private final String path;
    private final int index;

    public ImageUpload(Handler handler, String path, int index) {
        this.handler = handler;
        this.path = path;
        this.index = index;
    }

    public void upload(String url, File file, String charset) {
        PostMethod post = new PostMethod(url);
        try {
            // The part is labelled image/jpeg whatever the file contains.
            Part[] parts = {new FilePart("file", file, "image/jpeg", charset)};
            // The entity reports progress to this object through the ProgressListener methods.
            post.setRequestEntity(new FileUploadMultipartRequestEntity(parts, post.getParams(), this));
            HttpClient client = new HttpClient();
            // Connecting may take 15 seconds before executeMethod throws and fail runs.
            client.getHttpConnectionManager().getParams().setConnectionTimeout(15000);
            if (client.executeMethod(post) == HttpStatus.SC_OK) {
                sucess(post.getResponseBodyAsString());
            } else {
                fail();
            }
        } catch (Exception e) {
            fail();
        } finally {
            // Runs after fail or sucess too, so the connection is released on every path.
            post.releaseConnection();
        }
    }

    @Override
    public void size(long total) {
    }

    @Override
    public void uploadProgress(long length) {
    }

    @Override
    public void fail() {
        handler.obtainMessage(0, index, 0, path).sendToTarget();
    }

    @Override
    public void sucess(String string) {
        // A reply that is not valid JSON throws in fromJson and is treated like one without
        // imgUrl.
        UploadImgBean bean;
        try {
            bean = GsonUtils.fromJson(string, UploadImgBean.class);
        } catch (Exception e) {
            bean = null;
        }
        if (bean == null || TextUtils.isEmpty(bean.getImgUrl())) {
            fail();
        } else {
            handler.obtainMessage(1, index, 0, bean).sendToTarget();
        }
    }
}
