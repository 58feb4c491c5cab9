package com.jd.amon.sdk.JdBaseReporter;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131820578;
        public static final int jdsdk_name = 2131820793;
        public static final int privateKeyP2 = 2131821016;
        public static final int privateKeyP21 = 2131821017;
        public static final int aes_seed = 2131820575;

        private string() {
        }
    }
}
