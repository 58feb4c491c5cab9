/*
 * Plain data with public fields; flag is false unless it is set.
 */
package com.jd.apm.entity;

/**
 * One entry of the heartbeat's func list: a module name and whether it is switched on.
 */
public class Func {
    public String func;
    public boolean flag;
}
