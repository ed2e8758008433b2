/*
 * Exposes a JSON command bridge: call reads the "__method__" entry, finds a public static void
 * method of the same class taking (CallContext, JSONObject, ResultCallback) by reflection, and
 * invokes it with the remaining parameters. Each handler reports through postResult, which packs a
 * numeric code, a message and optional data into one JSON response. Handlers store and read
 * key-value settings, read the connected Wi-Fi SSID, and start, poll and stop two Wi-Fi
 * provisioning sessions. Both sessions are static, so all callers share their running flag,
 * generation counter and last result. A result is fetched by polling the matching retrieve handler
 * after a start.
 */
package com.calvoria.ha.webapp.scorpio;

import android.content.Context;
import android.util.Log;

import com.calvoria.ha.webapp.scorpio.airkiss.AirKissConfig;
import com.calvoria.ha.webapp.scorpio.airkiss.AirKissTask;
import com.calvoria.ha.webapp.scorpio.esptouch.EspTouchResult;
import com.calvoria.ha.webapp.scorpio.esptouch.EspTouchResultListener;
import com.calvoria.ha.webapp.scorpio.esptouch.EspTouchTask;
import com.calvoria.ha.webapp.scorpio.esptouch.EspWifiAdminSimple;
import com.calvoria.ha.webapp.scorpio.util.PreferenceStore;
import com.calvoria.ha.webapp.scorpio.util.ScorpioExecutor;
import com.calvoria.ha.webapp.scorpio.util.ScorpioRuntime;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LsnStub implements Serializable {
    public static final String TAG = "LSNStub";
    /**
     * Codes placed in the "code" field of every response: zero means success and each negative
     * value is a failure kind. Session start methods also return these codes.
     */
    public static final int ErrCode_Success = 0;
    public static final int ErrCode_Failed = -1;
    public static final int ErrCode_InvalidArgument = -2;
    public static final int ErrCode_IllegalState = -3;
    public static final int ErrCode_DataNotExist = -4;
    public static final int ErrCode_MethodNotExist = -5;

    /**
     * Volatile so the executor thread and task listeners see a change made by enableDebug. Its
     * value is also copied into each task when a session starts.
     */
    public static volatile boolean DEBUG = false;
    /**
     * Static, so one provisioning session of each kind exists per process and every call shares
     * its state.
     */
    private static EspTouchSession espTouchSession = new EspTouchSession();
    private static AirKissSession airKissSession = new AirKissSession();

    /**
     * getContext returns whatever is stored here, so getSSID and the EspTouch session rely on this
     * having been called first.
     */
    public static void initialize(Context context) {
        ScorpioRuntime.setContext(context);
    }

    public static void enableDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void call(
            CallContext context,
            JSONObject param,
            ResultCallback callback
    ) throws Exception {
        // A null param makes getStringParam catch the failure and return null, so the lookup below
        // fails and the caller gets ErrCode_MethodNotExist with "NULL" as the name.
        String methodName = getStringParam(param, "__method__");
        Method method = findStaticMethod(methodName);
        if (method != null) {
            // The dispatch key is removed before invoking, so the handler sees only its own
            // arguments.
            param.remove("__method__");
            Object[] args = new Object[]{context, param, callback};
            try {
                // Method.invoke wraps an exception thrown by the handler in an
                // InvocationTargetException, and that wrapper is what is printed and rethrown.
                method.invoke(null, args);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        } else {
            // Example: {"__method__":"foo"} produces code -5 with a message naming "foo" and this
            // class.
            postResult(callback, ErrCode_MethodNotExist, "Method (" +
                    (methodName == null ? "NULL" : methodName) + ") in this class (" +
                    LsnStub.class + ") not found!", null);
        }
    }

    public static void savePersistentConfig(
            CallContext context,
            JSONObject param,
            ResultCallback callback
    ) throws Exception {
        // A null param stores nothing but still reports success.
        if (param != null) {
            HashMap<String, Object> settings = new HashMap<>();
            Iterator<String> keyIterator = param.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                // Keys starting with "__" are control entries, not settings, and are never
                // persisted.
                if (key.startsWith("__")) {
                    continue;
                }
                Object value = param.get(key);
                settings.put(key, value);
            }
            // All remaining entries go into one named preference group in a single putAll call.
            // Values keep the types JSON parsing gave them.
            PreferenceStore.getInstance().putAll("LifeSmart", settings);
        }
        postResult(callback, ErrCode_Success, null, null);
    }

    public static void retrievePersistentConfig(
            CallContext context,
            JSONObject param,
            ResultCallback callback
    ) throws Exception {
        // The param maps each wanted key to a type name. For example
        // {"token":"string","count":"int"} returns only the keys found, read with the matching
        // getter. A type outside the four names handled is ignored.
        if (param == null) {
            postResult(callback, ErrCode_InvalidArgument, null, null);
        } else {
            JSONObject result = new JSONObject();
            Iterator<String> keyIterator = param.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (key.startsWith("__")) {
                    continue;
                }
                // Keys starting with "__" are skipped above. The type name is read as a string, so
                // a missing or unreadable type leaves the key out.
                String type = getStringParam(param, key);
                if ("string".equals(type)) {
                    String value = PreferenceStore.getInstance().getString("LifeSmart", key);
                    if (value != null) {
                        result.put(key, value);
                    }
                } else if ("long".equals(type)) {
                    long value = PreferenceStore.getInstance().getLong("LifeSmart", key);
                    // -1 is treated as the not-found value for the numeric getters, so a key whose
                    // read yields -1 is omitted from the result.
                    if (value != -1) {
                        result.put(key, value);
                    }
                } else if ("int".equals(type)) {
                    int value = PreferenceStore.getInstance().getInt("LifeSmart", key);
                    if (value != -1) {
                        result.put(key, value);
                    }
                } else if ("float".equals(type)) {
                    float value = PreferenceStore.getInstance().getFloat("LifeSmart", key);
                    if (value != -1) {
                        result.put(key, value);
                    }
                }
            }
            // Success is reported even when no requested key was found, with an empty data object.
            postResult(callback, ErrCode_Success, null, result);
        }
    }

    public static void getSSID(CallContext context, JSONObject param, ResultCallback callback) throws Exception {
        // Builds a new Wi-Fi helper on each call from the Context stored by initialize.
        EspWifiAdminSimple wifiAdminSimple = new EspWifiAdminSimple(getContext());
        String ssid = wifiAdminSimple.getWifiConnectedSsid();
        if (ssid == null) {
            postResult(callback, ErrCode_Failed, "获取Wi-Fi设备的SSID失败！", null);
        } else {
            JSONObject result = new JSONObject();
            result.put("ssid", ssid);
            postResult(callback, ErrCode_Success, null, result);
        }
    }

    public static void startWifiEspTouchConfig(CallContext context, JSONObject param, ResultCallback callback) throws Exception {
        // A missing password becomes the empty string. Only a missing SSID rejects the request.
        String ssid = getStringParam(param, "wifiSsid");
        String psw = getStringParam(param, "wifiPassword");
        // getIntParam returns -1 when the key is absent, so only an explicit forceStart of 1 stops
        // a running session before starting again.
        int forceStart = getIntParam(param, "forceStart");

        if (psw == null) {
            psw = "";
        }
        if (ssid == null) {
            postResult(callback, ErrCode_InvalidArgument, "开启Wi-Fi配网失败，参数错误！", null);
            return;
        }

        if (espTouchSession.isRunning() && forceStart == 1) {
            espTouchSession.stop();
        }

        // After a forced stop the flag is cleared, so this branch is reached only when no force
        // was requested or another caller restarted the session meanwhile.
        if (espTouchSession.isRunning()) {
            postResult(callback, ErrCode_IllegalState, "当前已经处于配网模式！", null);
        } else {
            // start claims the running flag atomically. If a concurrent caller won it, this
            // returns ErrCode_IllegalState, which is posted with the failure message.
            final int code = espTouchSession.start(ssid, psw);
            if (code != ErrCode_Success) {
                postResult(callback, code, "开启Wi-Fi配网失败，请重新尝试！", null);
            } else {
                postResult(callback, ErrCode_Success, null, null);
            }
        }
    }

    public static void retrieveWifiEspTouchConfig(
            CallContext context,
            JSONObject param,
            ResultCallback callback
    ) throws Exception {
        // The result is stored asynchronously by the task listener, so it is null until a device
        // has answered. It is reset to null at each start.
        EspTouchResult result = espTouchSession.getResult();
        if (DEBUG) {
            Log.d(TAG, "LSNStub-Wifi-retrieveEsptouchConfig: " + (result == null ? null : result.getBssid()));
        }
        if (result == null) {
            // Two different messages tell apart "no answer yet" and "answer without a BSSID".
            postResult(callback, ErrCode_DataNotExist, "NotExistResult", null);
        } else {
            String bssid = result.getBssid();
            if (bssid == null) {
                postResult(callback, ErrCode_DataNotExist, "NotExistBssid", null);
            } else {
                JSONObject data = new JSONObject();
                data.put("wifiBssid", bssid);
                postResult(callback, ErrCode_Success, null, data);
            }
        }
    }

    public static void stopWifiEspTouchConfig(CallContext context, JSONObject param, ResultCallback callback) throws Exception {
        // Stops whatever run is active and always reports success, even when no session was
        // running.
        espTouchSession.stop();
        postResult(callback, ErrCode_Success, null, null);
    }


    /**
     * Same argument handling and forceStart rule as startWifiEspTouchConfig, applied to the
     * AirKiss session.
     */
    public static void startWifiAirKissConfig(CallContext context, JSONObject param, ResultCallback callback) throws Exception {
        String ssid = getStringParam(param, "wifiSsid");
        String psw = getStringParam(param, "wifiPassword");
        int forceStart = getIntParam(param, "forceStart");

        if (psw == null) {
            psw = "";
        }
        if (ssid == null) {
            postResult(callback, ErrCode_InvalidArgument, "开启Wi-Fi配网失败，参数错误！", null);
            return;
        }

        if (airKissSession.isRunning() && forceStart == 1) {
            airKissSession.stop();
        }

        if (airKissSession.isRunning()) {
            postResult(callback, ErrCode_IllegalState, "当前已经处于配网模式！", null);
        } else {
            final int code = airKissSession.start(ssid, psw);
            if (code != ErrCode_Success) {
                postResult(callback, code, "开启Wi-Fi配网失败，请重新尝试！", null);
            } else {
                postResult(callback, ErrCode_Success, null, null);
            }
        }
    }

    public static void retrieveWifiAirKissConfig(
            CallContext context,
            JSONObject param,
            ResultCallback callback
    ) throws Exception {
        // The result is the string delivered by the AirKiss listener for the current generation.
        // It is cleared by each start.
        String result = airKissSession.getResult();
        if (DEBUG) {
            Log.d(TAG, "LSNStub-Wifi-retrieveAirKissConfig: " + result);
        }
        if (result == null) {
            postResult(callback, ErrCode_DataNotExist, "NotExistResult", null);
        } else {
            JSONObject data = new JSONObject();
            // The stored string is returned under the "uuid" key.
            data.put("uuid", result);
            postResult(callback, ErrCode_Success, null, data);
        }
    }

    public static void stopWifiAirKissConfig(CallContext context, JSONObject param, ResultCallback callback) throws Exception {
        // Always reports success, even if stopping the task raised an exception, because the
        // session catches it.
        airKissSession.stop();
        postResult(callback, ErrCode_Success, null, null);
    }

    /**
     * Callback exceptions are swallowed. On the main thread the callback runs at once and is not
     * posted.
     */
    private static void postResult(final ResultCallback callback, final int code,
                                   final String message, final JSONObject data) {
        // A null callback makes the whole call a no-op, so a handler's outcome is silently
        // dropped.
        if (callback == null) {
            return;
        }
        if (ScorpioRuntime.isMainThread()) {
            try {
                callback.onFinish(buildResponse(code, message, data));
            } catch (Exception ignored) {
            }
            return;
        }
        // Off the main thread the response is built inside the Runnable, so it is created on the
        // handler's thread when that thread runs it.
        ScorpioRuntime.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onFinish(buildResponse(code, message, data));
                } catch (Exception ignored) {
                }
            }
        });
    }

    // Only public static void methods taking (CallContext, JSONObject, ResultCallback) can be called by name.
    private static Method findStaticMethod(String name) {
        if (name == null) {
            return null;
        }
        try {
            // getDeclaredMethods includes private methods, but the modifier check below rejects
            // them. Of several methods with the same name, the first whose signature fits is
            // returned.
            Method[] methods = LsnStub.class.getDeclaredMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                if (name.equals(method.getName())) {
                    int modifiers = method.getModifiers();
                    if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & Modifier.STATIC) != 0) {
                        // A method with a matching name but a non-void return type is skipped
                        // rather than ending the search.
                        if (method.getReturnType() != Void.TYPE) {
                            continue;
                        }
                        Class[] parameterTypes = method.getParameterTypes();
                        if (parameterTypes != null && parameterTypes.length == 3 &&
                                CallContext.class == parameterTypes[0] &&
                                JSONObject.class == parameterTypes[1] &&
                                ResultCallback.class == parameterTypes[2]) {
                            return method;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the Context stored by initialize through ScorpioRuntime.
     */
    private static Context getContext() {
        return ScorpioRuntime.getContext();
    }

    /**
     * Returns null when the key is absent, when param itself is null, or when reading the value
     * throws.
     */
    private static String getStringParam(JSONObject param, String name) {
        try {
            if (param.has(name)) {
                return param.getString(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 when the key is absent, when param is null, or when the value cannot be read as
     * an int. Callers therefore cannot tell an explicit -1 from a missing key.
     */
    private static int getIntParam(JSONObject param, String name) {
        try {
            if (param.has(name)) {
                return param.getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Always sets "code" and "message", with an empty string for a null or empty message. Example:
     * (0, null, null) gives {"code":0,"message":""}. "data" is added only when non-null.
     */
    private static JSONObject buildResponse(int code, String message, JSONObject data) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            if (message != null && message.length() > 0) {
                response.put("message", message);
            } else {
                response.put("message", "");
            }
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException e) {
            // A JSON failure is printed and the partly filled response is still returned.
            e.printStackTrace();
        }
        return response;
    }

    // Each start bumps the generation so that callbacks of an earlier run are ignored.
    private static class WifiConfigSession {
        /**
         * Starts at 1. Each start increments it before launching work, and callbacks compare the
         * value they captured with the current one.
         */
        private int generation = 1;

        protected int getGeneration() {
            synchronized (this) {
                return generation;
            }
        }

        protected void incrementGeneration() {
            synchronized (this) {
                generation += 1;
            }
        }

        /**
         * The runner executes while this object's monitor is held, so incrementGeneration cannot
         * slip in between the check and the action. Subclasses' synchronized result accessors use
         * the same monitor and re-enter it safely.
         */
        protected boolean runIfGeneration(int gen, Runnable runner) {
            synchronized (this) {
                if (generation == gen) {
                    runner.run();
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Kept apart from the generation lock. start claims it by compare-and-set, so only one
         * caller can move it from false to true.
         */
        private AtomicBoolean running = new AtomicBoolean(false);

        public boolean isRunning() {
            return running.get();
        }

        protected boolean compareAndSetRunning(boolean expect, boolean update) {
            return running.compareAndSet(expect, update);
        }

        /**
         * Plain set, used by stop and by run-end callbacks, whatever the current value is.
         */
        protected void setRunning(boolean running) {
            this.running.set(running);
        }
    }

    private static class EspTouchSession extends WifiConfigSession {
        /**
         * Both fields are volatile because stop and getResult read them from the calling thread
         * while the executor thread writes them.
         */
        private volatile EspTouchResult espTouchResult;
        private volatile EspTouchTask espTouchTask;

        public int start(final String ssid, final String password) {
            // Only the caller that flips running from false to true proceeds. Others get
            // ErrCode_IllegalState without touching the session.
            if (compareAndSetRunning(false, true)) {
                incrementGeneration();
                // Clears the previous run's answer so that a retrieve call after this start cannot
                // return stale data.
                setResult(null);
                if (DEBUG) {
                    Log.d(TAG, "LSNStub-Wifi-startEsptouch: ssid=" + ssid);
                }
                // Discovery runs on the shared executor, so start returns immediately with
                // success. Failures inside the task are only printed.
                ScorpioExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The generation is read when the background task begins, and every
                        // callback of this run is checked against that value.
                        final int generation = getGeneration();
                        EspWifiAdminSimple wifiAdminSimple = new EspWifiAdminSimple(getContext());
                        try {
                            String bssid = wifiAdminSimple.getBssid(ssid);
                            String apSsid = wifiAdminSimple.getApSsid();
                            String apPassword = password;
                            // The task targets the access point currently reported by the Wi-Fi
                            // helper. The ssid argument is used only to look up the BSSID.
                            espTouchTask = new EspTouchTask(bssid, apSsid, apPassword, getContext());
                            espTouchTask.setDebug(DEBUG);

                            espTouchTask.setListener(new EspTouchResultListener() {
                                @Override
                                public void onEsptouchResultReceived(final EspTouchResult result) {
                                    if (DEBUG) {
                                        Log.e(TAG, "LSNStub-Wifi-onEsptouchResultReceived: " + result.getBssid() +
                                                ", currentSn:" + generation + ", thisSn:" + getGeneration());
                                    }
                                    // A result from an earlier run that arrives after a restart
                                    // fails the generation check and is dropped.
                                    runIfGeneration(generation, new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(result);
                                        }
                                    });
                                }
                            });
                            if (DEBUG) {
                                Log.d(TAG, "LSNStub-Wifi-startEsptouch: executeForResults");
                            }
                            espTouchTask.executeForResults(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // When the task ends or throws, running is cleared only if no newer
                            // start has bumped the generation. This keeps an old run from marking
                            // a newer one as stopped.
                            runIfGeneration(generation, new Runnable() {
                                @Override
                                public void run() {
                                    setRunning(false);
                                }
                            });
                            if (DEBUG) {
                                Log.d(TAG, "LSNStub-Wifi-startEsptouch: main process exit");
                            }
                        }
                    }
                });

                return ErrCode_Success;
            } else {
                return ErrCode_IllegalState;
            }
        }

        /**
         * Interrupts the current task, if one was created, and always clears running. The
         * generation is left unchanged, so a result of the interrupted run can still be stored
         * until the next start. Always returns success.
         */
        public int stop() {
            if (DEBUG) {
                Log.d(TAG, "LSNStub-Wifi-stopEsptouch");
            }
            try {
                if (espTouchTask != null) {
                    espTouchTask.interrupt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setRunning(false);
            }
            return ErrCode_Success;
        }

        /**
         * Synchronized on the session, the same monitor runIfGeneration holds while storing a
         * result, so a reader never sees a store that is half done relative to the generation
         * check.
         */
        public EspTouchResult getResult() {
            synchronized (this) {
                return espTouchResult;
            }
        }

        private void setResult(EspTouchResult result) {
            synchronized (this) {
                espTouchResult = result;
            }
        }
    }

    private static class AirKissSession extends WifiConfigSession {
        private volatile AirKissTask airKissTask;
        private volatile String result;

        /**
         * Unlike the EspTouch session, the task here is built and started on the caller's thread.
         * The generation is captured right after incrementing it.
         */
        public int start(final String ssid, final String password) {
            if (compareAndSetRunning(false, true)) {
                incrementGeneration();
                setResult(null);
                // Math.random() lies in [0, 1), so the cast yields a char from 0 to 126, which is
                // passed to the encoder for this run.
                final char airkissRandChar = (char) (Math.random() * 127);
                final int generation = getGeneration();
                if (DEBUG) {
                    Log.d(TAG, "LSNStub-Wifi-startAirKiss: ssid=" + ssid);
                }
                airKissTask = new AirKissTask();
                airKissTask.setDebug(DEBUG)
                        .setEncoder(new AirKissConfig(ssid, password, airkissRandChar))
                        .setListener(new AirKissTask.AirKissListener() {
                            @Override
                            public void onStop() {
                                if (DEBUG) {
                                    Log.e(TAG, "LSNStub-Wifi-onAirKissStopped, currentSn:" + generation +
                                            ", thisSn:" + getGeneration());
                                }
                                // The task's stop notification clears running only while this run
                                // is still the current generation.
                                runIfGeneration(generation, new Runnable() {
                                    @Override
                                    public void run() {
                                        setRunning(false);
                                    }
                                });
                            }

                            @Override
                            public void onZse2KixResult(final String res) {
                                if (DEBUG) {
                                    Log.e(TAG, "LSNStub-Wifi-onAirKissResultReceived:" + res +
                                            ", currentSn:" + generation + ", thisSn:" + getGeneration());
                                }
                                // Stores the received string and ends the run in one step under
                                // the generation check. A late answer from a replaced run is
                                // ignored.
                                runIfGeneration(generation, new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(res);
                                        setRunning(false);
                                    }
                                });
                            }

                            @Override
                            public void onStart() {

                            }
                        }).start();

                return ErrCode_Success;
            } else {
                return ErrCode_IllegalState;
            }
        }

        /**
         * Any exception from stopping the task is printed. running is cleared in finally either
         * way, and the generation is not changed.
         */
        public int stop() {
            if (DEBUG) {
                Log.d(TAG, "LSNStub-Wifi-stopAirKiss");
            }
            try {
                airKissTask.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                setRunning(false);
            }
            return ErrCode_Success;
        }

        /**
         * Read under the session monitor, which also guards the store done inside runIfGeneration.
         */
        public String getResult() {
            synchronized (this) {
                return result;
            }
        }

        private void setResult(String result) {
            synchronized (this) {
                this.result = result;
            }
        }
    }
}
