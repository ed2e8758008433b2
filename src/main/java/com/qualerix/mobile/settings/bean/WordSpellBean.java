package com.qualerix.mobile.settings.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

/**
 * One character of a wake word (the key) with its spelling choices (the value).
 */
public class WordSpellBean extends BaseBean {

    private String key;
    private List<WordSelectBean> value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<WordSelectBean> getValue() {
        return value;
    }

    public void setValue(List<WordSelectBean> value) {
        this.value = value;
    }
}
