/*
 * Serializable holder for the result of a password expiry check: two Long timestamps that stay
 * null until set, an expired flag that defaults to false, and the remaining time kept as text.
 */
package com.ixderio.common.mine.model;

import java.io.Serializable;

public class CheckPassword implements Serializable {

    private Long expiredMicroseconds;
    private Long passwordUpdateTimeStamp;
    private boolean expired;
    /**
     * This is a String, not a number, so callers must parse it before doing any arithmetic.
     */
    private String expiredSeconds;

    public Long getExpiredMicroseconds() {
        return expiredMicroseconds;
    }

    public void setExpiredMicroseconds(Long expiredMicroseconds) {
        this.expiredMicroseconds = expiredMicroseconds;
    }

    public Long getPasswordUpdateTimeStamp() {
        return passwordUpdateTimeStamp;
    }

    public void setPasswordUpdateTimeStamp(Long passwordUpdateTimeStamp) {
        this.passwordUpdateTimeStamp = passwordUpdateTimeStamp;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getExpiredSeconds() {
        return expiredSeconds;
    }

    public void setExpiredSeconds(String expiredSeconds) {
        this.expiredSeconds = expiredSeconds;
    }
}
