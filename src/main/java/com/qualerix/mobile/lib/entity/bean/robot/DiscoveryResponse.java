package com.qualerix.mobile.lib.entity.bean.robot;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Envelope of the discovery service: {statusCode, errorMessage, data}. A status code of 0 (also
 * when the body carries none) is success.
 */
@Getter
@Setter
public class DiscoveryResponse<T> extends BaseBean {

    private int statusCode;
    private String errorMessage;
    private T data;

    public boolean isSuccess() {
        return statusCode == 0;
    }
}
