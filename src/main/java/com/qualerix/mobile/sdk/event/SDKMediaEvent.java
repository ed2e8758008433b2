/*
 * A media event with its app ID, version, name and template. Lombok gives a builder, getters and
 * toString but no setters, so fields stay as built.
 */
package com.qualerix.mobile.sdk.event;

import com.qualerix.mobile.lib.entity.BaseBean;
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

@Builder
@Getter
@ToString
public class SDKMediaEvent extends BaseBean {
    private String appId;
    private String version;
    private String event;
    private MediaEventTemplate template;
}
