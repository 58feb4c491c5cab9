/*
 * Plain, mutable data holder filled from a plugin's JSON version file; pluginDir may be rewritten
 * after parsing.
 */
package com.weltetia.common.jdreactFramework.download;

/**
 * A plugin's version file, and the folder its bundle is loaded from.
 */
public class PluginVersion {
    public String pluginName;
    public String pluginVersion;
    public String pluginDir;
    public String testmodeVersion;
    public String commitId;
}
