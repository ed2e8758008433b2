package com.qualerix.mobile.binder.adatper.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Empty text bean
 * Text of an empty list: the words, their size in sp, Typeface style and colour
 * <p>
 */
@Getter
@AllArgsConstructor
public class EmptyTextBean extends BaseBean {

    private String text;

    private int textSize;

    private int textStyle;

    private int textColor;
}
