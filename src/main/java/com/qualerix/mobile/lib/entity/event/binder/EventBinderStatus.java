package com.qualerix.mobile.lib.entity.event.binder;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * A step of binding a device, as the device reports it: its status code and message.
 */
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class EventBinderStatus extends BaseBean {

    private String sCode;
    private String sMsg;
    private String deviceId;
}
