/*
 * Holds the detailed description of one binder type: its names, link and image, plus nested
 * support and guide data and lists of progress and error entries. Lombok supplies getters, a
 * builder and a setter for each field.
 */
package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Builder
public class BinderDetailInfoBean extends BaseBean {
    @Setter
    private String type;
    @Setter
    private String deviceTypeName;
    @Setter
    private boolean isNew;
    @Setter
    private String linkUrl;
    @Setter
    private String blePrefix;
    @Setter
    private String imageUrl;
    @Setter
    private SupportBean support;
    @Setter
    private GuideBean guide;
    @Setter
    private List<ProgressesBean> progresses;
    @Setter
    private List<ErrorsBean> errors;
}
