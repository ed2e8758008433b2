/*
 * Carries one binding configuration: the device type ids it applies to, display text and image
 * links, tips, and the four request fields (url, domain, intent, version). It crosses Android
 * component boundaries as a Parcelable, so writeToParcel and the Parcel constructor must handle
 * the nine fields in the same order. isValid decides whether the config can be used: it requires
 * the link, a non-empty id list, the title and all four request fields, while the icon and tips
 * may be missing.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

/**
 * 绑定的配置内容
 */
public class BinderConfig extends BaseBean implements Parcelable {
    private List<String> deviceTypeIds;
    private String title;
    private String linkUrl;
    private String iconUrl;
    private List<String> tips;

    private String requestUrl;
    private String requestDomain;
    private String requestIntent;
    private String requestVersion;

    public void setDeviceTypeIds(List<String> deviceTypeIds) {
        this.deviceTypeIds = deviceTypeIds;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setRequestDomain(String requestDomain) {
        this.requestDomain = requestDomain;
    }

    public void setRequestIntent(String requestIntent) {
        this.requestIntent = requestIntent;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestVersion(String requestVersion) {
        this.requestVersion = requestVersion;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDeviceTypeIds() {
        return deviceTypeIds;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getTips() {
        return tips;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestDomain() {
        return requestDomain;
    }

    public String getRequestIntent() {
        return requestIntent;
    }

    public String getRequestVersion() {
        return requestVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the Parcel constructor reads them back in
        // exactly this order; reordering or adding a field on one side only shifts every later
        // read.
        dest.writeStringList(this.deviceTypeIds);
        dest.writeString(this.title);
        dest.writeString(this.linkUrl);
        dest.writeString(this.iconUrl);
        dest.writeStringList(this.tips);
        dest.writeString(this.requestUrl);
        dest.writeString(this.requestDomain);
        dest.writeString(this.requestIntent);
        dest.writeString(this.requestVersion);
    }

    public BinderConfig() {
    }

    protected BinderConfig(Parcel in) {
        // A null list written by writeStringList comes back as null from createStringArrayList, so
        // deviceTypeIds and tips may still be null after unparceling.
        this.deviceTypeIds = in.createStringArrayList();
        this.title = in.readString();
        this.linkUrl = in.readString();
        this.iconUrl = in.readString();
        this.tips = in.createStringArrayList();
        this.requestUrl = in.readString();
        this.requestDomain = in.readString();
        this.requestIntent = in.readString();
        this.requestVersion = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a BinderConfig from a Parcel and to allocate
     * typed arrays of it.
     */
    public static final Parcelable.Creator<BinderConfig> CREATOR = new Parcelable.Creator<BinderConfig>() {
        @Override
        public BinderConfig createFromParcel(Parcel source) {
            return new BinderConfig(source);
        }

        @Override
        public BinderConfig[] newArray(int size) {
            return new BinderConfig[size];
        }
    };

    /**
     * TextUtils.isEmpty treats null and "" alike, and CollectionUtils.isNotEmpty rejects a null or
     * empty id list; for example, a config with every field set but an empty deviceTypeIds returns
     * false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(linkUrl)
                && CollectionUtils.isNotEmpty(deviceTypeIds)
                && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(requestUrl)
                && !TextUtils.isEmpty(requestDomain)
                && !TextUtils.isEmpty(requestIntent)
                && !TextUtils.isEmpty(requestVersion)
                ;
    }
}
