/*
 * Records a login by its date only; opdate is fixed by the constructor, and the id stays null
 * until LoginBizDao's updateKeyAfterInsert stores the row id.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * A user login, stored in table LOGIN_BIZ.
 */
public class LoginBiz extends BizBase {
    private Long id;
    private String opdate;

    public LoginBiz(Long id, String opdate) {
        this.id = id;
        this.opdate = opdate;
    }

    @Override
    public ApmType.ModuleType getModuleType() {
        return ApmType.ModuleType.LOGIN;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getOpdate() { return opdate; }
}
