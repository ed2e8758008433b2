/*
 * Identifies a device on a channel by account id, device id and device-type id. The hand-written
 * getters take the place of Lombok's, because Lombok skips a getter that already exists, and they
 * map null or empty values to "".
 */
package com.qualerix.mobile.lib.entity.bean.channel;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ChannelDeviceBean extends BaseBean {
    private String accountId;
    private String deviceId;
    private String deviceTypeId;

    @Builder
    ChannelDeviceBean(String accountId, String deviceId, String deviceTypeId) {
        this.accountId = accountId;
        this.deviceId = deviceId;
        this.deviceTypeId = deviceTypeId;
    }

    /**
     * For example, an accountId of null or "" both come back as "", since TextUtils.isEmpty treats
     * the two alike, so callers never receive null here.
     */
    public String getAccountId() {
        return !TextUtils.isEmpty(accountId) ? accountId : "";
    }

    public String getDeviceId() {
        return !TextUtils.isEmpty(deviceId) ? deviceId : "";
    }

    public String getDeviceTypeId() {
        return !TextUtils.isEmpty(deviceTypeId) ? deviceTypeId : "";
    }
}
