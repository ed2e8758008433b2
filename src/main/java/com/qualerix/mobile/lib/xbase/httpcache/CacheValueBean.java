package com.qualerix.mobile.lib.xbase.httpcache;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A cached response body and when it was saved (epoch milliseconds).
 */
@Data
@AllArgsConstructor
public class CacheValueBean {

    private String responseStr;
    private long saveTime;
}
