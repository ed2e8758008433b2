package com.qualerix.mobile.lib.entity.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.SuggestBean;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A page of the home keyboard: its tab icon, a description and its suggested phrases.
 */
@Getter
@Setter
@NoArgsConstructor
public class SuggestSpeakCategories extends BaseBean implements Parcelable {

    private String icon;
    private String description;
    private List<SuggestBean> suggests;

    protected SuggestSpeakCategories(Parcel in) {
        this.icon = in.readString();
        this.description = in.readString();
        this.suggests = in.createTypedArrayList(SuggestBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.description);
        dest.writeTypedList(this.suggests);
    }

    public static final Creator<SuggestSpeakCategories> CREATOR = new Creator<SuggestSpeakCategories>() {
        @Override
        public SuggestSpeakCategories createFromParcel(Parcel source) {
            return new SuggestSpeakCategories(source);
        }

        @Override
        public SuggestSpeakCategories[] newArray(int size) {
            return new SuggestSpeakCategories[size];
        }
    };
}
