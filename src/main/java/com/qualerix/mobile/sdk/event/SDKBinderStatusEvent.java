/*
 * Carries a binder status code and message for one device ID; Lombok generates its builder,
 * accessors and toString.
 */
package com.qualerix.mobile.sdk.event;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter @Setter
@ToString
public class SDKBinderStatusEvent extends BaseBean {
    private String sCode;
    private String sMsg;
    private String deviceId;
}
