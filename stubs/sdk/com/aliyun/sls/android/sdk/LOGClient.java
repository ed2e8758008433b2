/*
 * Stand-in for the Aliyun Log Service (SLS) Android SDK, which no registry serves: only the members
 * LogReporter calls. LOGClient posts each log group as JSON over HTTP to the endpoint it is given
 * (the cloud stand-in answers it); see LOGClient.
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the log service. asyncPostLog sends POST &lt;endpoint&gt;/logstores/&lt;logStore&gt;/shards/lb
 * with the log group's JSON, the project in header x-log-project and the STS credentials in
 * x-acs-security-token / x-log-accesskeyid; a 2xx answer is a success, else it is retried up to
 * the configured count and then reported as a LogException.
 */
public class LOGClient {

    private final String endpoint;
    private final StsTokenCredentialProvider credentials;
    private final ClientConfiguration configuration;
    private final ExecutorService executor;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentials,
                     ClientConfiguration configuration) {
        this.endpoint = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        this.credentials = credentials;
        this.configuration = configuration;
        this.executor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxConcurrentRequest()));
    }

    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request.getProject() == null || request.getLogStore() == null) {
            throw new LogException("", "project and log store are required", null, "");
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogException error = null;
                for (int attempt = 0; attempt <= configuration.getMaxErrorRetry(); attempt++) {
                    try {
                        callback.onSuccess(request, post(request));
                        return;
                    } catch (LogException e) {
                        error = e;
                    }
                }
                if (SLSLog.isEnabled()) {
                    android.util.Log.w("SLS", "post to " + request.getLogStore() + " failed: " + error.getMessage());
                }
                callback.onFailure(request, error);
            }
        });
    }

    private PostLogResult post(PostLogRequest request) throws LogException {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endpoint + "/logstores/" + request.getLogStore() + "/shards/lb");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(configuration.getConnectionTimeout());
            connection.setReadTimeout(configuration.getSocketTimeout());
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-project", request.getProject());
            connection.setRequestProperty("x-log-accesskeyid", credentials.getAccessKeyId());
            connection.setRequestProperty("x-acs-security-token", credentials.getSecurityToken());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getLogGroup().toJson().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-log-requestid");
            if (code / 100 != 2) {
                throw new LogException(String.valueOf(code), read(connection.getErrorStream()), null,
                        requestId == null ? "" : requestId);
            }
            read(connection.getInputStream());
            return new PostLogResult(code, requestId);
        } catch (java.io.IOException e) {
            throw new LogException("", String.valueOf(e.getMessage()), e, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
