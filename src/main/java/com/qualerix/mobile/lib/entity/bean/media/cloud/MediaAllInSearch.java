/*
 * Parcelable holder of a hint string and a list of hot-word beans, so it can be passed between
 * Android components; writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

public class MediaAllInSearch extends BaseBean implements Parcelable {


    private String hint;
    private List<HotwordsBean> hotwords;


    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHotwords(List<HotwordsBean> hotwords) {
        this.hotwords = hotwords;
    }

    public String getHint() {
        return hint;
    }

    public List<HotwordsBean> getHotwords() {
        return hotwords;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hint);
        // Written after hint, and the constructor reads them in this same order; a null list comes
        // back as null.
        dest.writeTypedList(this.hotwords);
    }

    protected MediaAllInSearch(Parcel in) {
        this.hint = in.readString();
        this.hotwords = in.createTypedArrayList(HotwordsBean.CREATOR);
    }

    /**
     * Used by the Android framework to rebuild instances; it goes through the protected Parcel
     * constructor, which is the only constructor this class declares.
     */
    public static final Creator<MediaAllInSearch> CREATOR = new Creator<MediaAllInSearch>() {
        @Override
        public MediaAllInSearch createFromParcel(Parcel source) {
            return new MediaAllInSearch(source);
        }

        @Override
        public MediaAllInSearch[] newArray(int size) {
            return new MediaAllInSearch[size];
        }
    };
}
