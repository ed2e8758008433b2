package com.qualerix.mobile.lib.entity.bean.robot;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One banner of the home page: its text and the uri it opens.
 */
@Getter
@Setter
public class HomeBannerBean extends BaseBean {

    private String content;
    private String linkedUrl;
}
