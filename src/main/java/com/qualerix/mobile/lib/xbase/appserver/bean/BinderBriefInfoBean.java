package com.qualerix.mobile.lib.xbase.appserver.bean;

import com.qualerix.mobile.lib.entity.BaseBean;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Getters and the builder come from Lombok on the class while each field carries its own setter.
 */
@Getter
@Builder
public class BinderBriefInfoBean extends BaseBean {
    @Setter
    private String  deviceTypeName;
    @Setter
    private String  binderType;
    @Setter
    private boolean isNew;
    @Setter
    private String  linkUrl;
    @Setter
    private String  blePrefix;
    @Setter
    private String  imageUrl;
}
