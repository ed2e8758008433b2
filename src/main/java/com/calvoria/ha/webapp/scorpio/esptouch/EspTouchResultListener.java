package com.calvoria.ha.webapp.scorpio.esptouch;

/**
 * Told of each device as it answers, on the task's thread.
 */
public interface EspTouchResultListener {
    void onEsptouchResultReceived(EspTouchResult result);
}
