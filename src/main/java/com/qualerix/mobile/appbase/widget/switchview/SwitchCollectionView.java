/*
 * Header control that shows the name of the selected media collection and, when tapped, opens a
 * drop-down sheet listing the collections. setDataSource supplies the list and selects its first
 * entry. When the sheet is dismissed, the control flips the arrow back down, updates the shown
 * name and the selection, and forwards the result to an optional listener.
 */
package com.qualerix.mobile.appbase.widget.switchview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qualerix.mobile.appbase.R;
import com.qualerix.mobile.appbase.mvp.QualerixActivity;
import com.qualerix.mobile.appbase.widget.IconTextView;
import com.qualerix.mobile.appbase.widget.actionsheet.DropActionSheet;
import com.qualerix.mobile.appbase.widget.actionsheet.MediaCollectionBean;
import com.qualerix.mobile.appbase.widget.actionsheet.provider.MediaSelectionProvider;
import com.qualerix.mobile.lib.base.util.LogUtils;

import java.util.List;

public class SwitchCollectionView extends FrameLayout {
    private View rootView;
    private QualerixActivity activity;
    private TextView nameText;
    private IconTextView arrowIcon;
    private List<MediaCollectionBean> dataSource;
    /**
     * Public and static, so every instance and outside code read and overwrite the same selection,
     * and it outlives any single view.
     */
    public static MediaCollectionBean selectedMedia;
    private DropActionSheet.DismissListener<MediaCollectionBean> dismissListener;

    public SwitchCollectionView(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one with null attributes and a
        // zero default style.
        this(context, null);
    }

    public SwitchCollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchCollectionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a QualerixActivity, otherwise the cast throws while the view is being
        // built.
        activity = (QualerixActivity) context;
        initViews();
        initListeners();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root layout attributes are not applied,
        // and addView gives it the frame's default parameters instead.
        rootView = LayoutInflater.from(activity).inflate(R.layout.common_layout_change_media, null);
        nameText = (TextView) rootView.findViewById(R.id.common_layout_change_media_name);
        arrowIcon = (IconTextView) rootView.findViewById(R.id.common_layout_change_media_arrow_icon);
        addView(rootView);
    }

    private void initListeners() {
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and the selection are read at tap time, so each new sheet uses the
                // latest values from setDataSource and setSelectedMedia.
                DropActionSheet.create(activity)
                        .setDataProvider(new MediaSelectionProvider(dataSource, selectedMedia))
                        .setDismissListener(new DropActionSheet.DismissListener<MediaCollectionBean>() {
                            @Override
                            public void onDismiss(MediaCollectionBean bean) {
                                LogUtils.debug("switch media actionSheet disMiss");
                                arrowIcon.setText(activity.getString(R.string.icon_action_sheet_arrow_down));
                                setSelectedMedia(bean);
                                notifyDismiss(bean);
                            }
                        }).build().showMask(SwitchCollectionView.this);
                // The arrow points up while the sheet is open, and onDismiss sets it back down.
                arrowIcon.setText(activity.getString(R.string.icon_action_sheet_arrow_up));
            }
        });
    }

    public void setSelectedMedia(MediaCollectionBean bean) {
        // A null bean leaves the name and selection unchanged, but notifyDismiss still passes the
        // null on to the listener.
        if (bean == null) return;
        nameText.setText(bean.getMediaName());
        selectedMedia = bean;
    }

    public void setDataSource(List<MediaCollectionBean> mediaCollectionBeans) {
        dataSource = mediaCollectionBeans;
        // Expects a non-empty list: get(0) throws IndexOutOfBoundsException on an empty list, and
        // a null list throws NullPointerException.
        setSelectedMedia(mediaCollectionBeans.get(0));
    }

    public void setDissmissListener(DropActionSheet.DismissListener<MediaCollectionBean> dissmissListener) {
        this.dismissListener = dissmissListener;
    }

    private void notifyDismiss(MediaCollectionBean bean){
        if (dismissListener != null){
            dismissListener.onDismiss(bean);
        }
    }
}
