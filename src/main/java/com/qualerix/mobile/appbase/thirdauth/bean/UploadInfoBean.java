package com.qualerix.mobile.appbase.thirdauth.bean;

import lombok.Builder;
import lombok.Data;

/**
 * A third-party sign-in result as it is uploaded to the app server, with the time it was got.
 */
@Data
@Builder(builderMethodName = "newBuilder")
public class UploadInfoBean {
    private String openId;
    private String accessToken;
    private String expiresIn;
    private long time;
}
