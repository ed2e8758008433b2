package com.qualerix.mobile.binder.adatper.bean;

import android.support.annotation.ColorRes;

import com.qualerix.mobile.lib.entity.BaseBean;

import com.qualerix.mobile.binder.adatper.bean.Builder;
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
    private String content;

    /**
     * text color
     */
    @Setter
    @ColorRes
    private int color;

    /**
     * has icon
     */
    @Setter
    private boolean hasIcon;
}
