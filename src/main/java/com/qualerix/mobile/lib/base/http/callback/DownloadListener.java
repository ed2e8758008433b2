package com.qualerix.mobile.lib.base.http.callback;

import java.io.File;

/**
 * 下载状态回调监听
 */

public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStart();

    /**
     * 下载中
     *
     * @param progress     当前进度
     * @param downloadSize 以下载大小
     * @param totalSize    文件总大小
     */
    void onProgress(float progress, long downloadSize, long totalSize);

    /**
     * 下载错误信息
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onFailure(String code, String msg);

    /**
     * 下载完成
     *
     * @param file 下载完成的文件
     */
    void onComplete(File file);
}
