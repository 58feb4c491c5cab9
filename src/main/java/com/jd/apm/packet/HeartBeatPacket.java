/*
 * Heartbeat request (request id 1) whose result carries the module switch list as raw JSON text
 * and the next heartbeat interval.
 */
package com.jd.apm.packet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 *   心跳接口
 */
public class HeartBeatPacket extends NmcBasicPacket {

    private String flags;
    private long nextTime;

    public HeartBeatPacket() {
        this.packetName = "HeartBeatPacket";
    }

    @Override
    public int getRequestId() {
        return 1;
    }

    @Override
    public void parseResult(String result) {
        super.parseResult(result);
        // The data field is kept as text; StaticsAgent.getFuncList parses it into Func entries.
        JSONObject JSONObject = JSON.parseObject(result);
        flags = JSONObject.getString("data");//功能列表
        nextTime = JSONObject.getLong("nextTime");//下次心跳间隔
    }

    public String getFlags() {
        return flags;
    }

    public long getNextTime() {
        return nextTime;
    }


}
