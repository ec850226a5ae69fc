package com.ixderio.common.orm.db.enums;

/**
 * How a primary key gets its value: set by the code (BY_MYSELF).
 */
public enum AssignType {
    BY_MYSELF
}
