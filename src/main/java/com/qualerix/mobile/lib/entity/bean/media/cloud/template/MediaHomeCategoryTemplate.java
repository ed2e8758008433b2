package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A category section of a media home page: title, tip, its items and a "more" button.
 */
@Getter
@Setter
public class MediaHomeCategoryTemplate extends BaseBean {

    private String title;
    private String tip;
    private List<MediaItem> items;
    private CategoryBtn button;

    @Getter
    @Setter
    public static class CategoryBtn extends BaseBean {
        private String title;
        private String linkUrl;
    }
}
