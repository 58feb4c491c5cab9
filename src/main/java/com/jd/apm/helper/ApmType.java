/*
 * Gives each APM module the fixed key string it is sent under; each BizBase subclass returns one
 * of these constants.
 */
package com.jd.apm.helper;

/**
 * APM modules; {@link ModuleType#name} is the module key sent to the collector and matched
 * against the heartbeat's func list.
 */
public class ApmType {

    public enum ModuleType {
        SYS_EXCEPTION("sysException"),
        KEEPLIVE("keepLive"),
        BURIED("buried"),
        LOGIN("login"),
        PLUGIN_CAPABILITY("pluginCapability");

        /**
         * Not the same as the enum's name(): for KEEPLIVE, name() returns KEEPLIVE while this
         * field holds keepLive.
         */
        public final String name;

        ModuleType(String name) {
            this.name = name;
        }
    }
}
