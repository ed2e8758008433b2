package cn.com.broadlink.blletasync.callback;

/**
 * Stand-in for the BroadLink SDK's sub-device callback (see BLLetAsync).
 */
public interface SubDeviceManagementCallback {
    void onSuccess(String result);

    void onFailure(String result);

    void onSubDeviceMsg(String message);
}
