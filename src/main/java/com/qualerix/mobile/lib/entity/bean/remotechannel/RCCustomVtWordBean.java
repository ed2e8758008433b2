package com.qualerix.mobile.lib.entity.bean.remotechannel;

import android.text.TextUtils;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One wake word change the device reports in custom_config: the word, the action ("add",
 * "update", "delete") and whether it succeeded. Two beans are equal when their words are.
 */
@Getter
@Setter
@NoArgsConstructor
public class RCCustomVtWordBean extends RCBaseBean {

    private String txt;
    private String action;
    private boolean success;

    public RCCustomVtWordBean(String txt) {
        this.txt = txt;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RCCustomVtWordBean && TextUtils.equals(txt, ((RCCustomVtWordBean) obj).txt);
    }

    @Override
    public int hashCode() {
        return txt == null ? 0 : txt.hashCode();
    }
}
