package com.qualerix.mobile.lib.entity.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * One banner: its image and the uri it opens.
 */
@Getter
@Setter
public class BannerBean extends BaseBean {

    private String imageUrl;
    private String linkUrl;
}
