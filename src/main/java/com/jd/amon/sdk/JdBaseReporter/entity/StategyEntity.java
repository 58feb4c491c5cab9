/*
 * Plain fields filled by fastjson from one element of the strategy's types array, matched by name.
 */
package com.jd.amon.sdk.JdBaseReporter.entity;

/**
 * The strategy's rule for one data type on one channel id: whether it is reported, and whether it
 * goes through the memory cache channel (else the file channel).
 */
public class StategyEntity {
    public String appId;
    public String typeId;
    public String chId;
    public boolean enabled;
    public boolean cache;
}
