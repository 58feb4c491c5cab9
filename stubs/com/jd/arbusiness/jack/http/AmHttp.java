// Stand-in for the AR resource SDK's HTTP types (see ArSdkManager): the app runs the requests.
package com.jd.arbusiness.jack.http;

import java.io.InputStream;

public class AmHttp {
    public interface AmOnHttpListener {
        void onEnd(AmHttpResponse response);

        void onError(AmHttpError error);
    }

    /** A text answer, or "file" with the body in inputStream. */
    public static class AmHttpResponse {
        public final String content;
        public InputStream inputStream;

        public AmHttpResponse(String content) {
            this.content = content;
        }
    }

    public static class AmHttpError {
        public final Throwable throwable;

        public AmHttpError(Throwable throwable) {
            this.throwable = throwable;
        }
    }
}
