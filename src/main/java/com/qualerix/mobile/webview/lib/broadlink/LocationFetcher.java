/*
 * Process-wide object that gets one network location through LocationHelper and announces the
 * outcome in a "BROADCAST_ACTION_LOCATION" broadcast. The broadcast carries a boolean result and,
 * on success, the Location. start begins a run only when none is in progress, and each request
 * starts an AsyncTask timer lasting retryCount seconds. A bad fix or an expired timer triggers one
 * more request before failure is reported. Results reach sendResult either through a main-looper
 * Handler or directly from the timer, and sendResult clears the started flag so the next start can
 * run. attemptCount, started and timeKiller are shared by the listener, the timer and the handler.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.helper.LocationHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationFetcher implements Handler.Callback {

    private static volatile LocationFetcher instance;
    private static Context appContext;
    /**
     * Timer length in seconds, counted as one-second sleeps in startTimeKiller; the default is 3.
     * It is static, so every instance shares it.
     */
    private static int retryCount = 3;
    /**
     * Counts requests in the current run, and a retry happens only while it is below 2. The first
     * request sets it to 1, a bad fix or timeout retries and sets it to 2, and the next failure
     * resets it to 0 and reports. A run therefore makes at most two requests.
     */
    private int attemptCount = 0;
    private AsyncTask<Void, Void, Void> timeKiller;
    private AtomicBoolean started = new AtomicBoolean(false);

    private LocationHelper locationManager;

    private Handler handler = new Handler(Looper.getMainLooper(), this);

    private LocationFetcher() {
    }

    /**
     * Lazy creation checked twice around a lock. The application context of the first caller is
     * kept, and the contexts passed by later callers are ignored.
     */
    public static LocationFetcher getInstance(Context context) {
        if (null == instance) {
            synchronized (LocationHelper.class) {
                if (null == instance) {
                    instance = new LocationFetcher();
                    appContext = context.getApplicationContext();
                }
            }
        }
        return instance;
    }

    /**
     * compareAndSet makes start do nothing until sendResult resets the flag, so overlapping calls
     * share one run.
     */
    public synchronized void start() {
        if (started.compareAndSet(false, true)) {
            requestLocation();
        }
    }

    /**
     * The timer starts before the request, so a helper that never calls back still ends in a
     * timeout. An exception from the helper is only printed, and the timer then decides the
     * outcome. attemptCount rises before the request is made.
     */
    private void requestLocation() {
        this.startTimeKiller(retryCount);
        try {
            if (null == locationManager) {
                locationManager = LocationHelper.getInstance(appContext);
            }
            attemptCount++;
            locationManager.requestNetworkLocation(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LocationListener listener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            // Clearing the reference first means the next request calls LocationHelper.getInstance
            // again.
            clearLocationManager();
            // A fix is dropped when the timer has already been cancelled, for example by an
            // earlier success, and also when no timer exists.
            if (isTimeoutCancelled()) {
                return;
            }
            LogUtils.debug("LocationManager onLocationChanged status:" + (location == null ? "-1" : location.toString()));
            // Coordinates within 0.05 of zero are treated as invalid; western and southern
            // positions are kept.
            if (location == null || Math.abs(location.getLatitude()) <= 0.05 || Math.abs(location.getLongitude()) <= 0.05) {
                // On a bad fix the first attempt retries. The second attempt resets the count and
                // posts arg1 1, which sendResult turns into a false result.
                if (attemptCount < 2) {
                    requestLocation();
                } else {
                    attemptCount = 0;
                    handler.sendMessage(handler.obtainMessage(0, 1, 0));
                }
                return;
            }
            // Cancelling the timer stops it from retrying. The message with arg1 0 and the
            // Location as obj then becomes a true result with the location extra.
            cancelTimeout();
            attemptCount = 0;
            LogUtils.debug("LocationManager location: " + location.getLongitude() + "," + location.getLatitude());
            Message msg = handler.obtainMessage();
            msg.arg1 = 0;
            msg.obj = location;
            handler.sendMessage(msg);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Only clears the field and calls nothing on the helper itself.
     */
    public void clearLocationManager() {
        if (null != locationManager) {
            locationManager = null;
        }
    }

    /**
     * Cancels any running timer so only one is active, then sleeps in one-second steps for
     * retryCount seconds and checks for cancellation at each step. With 3 it waits about 3 seconds
     * unless it is cancelled.
     */
    private void startTimeKiller(final int retryCount) {
        this.cancelTimeout();
        this.timeKiller = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return waitForTimeout(params);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onTimeout(aVoid);
            }

            @Override
            protected void onCancelled() {
            }

            protected Void waitForTimeout(Void... params) {
                for (int i = 0; i < retryCount && ! this.isCancelled(); i++) {
                    SystemClock.sleep(1000);
                }
                return null;
            }

            // Does nothing if the timer was cancelled or the run has already ended (started is
            // false). Otherwise it retries on the first attempt, or resets the count and reports
            // failure on the second.
            protected void onTimeout(Void aVoid) {
                if (this.isCancelled()) {
                    return;
                }
                if (!started.get()) {
                    return;
                }
                LogUtils.debug("LocationManager >> time out!");
                clearLocationManager();
                if(attemptCount<2){
                    requestLocation();
                }else {
                    attemptCount = 0;
                    sendResult(1,null);
                }
            }
        };
        LogUtils.debug("LocationManager TimeKiller >> start!");
        this.timeKiller.execute(null, null);
    }

    /**
     * cancel(true) also interrupts the sleeping thread. SystemClock.sleep ignores interrupts, so
     * the wait loop ends at its next isCancelled check.
     */
    public synchronized void cancelTimeout() {
        if (null != this.timeKiller) {
            this.timeKiller.cancel(true);
            LogUtils.debug("LocationManager TimeKiller >> canceled!");
        }
    }

    /**
     * Returns true when no timer exists, so a fix that arrives before any timer has started is
     * treated as stale.
     */
    private synchronized boolean isTimeoutCancelled() {
        if (null != this.timeKiller) {
            LogUtils.debug("LocationManager TimeKiller >> canceled="
                    + this.timeKiller.isCancelled());
            return this.timeKiller.isCancelled();
        } else {
            return true;
        }
    }

    private synchronized void resetStarted() {
        this.started.set(false);
    }

    /**
     * Runs on the main looper: it broadcasts arg1 and obj, then clears the helper reference.
     */
    @Override
    public boolean handleMessage(Message msg) {
        sendResult(msg.arg1, msg.obj);
        clearLocationManager();
        return true;
    }

    /**
     * A retCode of 1 means failure, and any other code produces a true result. started is reset
     * first so the next start can run. The location extra is added only when data is a Location.
     */
    private void sendResult(int retCode, Object data) {
        resetStarted();
        Intent intent = new Intent("BROADCAST_ACTION_LOCATION");
        intent.putExtra("result", retCode != 1);
        if (null != data && data instanceof Location) {
            intent.putExtra("location", (Location) data);
        }
        appContext.sendBroadcast(intent);
    }
}
