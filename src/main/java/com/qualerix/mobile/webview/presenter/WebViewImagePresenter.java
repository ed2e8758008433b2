/*
 * Saves an image from the web page to the device gallery. saveImage downloads the URL into the
 * activity's cache directory, and on completion inserts the file into MediaStore, broadcasts a
 * media scan for it and shows a success toast. A failed download or a failed insert shows the
 * failure toast instead.
 */
package com.qualerix.mobile.webview.presenter;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.qualerix.mobile.appbase.mvp.BasePresenter;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.DownloadListener;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.webview.R;
import com.qualerix.mobile.webview.activity.WebViewActivity;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 描述： webview里图片相关操作
 */
public class WebViewImagePresenter extends BasePresenter<WebViewActivity> {


    public WebViewImagePresenter(WebViewActivity webView) {
        super(webView);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    public void saveImage(final String imageUrl) {
        LogUtils.warn("Start to download image.");

        // Captured once and final so every download callback uses the same activity; if none is
        // attached, nothing is downloaded.
        final QualerixActivity activity = getActivity();
        if (null == activity) {
            LogUtils.warn("The activity is empty.");
            return;
        }

        // The same file name is requested for every save, inside the app's cache directory; the
        // gallery copy comes from insertImage below.
        HttpClient.download().url(imageUrl)
                .path(activity.getCacheDir().getPath())
                .name("webImageCache")
                .build().enqueue(new DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(File file) {
                String filePath = file.getAbsolutePath();
                String fileName = file.getName();

                try {
                    // insertImage copies the file into the gallery and throws
                    // FileNotFoundException when the file cannot be read. The broadcast then asks
                    // the media scanner to index the downloaded path.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), filePath, fileName, null);
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    activity.showToastResSafe(R.string.webview_save_success);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    activity.showToastResSafe(R.string.webview_save_failed);
                }
            }

            @Override
            public void onProgress(float rate, long current, long total) {
            }

            @Override
            public void onFailure(String url, String err) {
                activity.showToastResSafe(R.string.webview_save_failed);
            }
        });
    }
}
