package cn.com.broadlink.blletasync.callback;

/**
 * Stand-in for the BroadLink SDK's request callback (see BLLetAsync).
 */
public interface BLLetAsyncRequestCallbacker {
    void onSuccess(String result);

    void onFailure(String result);
}
