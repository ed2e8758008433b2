/*
 * Runs two timing jobs for playback: a once-per-second ticker and a serial queue of relative seek
 * commands. startTask replaces any running scheduler with a new single-thread one. Its fixed-rate
 * job posts message 1 to a main-looper handler, which runs the stored runnable on the main thread.
 * enqueueSeekTo appends a seek type and starts draining the queue if idle. Each seek computes a
 * target from MediaEventHelper's offset and duration and sends it to the player holder. The queue
 * moves on after success, error or an out-of-range target, and when it empties the listener is
 * told so ticking can resume.
 */
package com.qualerix.mobile.lib.xbase.media.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaSeekToData;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaSeekToCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MediaPositionHelper {
    /**
     * Seek types wait here in arrival order; seekToRunning is true while one is being executed.
     */
    private LinkedList<String> seekToQueue = new LinkedList<>();
    private ScheduledExecutorService executor;
    private Runnable seekToTask;
    private boolean seekToRunning;
    private PositionTaskCallback listener;
    public void setListener(PositionTaskCallback listener) {
        this.listener = listener;
    }

    /**
     * Running the runnable here puts each tick on the main thread rather than the executor thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (seekToTask != null) {
                        seekToTask.run();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void startTask(Runnable runnable) {
        LogUtils.debug("startTask is called ");
        if (runnable == null) {
            LogUtils.error("runnable is null !!!!!");
            return;
        }
        // Shutting down the previous scheduler first leaves only one ticker running at a time.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        seekToTask = runnable;
        // The executor thread only posts a message, with the first tick after one second. After
        // shutdownNow, a message already posted can still run once.
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * When no ticker is running, this only logs.
     */
    public void stopTask() {
        if (executor == null) {
            LogUtils.error("mExecuteTaskService is null do nothing");
            return;
        }
        executor.shutdownNow();
        executor = null;
    }


    /**
     * 入队
     */
    public void enqueueSeekTo(String seekToType) {
        if (TextUtils.isEmpty(seekToType)) {
            LogUtils.error("handlerSeekToTask seekToType is empty");
            return;
        }
        // If a seek is in flight, the new type waits; the success or error callback drains it.
        seekToQueue.offer(seekToType);
        if (!seekToRunning) {
            processNextSeekTo();
        }
    }

    /**
     * 出队
     */
    private void processNextSeekTo() {
        // An empty queue ends the run. This is the only place that calls the listener.
        if (isQueueEmpty()) {
            seekToRunning = false;
            LogUtils.debug("dequeue but queue is empty finish all seekTo task");
            notifyListener();
            return;
        }
        seekToRunning = true;
        String seekToTask = seekToQueue.poll();
        // Empty entries are skipped by recursing to the next one.
        if (TextUtils.isEmpty(seekToTask)) {
            LogUtils.error("dequeue is called  seekToTask is empty so continue");
            processNextSeekTo();
            return;
        }
        LogUtils.debug("dequeue task is =" + seekToTask);
        executeSeekTo(seekToTask);
    }


    private void notifyListener() {
        if (listener != null) {
            listener.onTaskFinished();
        }
    }

    /**
     * callback
     */
    private MediaSeekToCallback seekToCallback = new MediaSeekToCallback() {
        @Override
        public void onSucceed(MediaSeekToData data) {
            LogUtils.debug("executeSeekTo success data =" + data.toString());
            // The offset returned by the player is adopted before the next seek, so queued seeks
            // build on each other.
            MediaEventHelper.getInstance().updateCurrentItemOffset(data.getOffset());
            processNextSeekTo();
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            LogUtils.error("errorCode=" + errorCode + " ;errorMsg=" + errorMsg);
            // On error the offset is unchanged and the queue keeps draining.
            processNextSeekTo();
        }
    };

    /**
     * Example: offset 100, duration 200, FF_15 gives 115, which is sent. At offset 10, RW_15 gives
     * -5, which is rejected and skipped. An unknown type leaves -1 and is also rejected. A target
     * equal to the duration is allowed.
     */
    private void executeSeekTo(String seekToType) {
        int currentOffset = MediaEventHelper.getInstance().getCurrentOffset();
        int duration = MediaEventHelper.getInstance().getCurrentDuration();
        int targetOffset = -1;
        switch (seekToType) {
            case SeekToType.FF_15:
                //快进
                targetOffset = currentOffset + 15;
                break;
            case SeekToType.RW_15:
                //快退
                targetOffset = currentOffset - 15;
                break;
            default:
                break;
        }

        if (targetOffset < 0 || duration < 0 || targetOffset > duration) {
            LogUtils.error("executeSeekTo target offset or duration illegal");
            processNextSeekTo();
            return;
        }
        LogUtils.debug("executeSeekTo targetOffset=" + targetOffset + " ;duration=" + duration);
        MediaManager.getPlayerHolder().seekTo(targetOffset, duration, seekToCallback);
    }


    private boolean isQueueEmpty() {
        return seekToQueue == null || seekToQueue.isEmpty();
    }


    /**
     * Source-only annotation whose constants are the accepted values for seekTo and enqueueSeekTo.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeekToType {
        //快进15秒
        String FF_15 = "ff_15";
        //快退15秒
        String RW_15 = "fw_15";
    }

    public interface PositionTaskCallback {
        /**
         * Called on whatever thread delivered the last seek result, or on the caller's thread if
         * the queue was already empty.
         */
        void onTaskFinished();
    }

}
