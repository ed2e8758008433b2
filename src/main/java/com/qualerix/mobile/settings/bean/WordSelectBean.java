/*
 * Holds one candidate spelling for a character: the text shown to the user, the text that is
 * stored, and whether it is the current choice.
 */
package com.qualerix.mobile.settings.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

public class WordSelectBean extends BaseBean {

    private String displaySpelling;
    private String storeSpelling;
    private boolean select;

    public WordSelectBean() {
    }

    public WordSelectBean(String display, String store, boolean select) {
        this.displaySpelling = display;
        this.storeSpelling = store;
        setSelect(select);
    }

    public String getDisplaySpelling() {
        return displaySpelling;
    }

    public void setDisplaySpelling(String displaySpelling) {
        this.displaySpelling = displaySpelling;
    }

    public String getStoreSpelling() {
        return storeSpelling;
    }

    public void setStoreSpelling(String storeSpelling) {
        this.storeSpelling = storeSpelling;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Equality compares only the display spelling, so two beans with the same display text but
     * different store spellings or selection flags are equal; it calls getDisplaySpelling() on the
     * other bean, so that value must not be null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WordSelectBean) {
            return ((WordSelectBean) obj).getDisplaySpelling().equals(displaySpelling);
        }
        return false;
    }
}
