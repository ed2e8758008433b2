package com.qualerix.mobile.binder.lib.bluetooth.exception;

/**
 * A Bluetooth request to the speaker that failed; the error code tells why ("request time out"
 * when no answer came in time, "-1" while the speaker is not ready yet, the speaker's own code
 * otherwise).
 */
public class BleException extends Exception {

    private final String errorCode;

    public BleException(String errorCode) {
        super(errorCode);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
