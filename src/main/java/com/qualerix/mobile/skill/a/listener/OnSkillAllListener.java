package com.qualerix.mobile.skill.a.listener;

import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;

import java.util.List;

/**
 * Listener for all skills.
 */
public interface OnSkillAllListener {

    /**
     * @param responseList list of skills.
     *                     This operation succeeded, calling when receive the skill list.
     */
    void onGetSkillAllSucceed(List<SkillItemBean> responseList);

    /**
     * Get skill error
     */
    void onError(String code, String msg);
}
