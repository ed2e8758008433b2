/*
 * Feeds a ListView-style list of device settings, one row per DeviceSettingBean, each showing an
 * icon loaded from a URL, a name and an optional red dot. setSettings replaces the backing list
 * and the device id together. getView then reads both, using the device id to ask the session
 * cache whether a feature setting has something new. Rows are recycled through a holder kept in
 * the view's tag, so view lookups happen only when a row is first inflated.
 */
package com.qualerix.mobile.settings.adatper.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.mobile.lib.base.imageload.ImageLoader;
import com.qualerix.mobile.lib.base.imageload.SimpleImageView;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.DeviceSettingBean;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.settings.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount and getView work before setSettings is called;
     * setSettings may later set it to null, which getCount reports as zero rows.
     */
    private List<DeviceSettingBean> settings = new ArrayList<>();

    private String deviceId;


    /**
     * Keeps the caller's list itself rather than a copy and does not notify observers, so the
     * caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setSettings(List<DeviceSettingBean> settings, String deviceId) {
        this.settings = settings;
        this.deviceId = deviceId;
    }


    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(settings) ? 0 : settings.size();
    }

    @Override
    public Object getItem(int position) {
        return settings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionViewHolder holder;
        // A recycled view without a holder tag is treated like no view and inflated afresh, which
        // avoids casting a null tag.
        if (null == convertView || null == convertView.getTag()) {
            convertView = View.inflate(parent.getContext(), R.layout.settings_item_action_with_icon, null);
            holder = new ActionViewHolder();
            holder.icon = (SimpleImageView) convertView.findViewById(R.id.actionIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.actionName);
            holder.dotView = convertView.findViewById(R.id.common_titlebar_right_dot);
            convertView.setTag(holder);
        } else {
            holder = (ActionViewHolder) convertView.getTag();
        }
        DeviceSettingBean setting = settings.get(position);
        ImageLoader.loadUri(setting.getIconUrl()).build().into(holder.icon);
        holder.nameView.setText(setting.getName());
        // 是否需要显示红点
        boolean isNeedShow = setting.isFeature() && CacheManager.getSessionCache().hasNewFeature(setting.getType(), deviceId);
        holder.dotView.setVisibility(isNeedShow ? View.VISIBLE : View.GONE);
        return convertView;
    }


    /**
     * Holds the three row views for each inflated row so recycled rows skip findViewById.
     */
    private static class ActionViewHolder {
        private SimpleImageView icon;
        private TextView nameView;
        private View dotView; // 红点
    }


}
