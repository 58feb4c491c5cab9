/*
 * Base of every cached APM record; subclasses only report the module they belong to.
 */
package com.jd.apm.entity;

import com.jd.apm.helper.ApmType;

/**
 * One APM record; its module picks the table it is cached in and the module key it is sent under.
 */
public abstract class BizBase {

    public abstract ApmType.ModuleType getModuleType();
}
