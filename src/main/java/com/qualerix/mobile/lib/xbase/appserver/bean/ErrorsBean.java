package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Help for one binding error code: a subtitle and the tips to show.
 */
@Getter
@Setter
public class ErrorsBean extends BaseBean {
    private String code;
    private String subtitle;
    private List<String> tips;
}
