package com.qualerix.mobile.lib.entity.event.media;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Result of a third-party sign-in for a media app: whether it succeeded and its type ("QQ" ...).
 */
@Getter
@AllArgsConstructor
public class EventQQAuthState extends BaseBean {

    private boolean authSuccess;
    private String authType;
}
