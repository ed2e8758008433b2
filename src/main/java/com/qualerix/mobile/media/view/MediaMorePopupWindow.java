/*
 * Shows a bottom popup that lists media controls for one media item, with the item title and an
 * optional tip as its header. The nested Builder writes the item, detail bean, app bean and scene
 * into one popup, and its show() calls initWindow. initWindow turns the detail bean's "like"
 * controls into rows and then shows the window. Tapping a "like" row sends a like request through
 * the media player, and a successful response replaces controlsData and currentControl. bindData
 * can later replace the whole list with a control set of any type.
 */
package com.qualerix.mobile.media.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.mobile.appbase.widget.popwindows.BasePopupWindow;
import com.qualerix.mobile.appbase.widget.recyclerview.adapter.BaseRVAdapter;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DisplayUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaControlsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaDetailMoreBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaControlsData;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.media.MediaManager;
import com.qualerix.mobile.lib.xbase.media.callback.MediaControlsCallback;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;
import com.qualerix.mobile.media.R;
import com.qualerix.mobile.media.adapter.item.MediaMoreItem;

import java.util.ArrayList;
import java.util.List;

public class MediaMorePopupWindow extends BasePopupWindow {

    /**
     * Row height in pixels, converted once from 52 dp when the class loads; adjustListHeight
     * multiplies it to cap the list.
     */
    public static final int ITEM_HEIGHT = DisplayUtils.dpToPx(52.f);

    private RecyclerView controlRecyclerView;

    private TextView titleView;
    private TextView tipsView;

    private BaseRVAdapter<MediaMoreItem> adapter;

    private MediaItem mediaItem;
    private MediaDetailMoreBean detailBean;
    /**
     * Control whose intent and title go into like requests and tracking; it starts as the first
     * control of the detail bean or of bound data, and each successful like response replaces it
     * with its first control.
     */
    private MediaControlsBean currentControl;
    /**
     * Last non-empty control set from bindData or a like response; refreshControls rebuilds every
     * row from it.
     */
    private MediaControlsData controlsData;

    private String sceneName;
    private InternalAppBean appBean;

    public MediaMorePopupWindow(@NonNull Context context) {
        super(context);
    }

    /**
     * True only for non-null data with at least one control, which callers check before reading
     * getControls().get(0).
     */
    private boolean hasControls(MediaControlsData controlsData) {
        return controlsData != null
                && !CollectionUtils.isEmpty(controlsData.getControls());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.media_v3_pop_media_more;
    }

    @Override
    protected void configureWindow() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.toggle_dialog_anim);
        // A non-null background drawable together with outside touchable and focusable lets a tap
        // outside the popup dismiss it.
        setBackgroundDrawable(new PaintDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    protected void bindViews() {
        controlRecyclerView = rootView.findViewById(R.id.media_v3_pop_media_more_control_rv);
        titleView = rootView.findViewById(R.id.media_v3_pop_media_more_title_tv);
        tipsView = rootView.findViewById(R.id.media_v3_pop_media_more_tips_tv);

        controlRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRVAdapter<>();
        controlRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener<MediaMoreItem>() {
            @Override
            public void onItemClick(MediaMoreItem baseRVItem, int baseRVViewHolder, int position) {
                String controlsType = baseRVItem.getData().getType();
                // A switch on a null String throws, so a missing type is mapped to an empty
                // string, which matches no case.
                switch (controlsType == null ? "" : controlsType) {
                    case "like":
                        sendLikeRequest(baseRVItem);
                        break;
                }
                // Runs after every tap, like or not; the position is sent as text, so a tap on the
                // third row reports "2".
                UtTracker.reportMediaV3DetailMore(appBean.getAppId(),
                        appBean.getDataType(),
                        String.valueOf(position),
                        baseRVItem.getData().getTitle(),
                        currentControl.getIntent(),
                        currentControl.getTitle());
            }
        });
    }

    /**
     * Header and rows are filled before showing, so the popup opens with its content; if
     * detailBean is null nothing is filled, but the window is still shown.
     */
    public void initWindow() {
        LogUtils.debug("MediaMorePopWindow show");
        loadControls();
        showAtPosition(Gravity.BOTTOM, 0, 0);
    }

    private void fillHeader() {
        if (mediaItem != null) {
            titleView.setText(mediaItem.getTitle());
        }
        // Null and empty tips both hide the tip view, which also removes its space from the
        // layout.
        if (TextUtils.isEmpty(detailBean.getTip())) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(detailBean.getTip());
        }
    }

    private void addControlItem(MediaControlsBean controlsBean) {
        MediaMoreItem mediaMoreItem = new MediaMoreItem(controlsBean);
        adapter.addItem(mediaMoreItem);
    }

    private void loadControls() {
        if (detailBean == null) {
            LogUtils.error("MediaMorePopupWindow mMediaControlBean is null ");
            return;
        }
        fillHeader();
        List<MediaControlsBean> controls = detailBean.getControls();
        if (CollectionUtils.isEmpty(controls)) {
            LogUtils.error("MediaMorePopupWindow default controls is null");
            return;
        }

        for (MediaControlsBean controlsBean : controls) {
            if (controlsBean == null) {
                continue;
            }
            String controlsType = controlsBean.getType();

            // Entries with a null or empty type are skipped silently; only "like" becomes a row,
            // and any other type is logged and dropped.
            if (!TextUtils.isEmpty(controlsType)) {
                switch (controlsType) {
                    case "like":
                        addControlItem(controlsBean);
                        break;
                    default:
                        LogUtils.warn("initData ControlsType not support ");
                        break;
                }
            }
        }
    }


    private void adjustListHeight(int controlsSize) {
        // Lists of up to three rows keep their layout height; a longer list is fixed to three rows
        // and scrolls, so five controls give 3 × ITEM_HEIGHT, the pixel value of 156 dp.
        if (1.f * controlsSize > 3.f) {
            ViewGroup.LayoutParams mediaListParams = controlRecyclerView.getLayoutParams();
            mediaListParams.height = (int) (ITEM_HEIGHT * 3.f);
            controlRecyclerView.setLayoutParams(mediaListParams);
        }
    }


    private void sendLikeRequest(MediaMoreItem item) {
        if (mediaItem == null || currentControl == null) {
            LogUtils.error("sendLikeControlRequest mediaItem or mMediaControlBean is null");
            return;
        }
        // The liked flag also serves as an in-flight marker: it is set before the request and
        // cleared in both callbacks, so a second tap while a request is pending is ignored.
        if (item.getLiked()) {
            LogUtils.error("sendLikeControlRequest MediaMoreItem is controlIng ");
            return;
        }

        item.setLiked(true);
        MediaManager.getPlayer().loadPopLikeControl(sceneName,
                mediaItem.getId(),
                currentControl.getIntent(),
                appBean,
                new MediaControlsCallback() {
                    @Override
                    public void onSucceed(MediaControlsData controlsData) {
                        // Cleared first, so the row can be tapped again even when the response
                        // carries no controls.
                        item.setLiked(false);
                        if (!hasControls(controlsData)) {
                            LogUtils.error("MediaMorePopupWindow setOnItemViewClickListener controlsData is null");
                            return;
                        }
                        MediaMorePopupWindow.this.controlsData = controlsData;
                        // Only the first returned control is used; it updates the row's like state
                        // and title, and it becomes the control sent with later requests and
                        // tracking.
                        currentControl = MediaMorePopupWindow.this.controlsData.getControls().get(0);
                        item.setLikeAndTitle(currentControl.isState(), currentControl.getTitle());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        item.setLiked(false);
                        LogUtils.error("MediaMorePopupWindow errorCode = " + errorCode
                                + ",errorMsg = " + errorMsg);
                    }
                });
    }

    /**
     * 刷新MediaControls
     */
    private void refreshControls() {
        // controlsData may still be null here. When bindData received no controls, this
        // depends on an earlier value.
        if (!hasControls(controlsData)) {
            LogUtils.error("MediaMorePopupWindow getControls is null");
            return;
        }
        List<MediaMoreItem> list = new ArrayList<>();
        for (MediaControlsBean mediaControlsBean : controlsData.getControls()) {
            MediaMoreItem mediaMoreItem = new MediaMoreItem(mediaControlsBean);
            list.add(mediaMoreItem);
        }
        // Replaces every row, including those from loadControls, and unlike loadControls it keeps
        // controls of every type.
        adapter.setItemList(list);
        adjustListHeight(list.size());
    }

    /**
     * Empty data leaves the previous controlsData and currentControl in place; the list is then
     * rebuilt from whichever set is current.
     */
    public void bindData(MediaControlsData mediaControlsData) {
        if (hasControls(mediaControlsData)) {
            controlsData = mediaControlsData;
            currentControl = mediaControlsData.getControls().get(0);
        }
        refreshControls();
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }


    /**
     * Every setter writes straight into the wrapped popup, so values must be set before show() for
     * loadControls to see them.
     */
    public static class Builder {
        private MediaMorePopupWindow popupWindow;

        public Builder(Context context) {
            popupWindow = new MediaMorePopupWindow(context);
        }

        public Builder setMediaItem(MediaItem mediaItem) {
            popupWindow.mediaItem = mediaItem;
            return this;
        }

        public Builder setDetailBean(MediaDetailMoreBean detailBean) {
            popupWindow.detailBean = detailBean;
            // currentControl becomes the first control only when the list is non-empty; otherwise
            // it keeps its previous value.
            if (detailBean != null && CollectionUtils.isNotEmpty(detailBean.getControls())) {
                popupWindow.currentControl = detailBean.getControls().get(0);
            }
            return this;
        }

        public Builder setAppBean(InternalAppBean appBean) {
            popupWindow.appBean = appBean;
            return this;
        }

        public Builder setScene(String sceneName) {
            popupWindow.sceneName = sceneName;
            return this;
        }

        public Builder show() {
            popupWindow.initWindow();
            return this;
        }

        /**
         * Returns the same popup the setters filled, whether or not show() has run.
         */
        public MediaMorePopupWindow build() {
            return popupWindow;
        }
    }
}
