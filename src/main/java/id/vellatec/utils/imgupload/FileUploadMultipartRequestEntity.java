/*
 * Extends a commons-httpclient multipart request entity so that upload progress can be reported
 * while the request body is written. writeRequest wraps the destination stream in
 * FileListenerOutputStream. That wrapper forwards each write and then passes the running byte
 * total to uploadProgress. Of the listener methods, only uploadProgress is called here.
 */
package id.vellatec.utils.imgupload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * MultipartRequestEntity delgation klas waarbij gebruikers de voortgang kunnen trakkeren
 */
public class FileUploadMultipartRequestEntity extends MultipartRequestEntity {
    private ProgressListener listener;
    public interface ProgressListener {
        void size(long total);
        void uploadProgress(long length);
        void fail();
        void sucess(String string);
    }

    public FileUploadMultipartRequestEntity(Part[] parts, HttpMethodParams params, ProgressListener listener) {
        super(parts, params);
        this.listener = listener;
    }

    @Override
    public void writeRequest(OutputStream out) throws IOException {
        // A new wrapper is created for each writeRequest call, so the count restarts at zero if
        // the entity is written again.
        super.writeRequest(new FileListenerOutputStream(out, listener));
    }

    class FileListenerOutputStream extends FilterOutputStream {
        private ProgressListener listener;
        private long currProgress;

        public FileListenerOutputStream(OutputStream stream, ProgressListener listener) {
            super(stream);
            this.listener = listener;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writing straight to out skips FilterOutputStream's default, which loops through
            // write(int) and would count each chunk twice.
            out.write(b, off, len);
            this.currProgress += len;

            // The reported value is cumulative: two 4096-byte writes report 4096 and then 8192.
            listener.uploadProgress(this.currProgress);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.currProgress++;
            listener.uploadProgress(this.currProgress);
        }
    }
}
