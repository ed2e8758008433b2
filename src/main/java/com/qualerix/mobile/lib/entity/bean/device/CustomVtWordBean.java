/*
 * A text entry with an optional py string, compared by its text alone.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.BaseBean;

public class CustomVtWordBean extends BaseBean {
    private String txt;
    private String py;

    public CustomVtWordBean() {
    }

    public CustomVtWordBean(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return !TextUtils.isEmpty(txt) ? txt : "";
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    /**
     * Compares the argument's getTxt, which turns null or empty into "", against this object's raw
     * txt field, so py is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomVtWordBean && ((CustomVtWordBean) obj).getTxt().equals(txt);
    }

}
