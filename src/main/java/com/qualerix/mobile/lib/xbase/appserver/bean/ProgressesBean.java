package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One step of the binding progress, with its text while running and once done.
 */
@Getter
@Setter
public class ProgressesBean extends BaseBean {
    private String doingText;
    private String doneText;
}
