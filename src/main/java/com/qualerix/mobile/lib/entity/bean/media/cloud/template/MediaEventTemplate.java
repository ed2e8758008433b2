package com.qualerix.mobile.lib.entity.bean.media.cloud.template;

import com.qualerix.mobile.lib.entity.bean.media.cloud.ButtonsBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem;
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaPlayControlInfo;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Template of a media event: the item that plays, its control state (playing, like, loop), the
 * page style, title buttons and copyright.
 */
@Getter
@Setter
public class MediaEventTemplate extends RCBaseBean {

    private String style;
    private MediaItem item;
    private MediaPlayControlInfo controlInfo;
    private List<ButtonsBean> titleButtons;
    private MediaHomeCopyrightTemplate copyright;

    public static class MediaEventTemplateBuilder {
        private final MediaEventTemplate template = new MediaEventTemplate();

        public MediaEventTemplateBuilder() {
        }

        public MediaEventTemplateBuilder item(MediaItem item) {
            template.item = item;
            return this;
        }

        public MediaEventTemplate build() {
            return template;
        }
    }
}
