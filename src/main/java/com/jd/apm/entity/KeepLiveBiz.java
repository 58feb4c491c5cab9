/*
 * Carries one keep-alive sample: when it was recorded, the device type, the ping interval, a total
 * background level and a detail text. Every field except the id is set only by the constructor, so
 * a sample can't change after it is built. The id stays null until an insert assigns it through
 * setId.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * A keep-alive sample of the process, stored in table KEEP_LIVE_BIZ; detail is a JSON object text.
 */
public class KeepLiveBiz extends BizBase {
    private Long id;
    private String recordDate;
    private String deviceType;
    /**
     * A primitive, so unlike the id it can't be null and defaults to 0.
     */
    private long pingInterval;
    private int totalBackgroundLevel;
    private String detail;

    public KeepLiveBiz(Long id, String recordDate, String deviceType, long pingInterval, int totalBackgroundLevel,
                       String detail) {
        this.id = id;
        this.recordDate = recordDate;
        this.deviceType = deviceType;
        this.pingInterval = pingInterval;
        this.totalBackgroundLevel = totalBackgroundLevel;
        this.detail = detail;
    }

    @Override
    public ApmType.ModuleType getModuleType() {
        return ApmType.ModuleType.KEEPLIVE;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getRecordDate() { return recordDate; }
    public String getDeviceType() { return deviceType; }
    public long getPingInterval() { return pingInterval; }
    public int getTotalBackgroundLevel() { return totalBackgroundLevel; }
    public String getDetail() { return detail; }
}
