package com.qualerix.mobile.lib.entity.bean.media.cloud;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * The search box of a media home page: its hint and the app it searches in.
 */
@Getter
@Setter
public class SearchBean extends BaseBean {

    private String hint;
    private String appId;
}
