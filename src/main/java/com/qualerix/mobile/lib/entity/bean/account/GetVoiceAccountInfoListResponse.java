/*
 * Response for the voiceprint account list request, adding the account entries, the user id and
 * the feature switch to the HttpGWResponse fields.
 */
package com.qualerix.mobile.lib.entity.bean.account;

import com.google.gson.annotations.SerializedName;
import com.qualerix.mobile.lib.xbase.httpgw.HttpGWResponse;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Lombok generates accessors, toString and a builder. Gson reads the JSON key "switch" into
 * voiceSwitch because switch is a Java keyword.
 */
@Setter
@Getter
@ToString
@Builder
public class GetVoiceAccountInfoListResponse extends HttpGWResponse {

    /**
     * 声纹账号信息列表
     */
    List<VoiceAccountInfo> voiceAccountInfo;

    /**
     * 账号Id
     */
    String userId;

    /**
     * 声纹功能开关
     */
    @SerializedName("switch")
    int voiceSwitch;

}
