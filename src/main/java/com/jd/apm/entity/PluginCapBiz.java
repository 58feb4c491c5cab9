/*
 * Pairs a capability name with its date and the user's pin. PluginCapBizDao builds it from all
 * four columns of a row and sets the id after insert. Only id and pin can change afterwards;
 * capability and opdate are fixed by the constructor.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * A plugin capability call of one user, stored in table PLUGIN_CAP_BIZ.
 */
public class PluginCapBiz extends BizBase {
    private Long id;
    private String capability;
    private String opdate;
    private String pin;

    public PluginCapBiz(Long id, String capability, String opdate, String pin) {
        this.id = id;
        this.capability = capability;
        this.opdate = opdate;
        this.pin = pin;
    }

    @Override
    public ApmType.ModuleType getModuleType() {
        return ApmType.ModuleType.PLUGIN_CAPABILITY;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getCapability() { return capability; }
    public String getOpdate() { return opdate; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }
}
