/*
 * Describes one internal app entry with its category, native and cloud ids, group, title, link and
 * icon, order, request and rc domains, description, data type and flags. Most string getters turn
 * null into "" so callers can skip null checks, while getGroupId, getGroupTitle, getDescriptor and
 * getTips return the stored value as is. getAppId picks the cloud id before the native one. The
 * object crosses component boundaries as a Parcelable, with writeToParcel and the Parcel
 * constructor handling eighteen fields in one fixed order.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

public class InternalAppBean extends BaseBean implements Parcelable {
    /**
     * 分类
     */
    private String category;
    /**
     * 端面ID
     */
    private String nativeAppId;
    /**
     * 云端ID
     */
    private String cloudAppId;
    /**
     * 端面名称所属组的ID
     */
    private String groupId;
    /**
     * 端面名称所属组的名称
     */
    private String groupTitle;
    /**
     * 端面标题
     */
    private String title;
    /**
     * 端面跳转链接
     */
    private String linkUrl;
    /**
     * 端面图标链接
     */
    private String iconUrl;
    /**
     * 端面顺序
     */
    private int sequence;

    /**
     * Their getters replace null with "", so a missing request or rc value reads the same as an
     * empty one.
     */
    private String requestUrl;
    private String requestDomain;
    private String requestVersion;
    private String rcDomain;
    /**
     * 端面描述
     */
    private String descriptor;
    /**
     * 数据类型
     */
    private String dataType;
    /**
     * 是否是默认端面
     */
    @SerializedName("defMusic")
    private boolean defaultSource;

    /**
     * Parcelled as a byte like defaultSource; the false initializer is overwritten when the object
     * is read back from a Parcel.
     */
    private boolean openNewView = false;

    /**
     * tip of this category.
     */
    private List<String> tips;

    /**
     * Because of the SerializedName on the field, Gson fills defaultSource from the JSON key
     * "defMusic", so a payload that carries only a "defaultSource" key leaves it false.
     */
    public boolean isDefaultSource() {
        return defaultSource;
    }

    public void setDefaultSource(boolean defaultSource) {
        this.defaultSource = defaultSource;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    @NonNull
    public String getNativeAppId() {
        // Only null is replaced; an empty string is returned unchanged.
        return nativeAppId != null ? nativeAppId : "";
    }

    public void setNativeAppId(String nativeAppId) {
        this.nativeAppId = nativeAppId;
    }

    @NonNull
    public String getRequestUrl() {
        return requestUrl != null ? requestUrl : "";
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    /**
     * Unlike its neighbours this getter uses TextUtils.isEmpty, which returns "" for both null and
     * "", the same result as a plain null check.
     */
    public String getRequestVersion() {
        return TextUtils.isEmpty(requestVersion) ? "" : requestVersion;
    }

    public void setRequestVersion(String requestVersion) {
        this.requestVersion = requestVersion;
    }

    @NonNull
    public String getRequestDomain() {
        return requestDomain != null ? requestDomain : "";
    }

    public void setRequestDomain(String requestDomain) {
        this.requestDomain = requestDomain;
    }

    @NonNull
    public String getRcDomain() {
        return rcDomain != null ? rcDomain : "";
    }

    public void setRcDomain(String rcDomain) {
        this.rcDomain = rcDomain;
    }

    @NonNull
    public String getTitle() {
        return title != null ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    public String getCategory() {
        // The stored value stays raw and is what gets parcelled; only reading normalises it, so "
        // Music " is returned as "music". toLowerCase without an argument uses the default locale.
        return category != null ? category.toLowerCase().trim() : "";
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @NonNull
    public String getIconUrl() {
        return iconUrl != null ? iconUrl : "";
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @NonNull
    public String getLinkUrl() {
        return linkUrl != null ? linkUrl : "";
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Unlike the string getters, this returns the stored list, which may be null.
     */
    public List<String> getTips() {
        return tips;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }

    public String getCloudAppId() {
        return cloudAppId != null ? cloudAppId : "";
    }

    public void setCloudAppId(String cloudAppId) {
        this.cloudAppId = cloudAppId;
    }

    public String getDataType() {
        return dataType != null ? dataType : "";
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * getGroupId and getGroupTitle return the raw field and may give null, unlike most string
     * getters here.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public boolean isOpenNewView() {
        return openNewView;
    }

    public void setOpenNewView(boolean openNewView) {
        this.openNewView = openNewView;
    }

    /**
     * Reads the fields directly rather than through the getters: a non-empty cloudAppId wins,
     * otherwise a non-empty nativeAppId, otherwise "". With cloudAppId "" and nativeAppId "n1" the
     * result is "n1".
     */
    public String getAppId() {
        if (!TextUtils.isEmpty(cloudAppId)) {
            return cloudAppId;
        }

        if (!TextUtils.isEmpty(nativeAppId)) {
            return nativeAppId;
        }

        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field;
        // inserting a field on one side only misaligns every later value.
        dest.writeString(this.category);
        dest.writeString(this.nativeAppId);
        dest.writeString(this.cloudAppId);
        dest.writeString(this.groupId);
        dest.writeString(this.groupTitle);
        dest.writeString(this.title);
        dest.writeString(this.linkUrl);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.sequence);
        dest.writeString(this.requestUrl);
        dest.writeString(this.requestDomain);
        dest.writeString(this.requestVersion);
        dest.writeString(this.rcDomain);
        dest.writeString(this.descriptor);
        dest.writeString(this.dataType);
        // Each boolean travels as one byte, 1 or 0, and is read back as true for any non-zero
        // byte.
        dest.writeByte((byte) (this.defaultSource ? 1 : 0));
        dest.writeByte((byte) (this.openNewView ? 1 : 0));
        // A null tips list comes back as null, since createStringArrayList returns null for it.
        dest.writeStringList(this.tips);
    }

    protected InternalAppBean(Parcel in) {
        this.category = in.readString();
        this.nativeAppId = in.readString();
        this.cloudAppId = in.readString();
        this.groupId = in.readString();
        this.groupTitle = in.readString();
        this.title = in.readString();
        this.linkUrl = in.readString();
        this.iconUrl = in.readString();
        this.sequence = in.readInt();
        this.requestUrl = in.readString();
        this.requestDomain = in.readString();
        this.requestVersion = in.readString();
        this.rcDomain = in.readString();
        this.descriptor = in.readString();
        this.dataType = in.readString();
        this.defaultSource = in.readByte() != 0;
        this.openNewView = in.readByte() != 0;
        this.tips = in.createStringArrayList();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<InternalAppBean> CREATOR = new Parcelable.Creator<InternalAppBean>() {
        @Override
        public InternalAppBean createFromParcel(Parcel source) {
            return new InternalAppBean(source);
        }

        @Override
        public InternalAppBean[] newArray(int size) {
            return new InternalAppBean[size];
        }
    };
}
