package com.qualerix.mobile.lib.entity.bean.channel;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Getter;
import lombok.Setter;

/**
 * An NLP message as the device takes it; its NlpBean is the intent sent in a forward message.
 */
public class NlpMsgBean extends BaseBean {

    public static class MessageBean extends BaseBean {

        /**
         * One intent of a domain with its slots and params, e.g. {"domain":..., "intent":"pause",
         * "version":"1.0", "slots":{}, "params":{}}.
         */
        @Getter
        @Setter
        public static class NlpBean extends BaseBean {

            private String domain;
            private String intent;
            private String version;
            private Object slots;
            private Object params;
        }
    }
}
