package cn.com.broadlink.blletasync;

import android.content.Context;

import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;
import cn.com.broadlink.blletasync.callback.DeviceConfigCallback;
import cn.com.broadlink.blletasync.callback.SubDeviceManagementCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the BroadLink device-control SDK (outside code that no registry serves; it talks
 * to BroadLink devices and their cloud, which can't be had here). It keeps whether the SDK was
 * initialized with a license; once it is, account, family, product and IR calls answer status 0
 * with the action and parameters they were given, and calls that need a device (configure,
 * control, sub-devices) fail: there are no BroadLink devices on this machine. Before sdkInit, or
 * after sdkDestroy, every call fails. Callbacks run on the calling thread; nothing is sent.
 */
public class BLLetAsync {

    private static final BLLetAsync INSTANCE = new BLLetAsync();
    private String license;

    public static BLLetAsync getInstance() {
        return INSTANCE;
    }

    /**
     * config: {"license", "channel", "loglevel"}; an empty license is refused.
     */
    public String sdkInit(Context context, String config) {
        try {
            String given = new JSONObject(config).optString("license");
            if (given.isEmpty()) {
                return status(-1, "The license is empty.").toString();
            }
            license = given;
            return status(0, "success").toString();
        } catch (JSONException e) {
            return status(-1, "The config is invalid.").toString();
        }
    }

    public void sdkDestroy() {
        license = null;
    }

    public void accountManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        answer(action, param, callback);
    }

    public void familyManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        answer(action, param, callback);
    }

    public void productManagement(String action, String param, BLLetAsyncRequestCallbacker callback) {
        answer(action, param, callback);
    }

    public void iRService(String action, String param, BLLetAsyncRequestCallbacker callback) {
        answer(action, param, callback);
    }

    public void deviceConfig(String action, String param, DeviceConfigCallback callback) {
        if (license == null) {
            callback.onFailure(notInitialized());
            return;
        }
        callback.onProgress(status(0, "searching").toString());
        callback.onFailure(status(-4000, "No device answered.").toString());
    }

    public void deviceControl(String action, String did, String subDid, String param, BLLetAsyncRequestCallbacker callback) {
        callback.onFailure(license == null ? notInitialized() : noDevice(did));
    }

    public void subDeviceManagement(String action, String gatewayDid, String param, SubDeviceManagementCallback callback) {
        callback.onFailure(license == null ? notInitialized() : noDevice(gatewayDid));
    }

    private void answer(String action, String param, BLLetAsyncRequestCallbacker callback) {
        if (license == null) {
            callback.onFailure(notInitialized());
            return;
        }
        try {
            callback.onSuccess(status(0, "success").put("action", action).put("param", param).toString());
        } catch (JSONException e) {
            callback.onFailure(status(-1, e.getMessage()).toString());
        }
    }

    private String notInitialized() {
        return status(-3, "The SDK is not initialized.").toString();
    }

    private String noDevice(String did) {
        return status(-2, "No device " + did + ".").toString();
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
