/*
 * Serializes access-token refreshes so only one refresh request runs at a time while other callers
 * wait. Requests enter a bounded queue; the first is moved into currentRefreshNode and posted on
 * the EventBus. There onStartToRefresh calls RKAccountCenter.refreshSession and then posts a
 * success or failure event. On success every waiting node is answered with onSucceed on the main
 * thread. On failure the next queued node is tried with its own refresh token. The EventBus
 * handlers receive events only after getInstance has created the singleton, whose constructor
 * registers it.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.xbase.account.callback.TokenRefreshCallback;
import com.qualerix.mobile.lib.xbase.account.event.RefreshFailedEvent;
import com.qualerix.mobile.lib.xbase.account.event.RefreshSucceedEvent;
import com.qualerix.mobile.lib.xbase.account.event.EventRefreshNode;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TokenRefreshManager {
    private static volatile TokenRefreshManager instance;
    /**
     * Holds up to 100 waiting requests; offers beyond that are refused rather than blocking.
     */
    private static final LinkedBlockingQueue<EventRefreshNode> refreshQueue = new LinkedBlockingQueue<>(100);
    /**
     * Non-null while a refresh round is running. It is set back to null when the queue is found
     * empty or drained, which lets the next enqueueRefresh start a new round.
     */
    private static final AtomicReference<EventRefreshNode> currentRefreshNode = new AtomicReference<>();
    /**
     * Makes the check of currentRefreshNode and the start of a refresh a single step for callers
     * of enqueueRefresh.
     */
    private final ReentrantLock refreshLock = new ReentrantLock();
    private Handler mainHandler;

    private TokenRefreshManager() {
        mainHandler = new Handler(Looper.getMainLooper());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Double-checked creation on the volatile field: only the first caller builds the instance and
     * registers it with the EventBus.
     */
    public static TokenRefreshManager getInstance() {
        if (null == instance) {
            synchronized (TokenRefreshManager.class) {
                if (null == instance) {
                    instance = new TokenRefreshManager();
                }
            }
        }

        return instance;
    }

    void enqueueRefresh(@NonNull String refreshToken, @NonNull TokenRefreshCallback callback) {
        // The new node is queued even if a refresh is running. It is then answered by that round's
        // success, or picked up after a failure.
        boolean res = refreshQueue.offer(new EventRefreshNode(refreshToken, callback));

        if (!res) {
            // 队列满了，不能添加
            LogUtils.warn("The refresh queue is full, so can't add it.");

            // A full queue fails the caller at once, on the caller's own thread.
            callback.onFailed("-1", "REFRESH_FAILED");

            return;
        }

        LogUtils.debug("The CurrentRefreshNode: " + currentRefreshNode.get());

        refreshLock.lock();

        try {
            // 锁发出后，其他线程wait获取锁。执行到这里时，其实只有一个线程。
            if (currentRefreshNode.get() != null) {
                LogUtils.debug("Now is the refresh token, so to wait.");
            } else {
                LogUtils.debug("The Current refreshNode is empty ,Send the refresh message.");

                // Polls the head of the queue, which is the oldest waiting node, not necessarily
                // the one just added.
                EventRefreshNode node = refreshQueue.poll();
                if (node != null) {
                    currentRefreshNode.getAndSet(node);
                    // Posting hands the node to onStartToRefresh on a background thread.
                    EventBus.getDefault().post(node);
                }

                LogUtils.debug("The RefreshQueue size: " + refreshQueue.size());
            }

        } finally {
            refreshLock.unlock();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStartToRefresh(EventRefreshNode refreshNode) {
        if (refreshNode == null) {
            LogUtils.warn("The event refresh is empty ,so poll the node from the queue and refresh.");
            return;
        }

        // Without a current node there is no callback to answer, so it goes straight to the
        // failure path.
        if (currentRefreshNode.get() == null) {
            LogUtils.warn("The Current RefreshNode is empty ,Send the refresh failed event.");

            EventBus.getDefault().post(new RefreshFailedEvent());

            return;
        }

        LogUtils.debug("Start to refreshToken.");

        RKAccountCenter.getInstance().refreshSession(refreshNode.getRefreshToken(), new TokenRefreshCallback() {
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.warn("The refresh failed.");
                if (currentRefreshNode.get() != null) {
                    LogUtils.warn("Call the is fail callback.");
                    // Only the current node's callback is answered here. The nodes still queued
                    // are handled by onRefreshSucceed or onRefreshFailed.
                    currentRefreshNode.get().getCallback().onFailed(errorCode, errorMessage);
                }

                LogUtils.warn("Send the refresh failed event.");
                EventBus.getDefault().post(new RefreshFailedEvent());
            }

            @Override
            public void onSucceed() {
                LogUtils.debug("The refresh succeed. so send succeed messages.");
                if (currentRefreshNode.get() != null) {
                    LogUtils.debug("Call the is success callback.");
                    currentRefreshNode.get().getCallback().onSucceed();
                }

                LogUtils.debug("Send the refresh succeed event.");
                EventBus.getDefault().post(new RefreshSucceedEvent());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onRefreshSucceed(RefreshSucceedEvent events) {
        if (events == null) {
            LogUtils.warn("The event message is empty, so do nothing.");
            return;
        }

        // With an empty queue only the current node was waiting and it was already answered, so
        // the round just ends.
        if (refreshQueue.size() < 1) {
            LogUtils.debug("The refresh queue is empty. so do nothing.");
            currentRefreshNode.getAndSet(null);
            return;
        }

        LogUtils.debug("The refresh succeed message is received.");

        // 队列中的节点依次在主线程回调刷新成功
        EventRefreshNode node;
        // All waiting nodes share the one refresh result. Each is answered with success on the
        // main thread instead of refreshing again.
        while ((node = refreshQueue.poll()) != null) {
            final EventRefreshNode waiting = node;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("Call the is success callback.");
                    waiting.getCallback().onSucceed();
                }
            });
        }

        currentRefreshNode.getAndSet(null);
        refreshQueue.clear();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefreshFailed(RefreshFailedEvent events) {
        if (events == null) {
            LogUtils.warn("The event message is empty, so do nothing.");
            return;
        }

        if (refreshQueue.size() < 1) {
            LogUtils.debug("The refresh queue is empty. so do nothing.");
            currentRefreshNode.getAndSet(null);
            return;
        }

        // The failed node is dropped and the next queued node becomes current, so it retries with
        // its own refresh token. For example, if A fails while B and C wait, B is refreshed next
        // and C stays queued.
        LogUtils.debug("The refresh failure message is received.");
        // 移除当前节点，取下一个节点
        currentRefreshNode.getAndSet(refreshQueue.poll());

        LogUtils.debug("The CurrentLoginNode: " + currentRefreshNode.get());

        // 队列还有节点，继续发送刷新
        if (currentRefreshNode.get() != null) {
            LogUtils.debug("The refresh failed and the RefreshQueue have some refreshNode, so send the refresh message.");
            // Re-posting goes back through onStartToRefresh, so the chain continues until one
            // refresh succeeds or the queue empties.
            EventBus.getDefault().post(currentRefreshNode.get());

            LogUtils.debug("The RefreshQueue size: " + refreshQueue.size());
        }
    }
}
