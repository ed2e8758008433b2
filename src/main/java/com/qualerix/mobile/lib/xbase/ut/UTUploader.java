/*
 * Lazily created singleton that posts one tracking payload to the configured UT server's
 * tracingUpload path. It logs the outcome, then passes it on to an optional caller callback. The
 * server URL is read from EnvProvider on every upload, so an environment switch takes effect on
 * the next call.
 */
package com.qualerix.mobile.lib.xbase.ut;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.BodyRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;

public class UTUploader
{
    /**
     * volatile makes sure a thread that sees a non-null instance also sees it fully constructed.
     * The double-checked locking below depends on this.
     */
    private static volatile UTUploader instance = null;


    private UTUploader()
    {
    }


    public static UTUploader getInstance()
    {
        if (instance == null)
        {
            synchronized (UTUploader.class)
            {
                if (instance == null)
                {
                    instance = new UTUploader();
                }
            }
        }
        return instance;
    }


    /**
     * The body is sent exactly as given. The result comes back through the inner HttpCallback,
     * which logs success or failure before forwarding it. A null callback is accepted and means
     * the result is only logged.
     */
    public void upload(String body, HttpCallback callback)
    {
        BodyRequest request = HttpClient
                .post()
                .url(EnvProvider.getConfigEnv().getUtServerUrl() + "/tracingUpload");

        request
                .body(body)
                .build()
                .enqueue(new HttpCallback<String>()
                {
                    @Override
                    public void onSucceed(String data)
                    {
                        LogUtils.debug("UT upload Succeed - data: " + data);

                        if (callback == null)
                        {
                            LogUtils.debug("callback is null do nothing");
                            return;
                        }

                        callback.onSucceed(data);
                    }


                    @Override
                    public void onFailure(String errorCode, String errorMsg)
                    {
                        LogUtils.error("UT upload Failed - errorCode: " + errorCode + " ; errorMsg: " + errorMsg);

                        if (callback == null)
                        {
                            LogUtils.debug("callback is null do nothing");
                            return;
                        }

                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
