/*
 * Holds one buried-point event: its name, a date, seven free extension values and a pin. The full
 * constructor takes every field at once, for code that already has a whole row. newBuilder starts
 * a fresh record with no id and an empty pin, and callers set only the fields they need. The id
 * stays null until an insert assigns it through setId.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * A buried point (named event with up to seven values), stored in table BURIED_BIZ.
 */
public class BuriedBiz extends BizBase {
    private Long id;
    private String buriedPoint;
    private String opdate;
    private String extend1;
    private String extend2;
    private String extend3;
    private String extend4;
    private String extend5;
    private String extend6;
    private String extend7;
    private String pin;

    /**
     * Takes every field at once; id may be null for a record that has not been inserted yet.
     */
    public BuriedBiz(Long id, String buriedPoint, String opdate, String extend1, String extend2, String extend3,
                     String extend4, String extend5, String extend6, String extend7, String pin) {
        this.id = id;
        this.buriedPoint = buriedPoint;
        this.opdate = opdate;
        this.extend1 = extend1;
        this.extend2 = extend2;
        this.extend3 = extend3;
        this.extend4 = extend4;
        this.extend5 = extend5;
        this.extend6 = extend6;
        this.extend7 = extend7;
        this.pin = pin;
    }

    /**
     * Starts a builder from the event name; all other fields begin null except pin.
     */
    public static Builder newBuilder(String buriedPoint) {
        return new Builder(buriedPoint);
    }

    @Override
    public ApmType.ModuleType getModuleType() {
        return ApmType.ModuleType.BURIED;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getBuriedPoint() { return buriedPoint; }
    public void setBuriedPoint(String buriedPoint) { this.buriedPoint = buriedPoint; }
    public String getOpdate() { return opdate; }
    public void setOpdate(String opdate) { this.opdate = opdate; }
    public String getExtend1() { return extend1; }
    public void setExtend1(String extend1) { this.extend1 = extend1; }
    public String getExtend2() { return extend2; }
    public void setExtend2(String extend2) { this.extend2 = extend2; }
    public String getExtend3() { return extend3; }
    public void setExtend3(String extend3) { this.extend3 = extend3; }
    public String getExtend4() { return extend4; }
    public void setExtend4(String extend4) { this.extend4 = extend4; }
    public String getExtend5() { return extend5; }
    public void setExtend5(String extend5) { this.extend5 = extend5; }
    public String getExtend6() { return extend6; }
    public void setExtend6(String extend6) { this.extend6 = extend6; }
    public String getExtend7() { return extend7; }
    public void setExtend7(String extend7) { this.extend7 = extend7; }
    public String getPin() { return pin; }
    public void setPin(String pin) { this.pin = pin; }

    public static class Builder {
        private final BuriedBiz biz;

        Builder(String buriedPoint) {
            // pin starts as an empty string, not null, and the builder has no setter for it, so
            // setPin on the built record is the only way to change it.
            biz = new BuriedBiz(null, buriedPoint, null, null, null, null, null, null, null, null, "");
        }

        /**
         * Each setter writes straight into the single record and returns the builder so calls can
         * be chained.
         */
        public Builder opdate(String opdate) { biz.opdate = opdate; return this; }
        public Builder extend1(String v) { biz.extend1 = v; return this; }
        public Builder extend2(String v) { biz.extend2 = v; return this; }
        public Builder extend3(String v) { biz.extend3 = v; return this; }
        public Builder extend4(String v) { biz.extend4 = v; return this; }
        public Builder extend5(String v) { biz.extend5 = v; return this; }
        public Builder extend6(String v) { biz.extend6 = v; return this; }
        public Builder extend7(String v) { biz.extend7 = v; return this; }

        /**
         * Returns the same instance the builder keeps writing to, so a setter called after build
         * changes the record already returned; use a new builder for each event.
         */
        public BuriedBiz build() {
            return biz;
        }
    }
}
