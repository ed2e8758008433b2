/*
 * Collects the full endpoint URLs for the gateway's app-store skill, rule, suggestion,
 * media-history and account-configuration services. Each one joins the current environment's
 * gateway base URL with a fixed path. The rule endpoints share the /api/v2/asrc/RuleService prefix
 * and differ only in the final create, find, update, delete or list segment.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

import com.qualerix.mobile.lib.xbase.config.EnvProvider;

/**
 * GateWay接口地址
 */

public interface GatewayUrls {

    /**
     * Interface fields are implicitly static and final, so every URL here is built once, when
     * ServiceUrls is first initialized. The base URL is read from EnvProvider at that moment, and
     * a later environment switch does not change these strings.
     */
    interface ServiceUrls{
        /// 默认能力接口
        String defaultSkillMergeUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/v1/extended/appStore/getUserDefaultSkillMerage";

        /// 获取设备类型ID和应用id获取可选能力列表
        String skillsByDeviceTypeUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/v1/extended/appStore/GetSkillsByDeviceTypeIdAndDomain";

        /// 获取应用id获取设备类型
        String deviceTypeIdByAppIdUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/v1/extended/appStore/GetDeviceTypeIdByAppId";

        /// 设置默认能力
        String setDefaultSkillUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/v1/extended/appStore/setUserDefaultSkillByDeviceId";

        // 建规则
        String ruleCreateUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/api/v2/asrc/RuleService/create";

        // 查规则
        String ruleFindUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/api/v2/asrc/RuleService/find";

        // 更新
        String ruleUpdateUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/api/v2/asrc/RuleService/update";

        // 删除
        String ruleDeleteUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/api/v2/asrc/RuleService/delete";

        // 列表
        String ruleListUrl = EnvProvider.getConfigEnv().getGatewayUrl()
                + "/api/v2/asrc/RuleService/list";

        /// 在线提问获取推荐问题
        String suggestSpeakListUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v2/suggest/SuggestService/getSuggestSpeakList";

        /// 获取最近播放的语音技能
        String lastHistorySkillUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v2/media/MediaService/getLastHistorySkill";

        /// 获取用户的个性化配置
        String userCustomConfigUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v1/rokidAccount/RokidAccount/getUserCustomConfigByUser";
        //删除自定义唤醒词
        String deleteWakeupConfigUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v1/rokidAccount/RokidAccount/deleteUserWakeupConfig";
//        保存用户的自定义唤醒词
        String saveWakeupInfoUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v1/rokidAccount/RokidAccount/saveUserWakeupInfo";
//        设置用户的个性化配置
        String setUserCustomConfigUrl = EnvProvider.getConfigEnv()
                .getGatewayUrl() + "/v1/rokidAccount/RokidAccount/setUserCustomConfig";
    }

}
