/*
 * Wraps a built request for downloading: startDownload, or its alias enqueue, hands this request
 * and the listener to HttpClient.download, and the getters expose the builder's path and file
 * name.
 */
package com.qualerix.mobile.lib.base.http.request;

import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.DownloadListener;

/**
 * 文件下载请求
 */

public class DownloadRequest extends HttpRequest {

    public DownloadRequest(@NonNull RequestBuilder handler) {
        super(handler);
    }

    /**
     * 开始下载
     */
    public void startDownload(@NonNull DownloadListener listener) {
        HttpClient.getInstance().download(DownloadRequest.this, listener);
    }

    public void enqueue(@NonNull DownloadListener listener) {
        startDownload(listener);
    }

    public String getPath() {
        // Any other builder type yields an empty string, the same as the builder defaults.
        if (handler instanceof DownloadBuilder) {
            return ((DownloadBuilder) handler).path;
        }
        return "";
    }

    public String getFileName() {
        if (handler instanceof DownloadBuilder) {
            return ((DownloadBuilder) handler).fileName;
        }
        return "";
    }
}
