/*
 * Builds the form parameters for an upload of one module's records: a signed set of key, module
 * name and timestamp, the encrypted client info, the records as a JSON array and the API version.
 * Subclasses change only how the records are encoded, by overriding addBiz.
 */
package com.jd.apm.packet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jd.apm.entity.BizBase;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.helper.ApmType;
import com.jd.apm.net.HttpResp;
import com.jd.apm.utils.ApmUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

/**
 *    通用的数据请求结构
 */

public class ApmBasicPacket<T extends BizBase> extends ApmPacket {

    protected ApmType.ModuleType moduleType;
    protected ClientInfo clientInfo;
    protected List<T> bizList;

    public ApmBasicPacket(ApmType.ModuleType moduleType, ClientInfo clientInfo) {
        this.moduleType = moduleType;
        this.clientInfo = clientInfo;

        this.packetName = "ApmBasicPacket";
    }

    @Override
    public Map<String, String> getRequestParams() {
        // The sign is computed over the map before clientInfo, biz and version are added, so those
        // three are not part of the signed input.
        Map<String, String> params = makeSignParams();
        String sign = getSign(params);
        params.put("sign",sign);
        if(clientInfo != null) {
            // Client info is serialized to JSON and then encrypted; without clientInfo the
            // parameter is left out.
            params.put("clientInfo",makeSecretParam(JSON.toJSONString(clientInfo)));
        }
        addBiz(params);
        params.put("version",getApiVersion());
        return params;
    }

    void addBiz(Map<String, String> params) {
        // An empty or unset list adds no biz parameter at all.
        if(bizList != null && !bizList.isEmpty()) {
            // 将bizList转换成JSON数组
            JSONArray jsonArray = new JSONArray();
            jsonArray.addAll(bizList);
            params.put("biz",jsonArray.toJSONString());
        }

    }
    //签名规则1
    protected String getSign(Map<String, String> map) {
        return ApmUtils.md5Signature1(map, "YOUR_SIGN_SECRET");
    }

    /**
     * Keeps the given list itself, so later changes by the caller show up in the request.
     */
    public void setBizList(List<T> bizList) {
        this.bizList = bizList;
    }

    /**
     * Replaces any earlier list with a new one holding just this record.
     */
    public void setBiz(T biz) {
        this.bizList = new ArrayList<>();
        this.bizList.add(biz);
    }

    private Map<String ,  String > makeSignParams() {
        // A TreeMap keeps the keys sorted, giving the signature input a fixed order.
        final Map<String, String> params = new TreeMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("moduleKey", moduleType.name);
        params.put("timestamp", ApmUtils.getTimestamp());
        return params;
    }

    @Override
    public int getRequestId() {
        // Passed by getUrl to ApmUtils.createUrl to choose the endpoint and host.
        return 13;
    }

    @Override
    public void parseResponse(Response response, HttpResp resp) throws IOException {
        super.parseResponse(response, resp);
    }
}
