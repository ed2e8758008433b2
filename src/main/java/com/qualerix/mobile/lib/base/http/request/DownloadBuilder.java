/*
 * Builds a GET request for a file download, recording a target path and file name that default to
 * empty strings and are read back through DownloadRequest.
 */
package com.qualerix.mobile.lib.base.http.request;

import android.support.annotation.NonNull;

import okhttp3.Request;

/**
 * 下载请求Builder
 */

public class DownloadBuilder extends RequestBuilder<DownloadBuilder> {

    protected String path = "";
    protected String fileName = "";

    public DownloadBuilder() {
        this.type = "DOWNLOAD";
    }

    @Override
    protected Request buildRequest() {
        return requestBuilder.get().build();
    }

    /**
     * build for DownloadRequest
     */
    public DownloadRequest buildDownloadRequest() {
        // Calls RequestBuilder.build explicitly rather than the override below, so there is no
        // recursion; only the handler of the result is kept, and DownloadRequest's constructor
        // builds a new Call from it.
        HttpRequest basicRequest = super.build();
        return new DownloadRequest(basicRequest.getHandler());
    }

    /**
     * set download path
     */
    public DownloadBuilder setPath(@NonNull String path) {
        this.path = path;
        return this;
    }

    public DownloadBuilder path(@NonNull String path) {
        return setPath(path);
    }

    /**
     * set download file name
     */
    public DownloadBuilder setFileName(@NonNull String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadBuilder name(@NonNull String fileName) {
        return setFileName(fileName);
    }

    @Override
    public DownloadRequest build() {
        return this.buildDownloadRequest();
    }
}
