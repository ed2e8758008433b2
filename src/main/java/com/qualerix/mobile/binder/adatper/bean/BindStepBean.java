package com.qualerix.mobile.binder.adatper.bean;

import android.support.annotation.ColorRes;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Bind step bean
 * Bind step item model
 * <p>
 */
@Builder
@Getter
public class BindStepBean extends BaseBean {

    /**
     * text content
     */
    @Setter
    private String text;

    /**
     * text color
     */
    @Setter
    @ColorRes
    private int color;

    /**
     * done: the step shows the check icon
     */
    @Setter
    private boolean done;
}
