package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * Asks the user to authorize a media app: a title, an image, a text and the button that opens
 * the authorization page.
 */
@Getter
@Setter
public class MediaAuthBean extends BaseBean {

    private String title;
    private String imageUrl;
    private String content;
    private ButtonBean button;

    @Getter
    @Setter
    public static class ButtonBean extends BaseBean {
        private String title;
        private String linkUrl;
    }
}
