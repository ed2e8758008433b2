package com.qualerix.mobile.lib.entity.event.media;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

import lombok.Getter;
import lombok.ToString;

/**
 * A media event of a device or a cloud media app (ON_PLAYING, ON_PAUSED, ON_LIKED ...) with its
 * template.
 */
@Getter
@ToString
public class EventMediaV3 extends BaseBean {

    private String from;
    private String to;
    private String appid;
    private String event;
    private String version;
    private MediaEventTemplate templateBean;

    public void setTemplateBean(MediaEventTemplate templateBean) {
        this.templateBean = templateBean;
    }

    public static class Builder {
        private final EventMediaV3 event = new EventMediaV3();

        public Builder from(String from) {
            event.from = from;
            return this;
        }

        public Builder to(String to) {
            event.to = to;
            return this;
        }

        public Builder appid(String appid) {
            event.appid = appid;
            return this;
        }

        public Builder event(String name) {
            event.event = name;
            return this;
        }

        public Builder version(String version) {
            event.version = version;
            return this;
        }

        public Builder template(MediaEventTemplate template) {
            event.templateBean = template;
            return this;
        }

        public EventMediaV3 build() {
            return event;
        }
    }
}
