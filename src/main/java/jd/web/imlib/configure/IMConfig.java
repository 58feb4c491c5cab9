/*
 * Keeps connection settings as strings keyed by the integer PARAM constants, and setParam returns
 * the config itself so calls can chain.
 */
package jd.web.imlib.configure;

import java.util.HashMap;
import java.util.Map;

/**
 * 用途：参数配置
 */
public class IMConfig {
    public static final int PARAM_TOKEN = 1;
    public static final int PARAM_WS_URL = 2;
    public static final int PARAM_NET_PATH = 3;

    private Map<Integer, String> params;

    public IMConfig() {
        params = new HashMap<>();
    }

    public IMConfig setParam(int key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns null for a key that was never set.
     */
    public String getValue(int key) {
        return params.get(key);
    }
}
