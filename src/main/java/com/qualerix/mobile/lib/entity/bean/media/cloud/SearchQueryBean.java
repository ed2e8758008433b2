/*
 * Search prompt bean with a title and a list of tip strings that Gson can read under either of two
 * key names, and that can also cross Android component boundaries as a Parcelable.
 */
package com.qualerix.mobile.lib.entity.bean.media.cloud;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

public class SearchQueryBean extends BaseBean implements Parcelable {

    /**
     * queryTitle : xxx
     * queryTips : ["x1","x2","x3"]
     */

    @SerializedName(value = "queryTitle", alternate = "title")
    private String queryTitle;
    /**
     * Gson reads queryTips or the alternate key tips into this field, just as it reads queryTitle
     * or title into the field above, but it always writes the primary names.
     */
    @SerializedName(value = "queryTips", alternate = "tips")
    private List<String> queryTips;

    public String getQueryTitle() {
        return queryTitle;
    }

    public void setQueryTitle(String queryTitle) {
        this.queryTitle = queryTitle;
    }

    public List<String> getQueryTips() {
        return queryTips;
    }

    public void setQueryTips(List<String> queryTips) {
        this.queryTips = queryTips;
    }

    @Override
    public String toString() {
        return "SearchQueryBean{" +
            "queryTitle='" + queryTitle + '\'' +
            ", queryTips=" + queryTips +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The title goes first and the list second; the Parcel constructor must read them back in
        // this order or the values land in the wrong fields.
        dest.writeString(this.queryTitle);
        dest.writeStringList(this.queryTips);
    }

    /**
     * No-argument constructor for ordinary creation, alongside the protected one used when
     * unparcelling.
     */
    public SearchQueryBean() {
    }

    protected SearchQueryBean(Parcel in) {
        this.queryTitle = in.readString();
        this.queryTips = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SearchQueryBean> CREATOR = new Parcelable.Creator<SearchQueryBean>() {
        @Override
        public SearchQueryBean createFromParcel(Parcel source) {
            return new SearchQueryBean(source);
        }

        @Override
        public SearchQueryBean[] newArray(int size) {
            return new SearchQueryBean[size];
        }
    };
}
