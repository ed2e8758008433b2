/*
 * Keeps the current device's media volume and its maximum, and steps the volume five units at a
 * time within that range. EventBus events drive it. A device change clears the queue, resets the
 * range to (0, 15) and asks the device store for the volume, and coming online or a channel
 * connection asks again. Each accepted EventVolumeChange stores the reported pair and then starts
 * the next queued step. Each step reads the stored pair, clamps the target and sends it through
 * changeVolume.
 */
package com.qualerix.mobile.lib.xbase.media.helper;

import android.util.Pair;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.channel.VolumeTemplate;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.helper.DeviceMessageChecker;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaVolumeHelper {
    private static volatile MediaVolumeHelper instance;

    /**
     * Holds (current, maximum) as one pair so both change together; it stays at (0, 15) until the
     * device reports.
     */
    private AtomicReference<Pair<Integer, Integer>> volumeRange;

    /**
     * Set true when a queued step starts, and false once the queue is found empty or is reset.
     */
    private boolean executing;

    /**
     * Pending step directions, where true means down by five and false means up by five;
     * executeNextTask takes them from the head in order.
     */
    private LinkedList<Boolean> volumeQueue;

    private MediaVolumeHelper() {
        volumeRange = new AtomicReference<>(new Pair<Integer, Integer>(0, 15));
        // Registering here means the subscriber methods below receive events for the singleton's
        // whole life, including sticky events posted before registration.
        EventBus.getDefault().register(this);
        //初始化调节的队列
        volumeQueue = new LinkedList<>();
    }

    public static MediaVolumeHelper getInstance() {
        // Double-checked locking; the volatile field lets other threads see the instance fully
        // built.
        if (instance == null) {
            synchronized (MediaVolumeHelper.class) {
                if (instance == null) {
                    instance = new MediaVolumeHelper();
                }
            }
        }

        return instance;
    }

    public Pair<Integer, Integer> getVolumeRange() {
        Pair<Integer, Integer> pair = volumeRange.get();
        // If no pair is stored, a fresh volume read is requested and null is returned, so callers
        // must handle null until a later report fills the pair.
        if (volumeRange == null || pair == null) {
            //保护一下尝试获取一下最新的
            DeviceManager.getDeviceStore().getVolume();
            return null;
        }
        return pair;
    }

    public void updateVolume(int currentVolume, int totalVolume) {
        LogUtils.debug("updateQualerixVolume currentVolume=" + currentVolume + " totalVolume=" + totalVolume);
        // Replaces both values at once and stores them as given, without any range check.
        volumeRange.set(Pair.create(currentVolume, totalVolume));
    }

    /**
     * 初始化队列任务
     */
    private void resetQueue() {
        LogUtils.debug("initQueue is called ");
        //移除所有的
        if (!CollectionUtils.isEmpty(volumeQueue)) {
            volumeQueue.clear();
        }
        executing = false;
    }

    /**
     * 判断队列是否为空
     */
    private boolean isQueueEmpty() {
        return volumeQueue == null || volumeQueue.isEmpty();
    }

    /**
     * 执行相关的任务
     */
    private void executeNextTask() {
        if (isQueueEmpty()) {
            //如果任务是空的
            LogUtils.debug("RKMediaVolumeHelper execute is called  queue task has been finish");
            executing = false;
            return;
        }
        executing = true;
        RKDevice device = DeviceManager.getInstance().getCurrentDevice();
        // With no current device, or one that is offline, the head entry stays queued and
        // executing stays true; the next volume event calls this again.
        if (device == null || !device.isOnline()) {
            LogUtils.debug("currentDevice is offline can not enqueue volume task");
            return;
        }
        // poll removes the head entry, which cannot be null here because the queue was just found
        // non-empty.
        adjustVolume(volumeQueue.poll());
    }

    /**
     * 调整音量
     */
    private void adjustVolume(boolean isDown) {
        //以前的音量
        Pair<Integer, Integer> pair = volumeRange.get();
        // The step starts from the last reported volume, not from any target already sent.
        int qualerixCuurentVolum = pair.first;
        //希望的音量 往下减少五格 往上增加五格
        int qualerixHopeVolume;
        String downOrUp;
        if (isDown) {
            downOrUp = "Down";
            qualerixHopeVolume = qualerixCuurentVolum - 5;
        } else {
            downOrUp = "Up";
            qualerixHopeVolume = qualerixCuurentVolum + 5;
        }
        LogUtils.debug("volume key isDown=" + downOrUp + " qualerixHopeVolume ----->" + qualerixHopeVolume);
        // Going down from 3, the target -2 is clamped to 0; from 0 the step changes nothing, so it
        // is dropped and the next entry runs at once.
        if (qualerixHopeVolume < 0) {
            if (qualerixCuurentVolum == 0) {
                LogUtils.warn("setVolume qualerixHopeVolume <0 qualerixVolumeCopy==0 is the invalid task so continue dequeue");
                //执行下一条队列任务
                executeNextTask();
                return;
            } else {
                qualerixHopeVolume = 0;
            }
        }
        // With maximum 15, going up from 12 gives 17, which is clamped to 15; already at 15, the
        // step is dropped and the next entry runs.
        if (qualerixHopeVolume > pair.second) {
            if (qualerixCuurentVolum == pair.second) {
                LogUtils.warn("setVolume qualerixCuurentVolum=" + qualerixCuurentVolum + " qualerixHopeVolume=" + qualerixHopeVolume);
                //执行下一条队列任务
                executeNextTask();
                return;
            } else {
                qualerixHopeVolume = pair.second;
            }

        }
        //调整音量
        DeviceManager.getDeviceStore().changeVolume(qualerixHopeVolume);
    }

    /**
     * 切换设备的时候初始化音量队列
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceChange(EventCurrentDeviceChange eventCurrentDeviceChange) {
        LogUtils.debug("RKMediaVolumeHelper received onDeviceChange ");
        // Pending steps belong to the previous device, so they are discarded before the range is
        // reset and read again.
        resetQueue();
        // A new AtomicReference replaces the old one rather than having its value set.
        volumeRange = new AtomicReference<>(new Pair<Integer, Integer>(0, 15));
        DeviceManager.getDeviceStore().getVolume();
    }

    /**
     * Sticky, so a status posted before registration is still delivered; only an online status
     * triggers a volume read.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onCurrentDeviceStatus(EventCurrentDeviceStatus event) {
        LogUtils.debug("RKMediaVolumeHelper onCurrentDeviceStatus event deviceId=" + event.getDeviceId() + " online=" + event.isOnline());
        if (event.isOnline()) {
            DeviceManager.getDeviceStore().getVolume();
        }
    }

    /**
     * RC连接后重新获取音量信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onRCConnected(EventChannelConnect event) {
        LogUtils.debug("RKMediaVolumeHelper received EventChannelConnect");
        DeviceManager.getDeviceStore().getVolume();
    }


    /**
     * 监控从设备过来的事件
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onVolumeChange(EventVolumeChange volumeChange) {
        LogUtils.debug("RKMediaVolumeHelper receiver the EventVolumeChange");
        // Reports from any device other than the current one are ignored so they cannot overwrite
        // its range.
        if (!DeviceMessageChecker.isFromCurrentDevice(volumeChange.getFrom())) {
            LogUtils.error("RKMediaVolumeHelper received  volumeChange is not currentDevice ignore");
            return;
        }
        VolumeTemplate volumeTemplate = volumeChange.getVolumeTemplate();
        if (volumeTemplate == null) {
            LogUtils.error("RKMediaVolumeHelper received volumeTemplate is null ignore");
            return;
        }
        //当前音量
        String qualerixCurrentVolume = volumeTemplate.getMediaCurrent();
        //音量最大值
        String qualerixMediaTotalVolume = volumeTemplate.getMediaTotal();
        LogUtils.debug("RKMediaVolumeHelper receiver the EventVolumeChange qualerixCurrentVolume="
                + qualerixCurrentVolume + " qualerixMediaTotalVolume=" + qualerixMediaTotalVolume);

        // Parsing stops at the first value that fails: a bad current leaves both at 0, while a bad
        // total keeps the parsed current and stores a maximum of 0.
        int currentVolume = 0;
        int totalVolume = 0;
        try {
            currentVolume = Integer.valueOf(qualerixCurrentVolume);
            totalVolume = Integer.valueOf(qualerixMediaTotalVolume);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Storing first makes the next step compute from the value just reported.
        updateVolume(currentVolume, totalVolume);
        //执行下一条
        executeNextTask();
    }


}
