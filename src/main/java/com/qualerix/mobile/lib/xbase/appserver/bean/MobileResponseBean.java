package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Envelope of every app server reply: a code ("SUCCESS" on success), a message and the payload.
 */
@Getter
@Setter
public class MobileResponseBean<T> extends BaseBean {
    private String code;
    private String message;
    private T object;
}
