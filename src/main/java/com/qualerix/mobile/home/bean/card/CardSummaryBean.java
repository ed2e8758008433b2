/*
 * Holds the summary payload of a card: a layout type matched against the five TYPE_ constants, a
 * title, subtitle and icon, plus item and button lists. The JSON keys "items" and "buttons" fill
 * itemList and buttonList.
 */
package com.qualerix.mobile.home.bean.card;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

public class CardSummaryBean extends BaseBean {

    /**
     * Lowercase layout names compared against getType's normalised result; TYPE_IMAGE here is a
     * summary layout, separate from CardBean.TYPE_IMAGE.
     */
    public static final String TYPE_SIMPLE = "simple";

    public static final String TYPE_BRIEF = "brief";

    public static final String TYPE_LIST = "list";

    public static final String TYPE_GRID = "grid";

    public static final String TYPE_IMAGE = "image";

    private String type;

    private String title;

    private String subtitle;

    private String icon;

    /**
     * Filled from the JSON key "items". The list is null, not empty, when the key is absent, so
     * callers must check before iterating.
     */
    @SerializedName("items")
    private List<SummaryItemBean> itemList;

    /**
     * Filled from the JSON key "buttons". The list is null when the key is absent, the same as
     * itemList.
     */
    @SerializedName("buttons")
    private List<SummaryButtonBean> buttonList;

    @NonNull
    public String getType() {
        // Null becomes "", otherwise lowercased and trimmed, so "GRID " returns "grid" and equals
        // TYPE_GRID.
        return type != null ? type.toLowerCase().trim() : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<SummaryItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<SummaryItemBean> itemList) {
        this.itemList = itemList;
    }

    public List<SummaryButtonBean> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<SummaryButtonBean> buttonList) {
        this.buttonList = buttonList;
    }

}
