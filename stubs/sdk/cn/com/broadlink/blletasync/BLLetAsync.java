package cn.com.broadlink.blletasync;

import android.content.Context;

import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;
import cn.com.broadlink.blletasync.callback.DeviceConfigCallback;
import cn.com.broadlink.blletasync.callback.SubDeviceManagementCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the BroadLink device-control SDK (outside code that no registry serves; it talks
 * to BroadLink devices and their cloud, which can't be had here). The SDK checks its license: no
 * license can be checked here, so sdkInit always refuses, and every call after it fails as on an
 * SDK that was not initialized. Callbacks run on the calling thread; nothing is sent.
 */
public class BLLetAsync {

    private static final BLLetAsync INSTANCE = new BLLetAsync();

    public static BLLetAsync getInstance() {
        return INSTANCE;
    }

    /**
     * config: {"license", "channel", "loglevel"}; the license is refused.
     */
    public String sdkInit(Context context, String config) {
        return status(-1, "The license is not valid.").toString();
    }

    public void sdkDestroy() {
    }

    public void accountManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(notInitialized());
    }

    public void familyManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(notInitialized());
    }

    public void productManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(notInitialized());
    }

    public void iRService(String action, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(notInitialized());
    }

    public void deviceConfig(String action, String param, DeviceConfigCallback callback) {
        callback.onFailure(notInitialized());
    }

    public void deviceControl(String action, String did, String subDid, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(notInitialized());
    }

    public void subDeviceManagement(String action, String gatewayDid, String param, SubDeviceManagementCallback callback) {
        callback.onFailure(notInitialized());
    }

    private String notInitialized() {
        return status(-3, "The SDK is not initialized.").toString();
    }

    private static JSONObject status(int status, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status).put("msg", msg);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
