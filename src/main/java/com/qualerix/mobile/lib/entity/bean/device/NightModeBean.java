package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Night mode of a device: its action ("open" or "close") and the time span, e.g. "22:00" to
 * "07:00".
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class NightModeBean extends BaseBean {

    private String startTime;
    private String endTime;
    private String action;
}
