/*
 * Holds two strings that its own methods only read, never set.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

public class StringPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
