package com.qualerix.mobile.lib.entity.bean.common;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * What a search page shows when it finds nothing.
 */
@Getter
@Setter
public class CommonEmptyBean extends BaseBean {

    private String title;
    private String subtitle;
    private String imageUrl;
}
