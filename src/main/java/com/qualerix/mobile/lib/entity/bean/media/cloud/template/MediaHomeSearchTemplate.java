package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.ButtonsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.SearchBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * The search row of a media home page: the search box and the buttons beside it.
 */
@Getter
@Setter
public class MediaHomeSearchTemplate extends BaseBean {

    private SearchBean search;
    private List<ButtonsBean> buttons;
}
