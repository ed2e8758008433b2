package com.qualerix.mobile.lib.xbase.channel;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.Base64Utils;
import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the channel registry (registryByToken): the MQTT user name (also the client id) and
 * its password token.
 */
@Getter
@Setter
public class ChannelRegisterResult extends BaseBean {

    private String username;
    private String token;

    public boolean isInvalid() {
        return TextUtils.isEmpty(username) || TextUtils.isEmpty(token);
    }

    /**
     * The Authorization header of the device status service: "Basic " + base64("username:token").
     */
    public String authorizationHeader() {
        return "Basic " + Base64Utils.encodeBase64(username + ":" + token);
    }
}
