/*
 * Holds what is known about the latest verification code request: the code itself, two long
 * timestamps taken when it was fetched, and an earlier code, all with plain getters and setters.
 * There is no logic here, so any expiry or comparison rules between the new and old code belong to
 * the callers.
 */
package com.qualerix.mobile.account.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class ScodeBean extends BaseBean {

    /**
     * 最近一次获取的验证码
     */
    private String lastCheckScode;
    /**
     * 最近一次获取验证码的时间戳
     */
    private long lastTimeMillis;
    /**
     * 最近一次获取验证码的时间
     */
    private long lastTimeGetCheckScode;

    /**
     * Kept apart from lastCheckScode, so a caller can hold an earlier code alongside the newest
     * one.
     */
    private String oldScode;

    public String getLastCheckScode() {
        return lastCheckScode;
    }

    public void setLastCheckScode(String lastCheckScode) {
        this.lastCheckScode = lastCheckScode;
    }

    public long getLastTimeMillis() {
        return lastTimeMillis;
    }

    public void setLastTimeMillis(long lastTimeMillis) {
        this.lastTimeMillis = lastTimeMillis;
    }

    public long getLastTimeGetCheckScode() {
        return lastTimeGetCheckScode;
    }

    public void setLastTimeGetCheckScode(long lastTimeGetCheckScode) {
        this.lastTimeGetCheckScode = lastTimeGetCheckScode;
    }

    public String getOldScode() {
        return oldScode;
    }

    public void setOldScode(String oldScode) {
        this.oldScode = oldScode;
    }

    @Override
    public String toString() {
        // A null code prints as 'null' inside the quotes, because string concatenation turns null
        // into that text.
        return "ScodeBean{" +
                "lastCheckScode='" + lastCheckScode + '\'' +
                ", lastTimeMillis=" + lastTimeMillis +
                ", lastTimeGetCheckScode=" + lastTimeGetCheckScode +
                ", oldScode='" + oldScode + '\'' +
                '}';
    }
}
