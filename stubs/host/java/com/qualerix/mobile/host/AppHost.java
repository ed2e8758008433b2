package com.qualerix.mobile.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.android.service.MqttService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Stands in for the Android host (launcher and activity manager) under Robolectric: starts the
 * manifest's launcher activity, starts each activity the app asks for (resolved through the
 * manifest's intent-filters, as the system would), runs their lifecycles, hands results back,
 * and finishes what the app finishes (a singleTask activity takes its intents, those above it
 * close); runs the services the app starts until it stops them. The main looper is pumped in real
 * time so that answers from the stand-ins' threads are delivered.
 */
public final class AppHost {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents as the app sent them, one per activity on the stack (results are matched on them). */
    private final List<Intent> sent = new ArrayList<>();
    private long lastStep = System.currentTimeMillis();
    /**
     * The services the app started (by class name), run until the app stops them. Kept across
     * hosts: a new host (the next test's process) ends the ones the last one left running.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Paho's MqttService, which the app binds to (the system would start it for the binding). */
    public AppHost() {
        List<ServiceController<? extends Service>> left = new ArrayList<>(services.values());
        services.clear();
        for (ServiceController<? extends Service> service : left) {
            try {
                service.destroy();
            } catch (RuntimeException oldProcess) {
                // its teardown reaches the last test's context: what it stopped before is enough
            }
        }
        // Frames are drawn as the clock moves and at each pass (frame()), on the clock as it is:
        // Robolectric's default moves the clock on 15 ms for each frame asked for, so a looping
        // animation ran the clock far ahead of real time and the app's timeouts fell due at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        Application app = RuntimeEnvironment.getApplication();
        Intent mqtt = new Intent(app, MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                Robolectric.buildService(MqttService.class, mqtt).create().get().onBind(mqtt));
    }

    /** Starts the launcher activity of the manifest and follows the app until it settles. */
    public Activity launch() {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
        return settle(3000);
    }

    /** Opens a router uri as the app's Router does (router action + uri) and follows the app. */
    public Activity open(String uri) {
        start(new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".action.ROUTER", Uri.parse(uri)));
        return settle(1500);
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Pumps the main looper until no activity has been started or finished for quietMillis
     * (at most 30 s), then returns the activity on top.
     */
    public Activity settle(long quietMillis) {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            if (step()) {
                quietSince = System.currentTimeMillis();
            } else {
                sleep(20);
            }
        }
        return top();
    }

    /** Waits (pumping) until the condition holds or the time is up; returns the condition's value. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            if (!step()) {
                sleep(20);
            }
        }
        return true;
    }

    /**
     * One pass: moves the main looper's clock on by the real time since the last pass, runs what
     * is due and draws the frame asked for, then stops or starts services and activities.
     */
    private boolean step() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastStep)));
        frame();
        lastStep = now;
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stopped != null) {
            ServiceController<? extends Service> gone = services.remove(stopped.getComponent().getClassName());
            if (gone != null) {
                gone.destroy();
            }
            return true;
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            startService(service);
            return true;
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            start(next);
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                finish(i);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = new Intent(intent);
        if (intent.getComponent() == null) {
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info == null) {
                System.out.println("[host] nothing answers " + intent);
                return;
            }
            ActivityInfo ai = info.activityInfo;
            launch.setClassName(ai.packageName, ai.name);
        }
        ActivityInfo target = activityInfo(pm, launch);
        if (target != null && target.targetActivity != null) {
            launch.setClassName(target.packageName, target.targetActivity);
        }
        Class<? extends Activity> type = load(launch.getComponent().getClassName());
        int there = stack.size() - 1;
        while (there >= 0 && stack.get(there).get().getClass() != type) {
            there--;
        }
        // singleTask: the activities above the one there close, and it takes the intent (below)
        while (there >= 0 && target != null && target.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && stack.size() > there + 1) {
            stack.get(stack.size() - 1).get().finish();
            finish(stack.size() - 1);
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null && previous.get().getClass() == type && !previous.get().isFinishing() && target != null
                && (target.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || target.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (launch.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0)) {
            previous.newIntent(launch);
            System.out.println("[host] new intent to " + type.getName());
            return;
        }
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, launch);
        stack.add(c);
        sent.add(intent);
        c.setup();
        frame();
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
        }
        System.out.println("[host] started " + type.getName() + " " + intent.getDataString());
    }

    /** Draws the frame the app asked for at once, as a phone would within a frame (a nanosecond on). */
    private static void frame() {
        ShadowSystemClock.advanceBy(Duration.ofNanos(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service on its first start, then hands it each start command. */
    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> c = services.get(name);
        if (c == null) {
            try {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The app starts a missing service: " + name, e);
            }
            services.put(name, c);
        }
        c.withIntent(intent).startCommand(0, services.size());
    }

    /** Destroys a finished activity; when it was on top, hands its result back and resumes the one below. */
    private void finish(int index) {
        ActivityController<? extends Activity> c = stack.remove(index);
        Intent request = sent.remove(index);
        boolean wasTop = index == stack.size();
        ShadowActivity finished = shadowOf(c.get());
        if (wasTop) {
            c.pause();
        }
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            try {
                shadowOf(below.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
            } catch (RuntimeException notForResult) {
                // started without a request code: nothing to hand back
            }
            below.restart().resume();
        }
        c.stop().destroy();
        System.out.println("[host] finished " + c.get().getClass().getName());
    }

    /** The manifest's entry for the component (an activity-alias names its target), or null. */
    private static ActivityInfo activityInfo(PackageManager pm, Intent launch) {
        try {
            return pm.getActivityInfo(launch.getComponent(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> load(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest names a missing activity: " + name, e);
        }
    }

    /** The texts the user sees on the activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts a view and its children hold, shown or not (a toast's or a dialog's view too). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Draws the activity's window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws java.io.IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
