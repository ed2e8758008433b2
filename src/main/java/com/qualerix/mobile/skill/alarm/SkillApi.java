/*
 * Groups static accessors for the alarm and reminder singletons with asynchronous GET calls for
 * the alarm topic list and the skill discovery service. Each fetch method appends a fixed path to
 * the robot URL from EnvProvider's config environment and enqueues the request. It then reports to
 * the given listener through a success method, or through onError with the error code and message.
 */
package com.qualerix.mobile.skill.alarm;

import com.qualerix.mobile.lib.base.http.HttpClient;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.GetRequest;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.entity.bean.skill.alarm.AlarmTopicResult;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.config.EnvProvider;
import com.qualerix.mobile.skill.a.listener.OnAlarmTopicListener;
import com.qualerix.mobile.skill.a.listener.OnSkillAllListener;
import com.qualerix.mobile.skill.a.listener.OnSkillDetailListener;
import com.qualerix.mobile.skill.a.listener.OnSkillListListener;

import java.util.List;

public class SkillApi {

  private static volatile SkillApi instance;

  private SkillApi() {

  }

  /**
   * Double-checked locking on a volatile field means concurrent first calls still create only one
   * instance.
   */
  public static SkillApi getInstance() {
    if (instance == null) {
      synchronized (SkillApi.class) {
        if (instance == null) {
          instance = new SkillApi();
        }
      }
    }
    return instance;
  }

  /**
   * 获取提醒后台数据操作实例
   *
   * @return
   */
  public static AlarmSkillManager getCloudRemindManager() {
    // These accessors are static, so callers do not need the SkillApi instance to reach the alarm
    // managers and dispatchers.
    return AlarmSkillManager.getInstance();
  }

  /**
   * 闹钟分发实例
   *
   * @return
   */
  public static AlarmDispatcher getAlarmDispatcher() {
    return AlarmDispatcher.getInstance();
  }

  /**
   * 提醒分发实例
   *
   * @return
   */
  public static AlarmRemindDispatcher getAlarmRemindDispatcher() {
    return AlarmRemindDispatcher.getInstance();
  }

  /**
   * Unlike the discovery requests below, this request sets no timeout.
   */
  public void fetchAlarmTopics(final OnAlarmTopicListener listener) {
    HttpClient.get()
       .url(EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/skill/alarm/topic")
       .execute()
       .enqueue(AlarmTopicResult.class, new HttpCallback<AlarmTopicResult>() {
         @Override
         public void onSucceed(AlarmTopicResult alarmTopicResult) {
           LogUtils.info("Get the Alarm Topic data succeed, alarmTopicList = " + alarmTopicResult);
           // A null result or an empty topic list is reported as onError with code "-1", so the
           // success method only ever receives a non-empty list.
           if (alarmTopicResult != null
              && !CollectionUtils.isEmpty(alarmTopicResult.getAlarmTopicList())) {
             listener.onGetAlarmTopicSucceed(alarmTopicResult.getAlarmTopicList());
           } else {
             listener.onError("-1", "The request data empty.");
           }
         }

         @Override
         public void onFailure(String errorCode, String errorMsg) {
           LogUtils.error("ErrorMag: " + errorMsg);
           // The server's error code is forwarded unchanged, so listeners see either that code or
           // the local "-1" for empty data.
           listener.onError(errorCode, errorMsg);
         }
       });
  }

  /**
   * pageNum and pageSize are sent as decimal strings, and name is passed through as given.
   */
  public void fetchSkillList(int pageNum, int pageSize, String name, final OnSkillAllListener listener) {
    GetRequest request = HttpClient.get().url(EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/discovery/skill/list")
       .addParam("pageNum", String.valueOf(pageNum))
       .addParam("pageSize", String.valueOf(pageSize))
       .addParam("name", name)
       .setTimeout(2.0);
    request.build()
       .execute()
       .enqueue(SkillItemBean.class, new HttpCallback<List<SkillItemBean>>() {
         @Override
         public void onSucceed(List<SkillItemBean> datas) {
           LogUtils.debug("getAllSkillData success");
           listener.onGetSkillAllSucceed(datas);
         }

         @Override
         public void onFailure(String errorCode, String errorMsg) {
           LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
           listener.onError(errorCode, errorMsg);
         }
       });
  }

  /**
   * skillId is the only query parameter, and the response is a single SkillItemBean rather than a
   * list.
   */
  public void fetchSkillDetail(String skillId, final OnSkillDetailListener listener) {
    HttpClient.get().url(EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/discovery/skill/detail")
       .addParam("skillId", skillId)
       .setTimeout(2.0)
       .build()
       .execute()
       .enqueue(SkillItemBean.class, new HttpCallback<SkillItemBean>() {
         @Override
         public void onSucceed(SkillItemBean data) {
           // The success log serializes the whole response before the listener is notified.
           LogUtils.debug("getSkillDetailInfo success: " + data.toJson(1.0));
           listener.onGetSkillDetailSucceed(data);
         }

         @Override
         public void onFailure(String errorCode, String errorMsg) {
           LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
           listener.onError(errorCode, errorMsg);
         }
       });
  }

  public void fetchCardProjectDetail(String projectId, final OnSkillListListener listener) {
    // The project detail always asks for the first page of 15 items, and this method offers no way
    // to fetch later pages.
    GetRequest request = HttpClient.get().url(
       EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/discovery/card/project/detail")
       .addParam("id", projectId)
       .addParam("pageNum", String.valueOf(1))
       .addParam("pageSize", String.valueOf(15))
       .setTimeout(2.0);
    request.build()
       .execute()
       .enqueue(SkillListResponse.class, new HttpCallback<SkillListResponse>() {
         @Override
         public void onSucceed(SkillListResponse data) {
           LogUtils.debug("getAllSkillData success" + data.toJson(2.0));
           listener.onGetSkillListSucceed(data);
         }

         @Override
         public void onFailure(String errorCode, String errorMsg) {
           LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
           listener.onError(errorCode, errorMsg);
         }
       });
  }

  public void fetchCategorySkills(String id, int pageNum, int pageSize, final OnSkillListListener listener) {
    // It uses the same paging parameters and response type as fetchCardProjectDetail, but the
    // caller chooses the page and its size, and both report through onGetSkillListSucceed.
    GetRequest request = HttpClient.get().url(
       EnvProvider.getConfigEnv().getRobotUrl() + "/v2.1/discovery/category/detail")
       .addParam("id", id)
       .addParam("pageNum", String.valueOf(pageNum))
       .addParam("pageSize", String.valueOf(pageSize))
       .setTimeout(2.0);

    request.build()
       .execute()
       .enqueue(SkillListResponse.class, new HttpCallback<SkillListResponse>() {
         @Override
         public void onSucceed(SkillListResponse data) {
           LogUtils.debug("getAllSkillData success" + data.toJson(2.0));
           listener.onGetSkillListSucceed(data);
         }

         @Override
         public void onFailure(String errorCode, String errorMsg) {
           LogUtils.debug("errorCode = " + errorCode + ", errorMsg = " + errorMsg);
           listener.onError(errorCode, errorMsg);
         }
       });
  }
}
