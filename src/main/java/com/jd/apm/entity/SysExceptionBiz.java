/*
 * Describes one system error by a numeric type, a business code, a description and a date. Records
 * come either from the full constructor, which SysExceptionBizDao uses when reading a row, or from
 * newBuilder, which starts with type 0 and null fields.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * A system error (type, business code, description), stored in table SYS_EXCEPTION_BIZ.
 */
public class SysExceptionBiz extends BizBase {
    private Long id;
    private int type;
    private String businessCode;
    private String description;
    private String opdate;

    public SysExceptionBiz(Long id, int type, String businessCode, String description, String opdate) {
        this.id = id;
        this.type = type;
        this.businessCode = businessCode;
        this.description = description;
        this.opdate = opdate;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public ApmType.ModuleType getModuleType() {
        return ApmType.ModuleType.SYS_EXCEPTION;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public int getType() { return type; }
    public String getBusinessCode() { return businessCode; }
    public String getDescription() { return description; }
    public String getOpdate() { return opdate; }

    public static class Builder {
        /**
         * Each builder owns one record and build returns that same object, so later setter calls
         * on the builder still change it; a type left unset stays 0, which the NOT NULL TYPE
         * column accepts.
         */
        private final SysExceptionBiz biz = new SysExceptionBiz(null, 0, null, null, null);

        public Builder type(int type) { biz.type = type; return this; }
        public Builder businessCode(String v) { biz.businessCode = v; return this; }
        public Builder description(String v) { biz.description = v; return this; }
        public Builder opdate(String v) { biz.opdate = v; return this; }

        public SysExceptionBiz build() {
            return biz;
        }
    }
}
