/*
 * Plain data holder for a device entry with an ID, a nickname and an alive flag, each read and
 * written through its getter and setter. newBuilder returns a SwitchDeviceBuilder that wraps a new
 * SwitchDevice.
 */
package com.qualerix.mobile.webview.bean.push;

import com.qualerix.mobile.lib.entity.BaseBean;

public class SwitchDevice extends BaseBean {
    private String qualerixID;
    private String qualerixNick;
    private boolean alive;

    public String getQualerixID() {
        return qualerixID;
    }

    public void setQualerixID(String qualerixID) {
        this.qualerixID = qualerixID;
    }

    public String getQualerixNick() {
        return qualerixNick;
    }

    public void setQualerixNick(String qualerixNick) {
        this.qualerixNick = qualerixNick;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public static SwitchDeviceBuilder newBuilder() {
        return new SwitchDeviceBuilder();
    }

    public static class SwitchDeviceBuilder {
        /**
         * Created with the builder, so each newBuilder call starts from an instance with null
         * strings and alive set to false.
         */
        private SwitchDevice device = new SwitchDevice();
    }
}
