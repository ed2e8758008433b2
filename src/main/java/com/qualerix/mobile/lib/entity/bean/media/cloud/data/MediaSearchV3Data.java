package com.qualerix.mobile.lib.entity.bean.media.cloud.data;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.common.CommonEmptyBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaAuthBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A media search result, in groups.
 */
@Getter
@Setter
public class MediaSearchV3Data extends BaseBean {

    private MediaAuthBean auth;
    private List<GroupsBean> groups;
    private CommonEmptyBean empty;

    @Getter
    @Setter
    public static class GroupsBean extends BaseBean {
        private String title;
        private String itemStyle;
        private List<MediaItem> items;
    }
}
