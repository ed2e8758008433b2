/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk.core.auth;

/**
 * Temporary (STS) credentials. The stand-in signs nothing, so the secret is not kept.
 */
public class StsTokenCredentialProvider {

    private final String accessKeyId;
    private final String securityToken;

    public StsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
