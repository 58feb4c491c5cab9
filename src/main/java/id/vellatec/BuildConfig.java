package id.vellatec;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "id.vellatec";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fans";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "";
}
