/*
 * Upload packet for keep-alive records that writes each record's fields one by one instead of
 * serializing the whole object as the base class does.
 */
package com.jd.apm.packet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.entity.KeepLiveBiz;
import com.jd.apm.helper.ApmType;

import java.util.Map;

public class KeepLivePacket extends ApmBasicPacket<KeepLiveBiz> {

    public KeepLivePacket(ApmType.ModuleType moduleType,ClientInfo clientInfo) {
        super(moduleType,clientInfo);
        this.packetName = "KeepLivePacket";
    }

    @Override
    void addBiz(Map<String, String> params) {
        if(bizList != null && !bizList.isEmpty()) {

            JSONArray jsonArray = new JSONArray();
            JSONObject bizJson;
            for(KeepLiveBiz biz : bizList) {
                bizJson = new JSONObject();
                try {
                    bizJson.put("recordDate",biz.getRecordDate());
                    bizJson.put("deviceType",biz.getDeviceType());
                    bizJson.put("pingInterval",biz.getPingInterval());
                    bizJson.put("totalBackgroundLevel",biz.getTotalBackgroundLevel());
                    // detail holds JSON text and is parsed here, so it is sent as a nested object
                    // rather than a quoted string.
                    bizJson.put("detail",JSONObject.parseObject(biz.getDetail()));
                    jsonArray.add(bizJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            params.put("biz",jsonArray.toJSONString());
        }

    }

}
