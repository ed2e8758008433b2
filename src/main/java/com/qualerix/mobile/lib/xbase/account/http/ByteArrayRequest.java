/*
 * Response handler for requests whose result is the raw body bytes rather than a parsed object.
 * parseBody reads the whole body into memory, and deliver hands that array to the callback,
 * turning a null array into a failure.
 */
package com.qualerix.mobile.lib.xbase.account.http;

import android.net.Uri;

import com.qualerix.mobile.lib.base.http.handler.ResponseHandler;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.HttpRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Handles rap responses that are delivered as raw bytes.
 */
public class ByteArrayRequest extends ResponseHandler<byte[]> {

    @Override
    public List<String> getFieldNames() {
        List<String> list = new ArrayList<>();
        // Holds a single entry: the host part of the configured app service URL.
        list.add(Uri.parse(EnvProvider.getAppEnv().getAppServiceUrl()).getHost());
        return list;
    }

    @Override
    public HashMap<String, String> getQueryParams(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getHeaders(Uri uri) {
        return null;
    }

    @Override
    public HashMap<String, String> getFormFields(Uri uri) {
        return null;
    }

    @Override
    public byte[] parseBody(HttpRequest request, ResponseBody responseBody) throws IOException {
        byte[] bytes = responseBody.bytes();
        // When the app info debug flag is set, every byte is logged as a decimal list, so large
        // bodies give long log lines.
        if (AppInfoHolder.Companion.getAppInfo().getDebug() && bytes != null) {
            LogUtils.debug("RequestTag[" + request.getMethod() + "] -  Success: " + Arrays.toString(bytes));
        }
        return bytes;
    }

    @Override
    public <D> void deliver(HttpRequest request, byte[] bytes, HttpCallback<D> httpCallback) throws IOException {
        if (bytes == null) {
            LogUtils.error("RequestTag[" + request.getMethod() + "] - The rap response is empty.");
            httpCallback.onFailure("-1", "RESPONSE_INVALID");
            return;
        }
        // This is an unchecked cast, so the callback must be typed for byte[]. An empty array is
        // non-null and counts as a success.
        httpCallback.onSucceed((D) bytes);
    }
}
