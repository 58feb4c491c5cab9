/*
 * Holds one push record as plain fields and converts it to and from a JSON object whose keys match
 * the getters, except that the commad field travels under the key command. Both conversions return
 * null instead of throwing when anything goes wrong.
 */
package com.jd.un.push.fcm.entity.dbEntity;

import org.json.JSONObject;

public class RecordPushInfo {
    private static final String TAG = RecordPushInfo.class.getSimpleName();
    private String appId;
    private String commad;
    private Integer id;
    private String msgBody;
    private String msgSeq;
    private String status;

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMsgBody() {
        return this.msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public String getCommad() {
        return this.commad;
    }

    public void setCommad(String commad) {
        this.commad = commad;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsgSeq() {
        return this.msgSeq;
    }

    public void setMsgSeq(String msgSeq) {
        this.msgSeq = msgSeq;
    }

    /**
     * org.json drops a key whose value is put as null, so unset fields are left out of the text; a
     * null info throws inside the try and gives null.
     */
    public static String toJson(RecordPushInfo info) {
        try {
            JSONObject object = new JSONObject();
            object.put("id", info.getId());
            object.put("appId", info.getAppId());
            object.put("command", info.getCommad());
            object.put("status", info.getStatus());
            object.put("msgBody", info.getMsgBody());
            object.put("msgSeq", info.getMsgSeq());
            return object.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Absent keys become null, matching what toJson leaves out, so null fields survive a round
     * trip. An id that is not an integer, e.g. {"id":"x"}, makes getInt throw and the whole parse
     * return null.
     */
    public static RecordPushInfo parseJson(String json) {
        try {
            RecordPushInfo info = new RecordPushInfo();
            JSONObject object = new JSONObject(json);
            info.setId(object.has("id") ? Integer.valueOf(object.getInt("id")) : null);
            info.setAppId(object.has("appId") ? object.getString("appId") : null);
            info.setCommad(object.has("command") ? object.getString("command") : null);
            info.setStatus(object.has("status") ? object.getString("status") : null);
            info.setMsgBody(object.has("msgBody") ? object.getString("msgBody") : null);
            info.setMsgSeq(object.has("msgSeq") ? object.getString("msgSeq") : null);
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
