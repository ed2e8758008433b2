package cn.com.broadlink.blletasync.callback;

/**
 * Stand-in for the BroadLink SDK's device configuration callback (see BLLetAsync).
 */
public interface DeviceConfigCallback {
    void onProgress(String progress);

    void onSuccess(String result);

    void onFailure(String result);
}
