package com.qualerix.mobile.lib.entity.bean.device;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of check_active_word: whether the wake word is accepted, its readings (py) and, per
 * character, the pinyin candidates with their display forms.
 */
@Getter
@Setter
public class ActiveWordBean extends BaseBean {

    private boolean success;
    private ErrorBean error;
    private String txt;
    private List<String> py;
    private List<List<String>> pinyin;
    private List<List<String>> pinyin_display;

    /**
     * Why the word was refused.
     */
    @Getter
    @Setter
    public static class ErrorBean extends BaseBean {
        private int code;
        private String tip;
    }
}
