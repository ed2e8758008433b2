package com.qualerix.mobile.lib.entity.bean.media.cloud;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A hot search word and the media app it searches in; equal when both are.
 */
@Getter
@Setter
@NoArgsConstructor
public class HotwordsBean extends BaseBean implements Parcelable {

    private String title;
    private String appId;

    protected HotwordsBean(Parcel in) {
        this.title = in.readString();
        this.appId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.appId);
    }

    public static final Creator<HotwordsBean> CREATOR = new Creator<HotwordsBean>() {
        @Override
        public HotwordsBean createFromParcel(Parcel source) {
            return new HotwordsBean(source);
        }

        @Override
        public HotwordsBean[] newArray(int size) {
            return new HotwordsBean[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HotwordsBean)) {
            return false;
        }
        HotwordsBean other = (HotwordsBean) obj;
        return TextUtils.equals(title, other.title) && TextUtils.equals(appId, other.appId);
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + (appId == null ? 0 : appId.hashCode());
    }
}
