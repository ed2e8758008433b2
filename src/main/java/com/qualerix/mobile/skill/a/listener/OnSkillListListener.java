package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;

/**
 * the listener about get skill list operation result.
 */
public interface OnSkillListListener {

    /**
     * this operation succeeded, calling when give the skill info.
     */
    void onGetSkillListSucceed(SkillListResponse responseBean);

    void onError(String code, String msg);
}
