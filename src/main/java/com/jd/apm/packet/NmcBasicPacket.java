/*
 * Builds the smallest parameter set an APM request carries: an app key, a timestamp, their
 * signature and the API version.
 */
package com.jd.apm.packet;

import com.jd.apm.utils.ApmUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Packet carrying only the signed common parameters (app key and timestamp).
 */
public class NmcBasicPacket extends ApmPacket {

    @Override
    public Map<String, String> getRequestParams() {
        // The signature covers appKey and timestamp only, because version is added after signing;
        // the TreeMap keeps the keys sorted.
        Map<String, String> params = new TreeMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("timestamp", ApmUtils.getTimestamp());
        params.put("sign", ApmUtils.md5Signature1(params, "YOUR_SIGN_SECRET"));
        params.put("version", getApiVersion());
        return params;
    }
}
