package com.qualerix.mobile.lib.xbase.cloudservices;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Envelope of a cloud service reply: a status code ("0" on success), an error message, the payload
 * and the device and master ids the reply concerns.
 */
@Getter
@Setter
public class CloudResponse<T> extends BaseBean {
    private String statusCode;
    private String errorMessage;
    private T data;
    private String deviceId;
    private String masterId;

    public boolean isSuccess() {
        return "0".equals(statusCode);
    }
}
