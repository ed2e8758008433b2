/*
 * Turns UI, device and network events into analytics records along two separate paths. The first
 * group of report methods starts from UTRequestDataFactory.newDefaultData(), sets an event id, an
 * event name and up to four key/value parameter slots, builds the data and sends it through
 * UTRequest.newBuilder().setData(...).send(); most of them turn null or empty arguments into "".
 * The second group writes a LogUtils debug line, collects attributes in a fresh HashMap, usually
 * with the page uri under "page", and passes an event name and that map to the shared static
 * reporter together with the application from LibInitializer. Every call that touches the
 * reporter, including the page and uri hooks, is skipped while the field is null, so those methods
 * then only log.
 */
package com.qualerix.mobile.lib.xbase.ut;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.LibInitializer;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.UuidUtils;
import com.qualerix.mobile.lib.xbase.ut.bean.UTRequest;
import com.qualerix.mobile.lib.xbase.ut.bean.UTRequestData;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点收集中心
 */
@SuppressWarnings("unused")
public class UtTracker {

    /**
     * The single sink shared by onPageStart/onPageEnd, onUriStart/onUriEnd and all
     * eventTrack-based methods. Each reader checks it for null right before use, so a null value
     * turns those methods into debug logging only; the UTRequest-based methods never read it.
     */
    private static UTReporter reporter = null;

    /**
     * Slot-based event with two parameters: authType in slot 1 and operateType in slot 2. Example:
     * reportThirdAuth(null, "grant") sends authType="" and operateType="grant", because
     * TextUtils.isEmpty is true for both null and a zero-length string.
     */
    public static void reportThirdAuth(String authType, String operateType){
        // The builder chain sets the event id and name first and then one key/value pair per slot,
        // and build() yields the UTRequestData; a slot that is never set is left as
        // newDefaultData() provides it.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.thirdAuth.operate").setEventName("三方授权")
                .setParam1Key("authType").setParam1Value(TextUtils.isEmpty(authType) ? "" : authType)
                .setParam2Key("operateType").setParam2Value(TextUtils.isEmpty(operateType) ? "" : operateType)
                .build();
        // Same final step in every slot-based method: wrap the built data in a request builder and
        // call send().
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Three slots in the order uri, appId, url, each set to "" when the argument is null or empty,
     * so the record carries all three keys even for missing values.
     */
    public static void reportBarClick(String uri,String appId,String url){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.bar").setEventName("点击通栏组件")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("url").setParam3Value(TextUtils.isEmpty(url) ? "" : url)
                .build();
        // Nothing is returned and no result of send() is inspected here, so callers get no
        // feedback on delivery.
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same three keys and the same blanking as reportBarClick; only the event id and event name
     * differ between the two.
     */
    public static void reportBannerClick(String uri,String appId,String url){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.banner").setEventName("点击Banner组件item")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("url").setParam3Value(TextUtils.isEmpty(url) ? "" : url)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Like the click events above, but slot 3 holds title instead of url; e.g. ("u", null, "News")
     * sends uri="u", appId="", title="News".
     */
    public static void reportRowClick(String uri,String appId,String title){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.row").setEventName("点击row组件item")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("title").setParam3Value(TextUtils.isEmpty(title) ? "" : title)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId/title slot layout as reportRowClick under a different event id and name.
     */
    public static void reportMoreListItemClick(String uri,String appId,String title){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.more.list.item").setEventName("点击多媒体页面列表item")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("title").setParam3Value(TextUtils.isEmpty(title) ? "" : title)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId/title layout again; only the event id and event name tell it apart from
     * reportMoreListItemClick.
     */
    public static void reportMediaListItemClick(String uri,String appId,String title){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.list.list.item").setEventName("点击meidiaList页面列表item")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("title").setParam3Value(TextUtils.isEmpty(title) ? "" : title)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Uses all four slots: uri, appId, groupTitle, title. Example: ("p", "a", "", "Song") sends
     * groupTitle="" and title="Song", because the empty string is normalised exactly like null.
     */
    public static void reportListClick(String uri,String appId,String groupTitle,String title){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.list").setEventName("点击list组件item")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("groupTitle").setParam3Value(TextUtils.isEmpty(groupTitle) ? "" : groupTitle)
                .setParam4Key("title").setParam4Value(TextUtils.isEmpty(title) ? "" : title)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same four keys in the same order as reportListClick under a different event id and name.
     */
    public static void reportCategoryItemClick(String uri,String appId,String groupTitle, String title){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.category.item").setEventName("点击分栏中的内容")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("groupTitle").setParam3Value(TextUtils.isEmpty(groupTitle) ? "" : groupTitle)
                .setParam4Key("title").setParam4Value(TextUtils.isEmpty(title) ? "" : title)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Three slots, uri, appId and groupTitle; no title is sent for this event.
     */
    public static void reportCategoryMoreClick(String uri,String appId,String groupTitle){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.category.more").setEventName("点击分栏中更多按钮")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("groupTitle").setParam3Value(TextUtils.isEmpty(groupTitle) ? "" : groupTitle)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Four slots: uri, appId, type and url, with type in slot 3 and url in slot 4, unlike the bar
     * and banner events where url sits in slot 3.
     */
    public static void reportSearchClick(String uri,String appId,String type,String url){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.component.search").setEventName("点击搜索按钮")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .setParam3Key("type").setParam3Value(TextUtils.isEmpty(type) ? "" : type)
                .setParam4Key("url").setParam4Value(TextUtils.isEmpty(url) ? "" : url)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Single slot holding the uri; a null or empty uri is sent as "".
     */
    public static void reportPlayerClick(String uri){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player").setEventName("点击播放器")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * First of the player control events: param1 is uri and param2 is appId, both blanked when
     * null or empty. The player methods after it keep this layout and change only the event id and
     * event name.
     */
    public static void reportPlayerPlay(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.play").setEventName("点击播放器继续播放")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout as reportPlayerPlay.
     */
    public static void reportPlayerPause(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.pause").setEventName("点击播放器暂停")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in cancelLike.
     */
    public static void reportPlayerCancelLike(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.cancelLike").setEventName("点击播放器取消收藏")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in like.
     */
    public static void reportPlayerLike(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.like").setEventName("点击播放器收藏")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in dislike.
     */
    public static void reportPlayerDislike(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.dislike").setEventName("点击播放器拉黑")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in repeat.
     */
    public static void reportPlayerRepeat(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.repeat").setEventName("点击播放器循环")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in cancelRepeat.
     */
    public static void reportPlayerCancelRepeat(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.cancelRepeat").setEventName("点击取消播放器循环")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; no volume level is sent, only the uri and appId.
     */
    public static void reportPlayerVolume(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.volume").setEventName("点击播放器音量控制")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in previous.
     */
    public static void reportPlayerPrevious(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.previous").setEventName("点击播放器播放上一首")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Same uri/appId layout; the event id ends in next.
     */
    public static void reportPlayerNext(String uri,String appId){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.media.player.next").setEventName("点击播放器单曲循环")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("appId").setParam2Value(TextUtils.isEmpty(appId) ? "" : appId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * One slot holding the uri, like reportPlayerClick, under a different event id.
     */
    public static void reportSwitchDevice(String uri){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.vui.switchdevice").setEventName("点击设备切换")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Three slots: uri, deviceId, deviceName, each turned into "" when null or empty.
     */
    public static void reportDeviceItemClick(String uri,String deviceId,String deviceName){
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.vui.switchdevice.itemClick").setEventName("点击选择某个设备")
                .setParam1Key("uri").setParam1Value(TextUtils.isEmpty(uri) ? "" : uri)
                .setParam2Key("deviceId").setParam2Value(TextUtils.isEmpty(deviceId) ? "" : deviceId)
                .setParam3Key("deviceName").setParam3Value(TextUtils.isEmpty(deviceName) ? "" : deviceName)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }
    /**
     * 点击联盟首页tab
     */
    public static void reportAllianceTabClick(String pageType){
        // pageType is passed to param1Value as given, without the TextUtils.isEmpty guard used
        // above, so a null pageType reaches the builder as null rather than "".
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("mobile.alliance.tab.click").setEventName("点击tab")
                .setParam1Key("pageType").setParam1Value(pageType)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * 设备列表为空
     */
    public static void reportDeviceListEmpty(){
        // Sets only the event id and event name on the default data; no parameter slots are
        // filled.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("设备列表为空").setEventName("mobile.alliance.deviceListEmpty")
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * 蓝牙连接失败
     */
    public static void reportBleConnectFail(){
        // Like reportDeviceListEmpty, this event carries no parameter slots.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("蓝牙连接失败").setEventName("mobile.alliance.bleConnectFail")
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * 设备配网失败
     */
    public static void reportDeviceNetworkFail(){
        // Another parameterless slot event: default data plus an id and a name.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("设备配网失败").setEventName("mobile.alliance.bleBindFail")
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * 登录
     * @param phone 手机号
     * @param accountId 用户Id
     */
    public static void reportLogin(String phone, String accountId){
        // phone and accountId go into slots 1 and 2 unchanged, so a null argument is handed on as
        // null instead of being blanked.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("登录").setEventName("mobile.alliance.login")
                .setParam1Key("phone").setParam1Value(phone)
                .setParam2Key("accountId").setParam2Value(accountId)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * 注册
     * @param phone 注册的手机号
     * @param source 来源
     */
    public static void reportRegister(String phone,String source){
        // phone and source are passed through unchanged in slots 1 and 2, with no empty-string
        // normalisation.
        UTRequestData data = UTRequestDataFactory.newDefaultData()
                .setEventId("注册").setEventName("mobile.alliance.register")
                .setParam1Key("phone").setParam1Value(phone)
                .setParam2Key("source").setParam2Value(source)
                .build();
        UTRequest.newBuilder().setData(data).send();
    }

    /**
     * Called for a page that becomes active; the context is logged by its class name and then
     * given to reporter.init. onPageEnd hands a context to reporter.close in the same way.
     */
    public static void onPageStart(@NonNull Context context) {
        // The @NonNull annotation does not stop a null at runtime; a null context throws
        // NullPointerException here at getClass(), before the reporter is checked.
        LogUtils.debug("UT :" + context.getClass().getName());
        if (reporter != null) {
            // Runs only when a reporter is set; otherwise the method ends after the debug line.
            reporter.init(context);
        }
    }

    /**
     * Counterpart to onPageStart: logs the context class name, then passes the context to
     * reporter.close.
     */
    public static void onPageEnd(@NonNull Context context) {
        // getName() gives the fully qualified class name, so the log shows the package as well as
        // the simple name.
        LogUtils.debug("UT :" + context.getClass().getName());
        if (reporter != null) {
            reporter.close(context);
        }
    }

    /**
     * Logs the uri and forwards it to reporter.setUserId; with no reporter only the log line is
     * written.
     */
    public static void onUriStart(@NonNull String uri) {
        LogUtils.debug("UT :" + uri);
        if (reporter != null) {
            reporter.setUserId(uri);
        }
    }

    /**
     * Logs the uri and forwards it to reporter.setDeviceId; with no reporter only the log line is
     * written.
     */
    public static void onUriEnd(@NonNull String uri) {
        LogUtils.debug("UT :" + uri);
        if (reporter != null) {
            reporter.setDeviceId(uri);
        }
    }

    /**
     * 账户登录
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportAccountLogin(@NonNull String uri) {
        // Positional specifiers %1$s and %2$s fix where the event name and uri appear; e.g. uri
        // "login/main" logs "UT: accountLogin ;Uri: login/main".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s", "accountLogin", uri));
        // A new map is made per call, so no attributes leak between events; here it holds just the
        // "page" entry.
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        // The application is fetched from LibInitializer only inside this check, so it is never
        // looked up while the reporter is null.
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "accountLogin", map);
        }
    }

    /**
     * 账户注册
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportAccountRegister(@NonNull String uri) {
        // Same shape as reportAccountLogin: log, a one-entry map with "page", then eventTrack
        // under "accountRegister".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s", "accountRegister", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "accountRegister", map);
        }
    }

    /**
     * 忘记密码
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportAccountForgotPassword(@NonNull String uri) {
        // Same one-entry "page" map as the other account events, tracked as
        // "accountForgotPassword".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s", "accountForgotPassword", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "accountForgotPassword", map);
        }
    }

    /**
     * 如何连接设备
     *
     * @param uri       当前页面的uri页面URI唯一标识
     * @param reconnect 是否替换设备
     */
    public static void reportDeviceHelp(@NonNull String uri, boolean reconnect) {
        // The boolean goes through toYesNo both here and in the map, so the log and the tracked
        // value agree; e.g. reconnect=false logs and sends "no".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s;reconnect: %3$s", "deviceHelp", uri,
                toYesNo(reconnect)));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        // Stored as the text "yes" or "no" because the map holds only strings.
        map.put("reconnect", toYesNo(reconnect));
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "deviceHelp", map);
        }
    }

    /**
     * 点亮页面
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportAlienStartup(@NonNull String uri) {
        // One-entry map with the uri under "page", tracked as "alienStartup".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s", "alienStartup", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "alienStartup", map);
        }
    }

    /**
     * 设备发送 WIFI 失败
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportDeviceSendWifiFail(@NonNull String uri) {
        // Same single "page" attribute, tracked as "deviceSendWifiFail".
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s", "deviceSendWifiFail", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "deviceSendWifiFail", map);
        }
    }

    /**
     * 设备扫描超时
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportDeviceAddPebbleTimeout(@NonNull String uri) {
        // Single "page" attribute, tracked as "deviceAddPebbleTimeout"; the log line ends with a
        // trailing semicolon.
        LogUtils.debug(String.format("UT: %1$s ;Uri: %2$s;", "deviceAddPebbleTimeout", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "deviceAddPebbleTimeout", map);
        }
    }

    /**
     * 蓝牙连接失败
     *
     * @param uri        当前页面的uri页面URI唯一标识
     * @param deviceType 连接的设备
     */
    public static void reportBleConnectFailed(String uri, String deviceType) {
        // Neither argument is annotated or checked, so a null uri or deviceType prints as "null"
        // in the log and is stored as a null value, which HashMap permits.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; deviceType: %3$s;", "bleConnectFailed", uri,
                deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        // deviceType is added beside "page"; the two keys are independent, so a null in one does
        // not affect the other.
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bleConnectFailed", map);
        }
    }

    /**
     * 蓝牙连接超时
     *
     * @param uri        当前页面的uri页面URI唯一标识
     * @param deviceType 连接的设备
     */
    public static void reportBleConnectTimeout(String uri, String deviceType) {
        // Same keys and null handling as reportBleConnectFailed, under the event name
        // "bleConnectTimeout".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; deviceType: %3$s;", "bleConnectTimeout", uri,
                deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bleConnectTimeout", map);
        }
    }

    /**
     * 配网成功，关闭连接引导页面
     *
     * @param uri       当前页面的uri页面URI唯一标识
     * @param reconnect 是否替换设备
     */
    public static void reportBtDismiss(String uri, boolean reconnect) {
        // Same yes/no conversion as reportDeviceHelp; e.g. reconnect=true sends reconnect="yes"
        // with the uri under "page".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;reconnect: %3$s;", "btDismiss", uri,
                toYesNo(reconnect)));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("reconnect", toYesNo(reconnect));
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "btDismiss", map);
        }
    }

    /**
     * 点击卡片中item
     *
     * @param uri           当前页面的uri页面URI唯一标识
     * @param cardTitle     卡片title
     * @param cardIndex     卡片下标
     * @param itemTitle     卡片中item的title
     * @param itemIndex     卡片中item的下标
     * @param templateType  模板类型
     * @param url  最后落地页url
     */
    public static void reportCardItemList(@NonNull String uri, String cardTitle, String cardIndex, String templateType, String itemTitle, String itemIndex, String url) {
        // The eight placeholders are filled in order: event name, uri, cardTitle, cardIndex,
        // templateType, itemTitle, itemIndex, url, matching the parameter order where templateType
        // is the fourth parameter, ahead of itemTitle and itemIndex.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; cardTitle: %3$s; cardIndex: %4$s; " +
                "templateType: %5$s; itemTitle: %6$s; itemIndex: %7$s; url: %8$s;", "cardItemList", uri
                , cardTitle, cardIndex, templateType, itemTitle, itemIndex, url));
        // Seven attributes in total; indices arrive as strings and are stored as given, with no
        // parsing or range check.
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("cardTitle", cardTitle);
        map.put("cardIndex", cardIndex);
        map.put("templateType", templateType);
        map.put("itemTitle", itemTitle);
        map.put("itemIndex", itemIndex);
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "cardItemList", map);
        }
    }

    /**
     * 点击卡片中按钮
     *
     * @param uri         当前页面的uri页面URI唯一标识
     * @param cardTitle   卡片title
     * @param cardIndex   卡片下标
     * @param buttonTitle 按钮title
     * @param buttonIndex 卡片中按钮的下标
     * @param url  最后落地页url
     */
    public static void reportCardButtonList(@NonNull String uri, String cardTitle, String cardIndex, String buttonTitle, String buttonIndex, String url) {
        // Seven placeholders: event name, uri, cardTitle, cardIndex, buttonTitle, buttonIndex,
        // url, in the same order as the parameters.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; cardTitle: %3$s; cardIndex: %4$s;" +
                " buttonTitle: %5$s;buttonIndex: %6$s; url: %7$s", "cardButtonList", uri, cardTitle,
                cardIndex, buttonTitle, buttonIndex, url));
        // Six attributes; buttonIndex is kept as the caller's string, so "0" and "00" would be
        // recorded as different values.
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("cardTitle", cardTitle);
        map.put("cardIndex", cardIndex);
        map.put("buttonTitle", buttonTitle);
        map.put("buttonIndex", buttonIndex);
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "cardButtonList", map);
        }
    }

    /**
     * 首页点击卡片中banner向
     *
     * @param uri   当前页面的uri页面URI唯一标识
     * @param index 卡片中banner的下标
     * @param url  最后落地页url
     */
    public static void reportCardBannerList(@NonNull String uri, @NonNull String index, @NonNull String url) {
        // All three parameters are marked @NonNull, but the map accepts whatever is passed; index
        // is stored under "index" as text.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; index: %3$s; url: %4$s", "cardBannerList", uri,
                index, url));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "cardBannerList", map);
        }
    }

    /**
     * 点击ASR发送指令
     *
     * @param uri  当前页面的uri页面URI唯一标识
     * @param text 发送给设备的ASR内容
     */
    public static void reportSendAsr(@NonNull String uri, String text) {
        // The ASR text is recorded verbatim under "text" with the page uri; it is not trimmed or
        // shortened here.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;text: %3$s;", "sendASR", uri, text));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("text", text);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "sendASR", map);
        }
    }

    /**
     * APP点击ASR卡片回答触发
     *
     * @param uri  当前页面的uri页面URI唯一标识
     * @param text 发送给设备的ASR内容
     */
    public static void reportSendTts(@NonNull String uri, String text) {
        // Same two keys as reportSendAsr ("page" and "text") under the event name "sendTTS".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; text: %3$s; ", "sendTTS", uri, text));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("text", text);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "sendTTS", map);
        }
    }

    /**
     * 发送快捷指令统计
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportHomeShortcut(@NonNull String uri) {
        // The tracked event name is "homeShortcutCmd", which differs from the method name; only
        // the page uri is attached.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "homeShortcutCmd", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "homeShortcutCmd", map);
        }
    }

    /**
     * 手动编辑首页输入框
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportHomeEditTextClick(@NonNull String uri) {
        // One-entry "page" map, tracked as "homeEditTextClick".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "homeEditTextClick", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "homeEditTextClick", map);
        }
    }

    /**
     * 首页点击更换设备
     *
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportHomeChangeBtnClick(@NonNull String uri) {
        // One-entry "page" map, tracked as "homeChangeBtnClick".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "homeChangeBtnClick", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "homeChangeBtnClick", map);
        }
    }

    /**
     * 点击多媒体列表中的item
     * @param uri 当前页面的uri页面URI唯一标识
     * @param index 下标
     * @param title title
     * @param url 地址
     */
    public static void reportMediaList(@NonNull String uri, String index, String title, String url) {
        // This group of media events logs with a "UT - " prefix instead of "UT: ", which matters
        // when filtering log output.
        LogUtils.debug(String.format("UT - %1$s ; uri: %2$s; index: %3$s; title: %4$s; url: %5$s"
                , "mediaList", uri, index, title, url));
        // Four attributes: page, index, title, url, each stored as passed.
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        map.put("title", title);
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaList", map);
        }
    }

    /**
     * 多媒体搜索
     * @param url 地址
     */
    public static void reportMediaV3Search(String appId, String dataType,String type, String url) {
        // Only appId and dataType go through nonNullText; type and url are stored unchanged.
        // Example: appId=null, type=null sends appId="" but leaves type as a null value in the
        // map.
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; type: %4$s; url: %5$s", "mediaV3Search",
                appId, dataType, type,url));
        Map<String, String> map = new HashMap<>();
        // nonNullText turns null or "" into "", so the appId entry is never null.
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("type", type);
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3Search", map);
        }
    }

    /**
     * index is an int and is converted with String.valueOf, so 3 is sent as "3"; url and page are
     * stored unchanged.
     */
    public static void reportMediaV3Banner(String appId, String dataType,int index, String url,String page) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; url: %5$s;url: %6$s"
                , "mediaV3Banner", appId, dataType, index, url,page));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        // Converting here keeps the map String-only, as eventTrack's map type requires.
        map.put("index", String.valueOf(index));
        map.put("url", url);
        map.put("page", page);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3Banner", map);
        }
    }

    /**
     * Same conversions as reportMediaV3Banner; the page value is added to the map after title.
     */
    public static void reportMediaV3Row(String appId, String dataType,int index, String title,String page) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title: %5$s","mediaV3Row", appId, dataType, index, title));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", String.valueOf(index));
        map.put("title", title);
        map.put("page",page);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3Row", map);
        }
    }

    /**
     * Here index is already a String; String.valueOf(Object) turns a null index into the text
     * "null" instead of a null entry, while title and groupTitle stay null when null.
     */
    public static void reportMediaV3Category(String appId , String dataType, String index, String title,String groupTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title: %5$s; groupTitle: %6$s"
                , "mediaV3Category", appId, dataType,index, title,groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        // String.valueOf leaves a non-null String unchanged, e.g. "2" stays "2".
        map.put("index", String.valueOf(index));
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3Category", map);
        }
    }

    /**
     * Three attributes; only appId and dataType are blanked, so a null groupTitle is stored as
     * null.
     */
    public static void reportMediaV3CategoryMore(String appId, String dataType,String groupTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; groupTitle: %4$s"
                , "mediaV3CategoryMore", appId, dataType,groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3CategoryMore", map);
        }
    }

    /**
     * 点击多媒体首页播放图标
     * @param uri 当前页面的uri页面URI唯一标识
     */
    public static void reportMediaPlayIcon(String uri){
        // No @NonNull here; a null uri is logged as "null" and stored as a null "page" value.
        LogUtils.debug(String.format("UT - %1$s ; uri: %2$s;", "mediaPlayIcon",uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayIcon", map);
        }
    }

    /**
     * 点击多媒体分栏中item
     */
    public static void reportMediaAllInCategory(String index, String title,String groupTitle) {
        // No page or appId entry; String.valueOf turns a null index into "null" text, e.g.
        // index=null, title="A" sends index="null", title="A".
        LogUtils.debug(String.format("UT - %1$s ; index: %2$s; title: %3$s; groupTitle: %4$s"
                , "mediaAllInCategory",index, title,groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(index));
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllInCategory", map);
        }
    }

    /**
     * 点击页面多媒体统一分栏中更多item
     * 点击某个栏目列表的更多item
     */
    public static void reportMediaAllInCategoryMore(String groupTitle) {
        // Single "groupTitle" attribute, with no page uri.
        LogUtils.debug(String.format("UT - %1$s ; groupTitle: %2$s; ", "mediaAllInCategoryMore",groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllInCategoryMore", map);
        }
    }

    /**
     * 多媒体列表页面中点击通栏item
     */
    public static void reportMediaAllInBar(String url) {
        // Single "url" attribute, stored as given.
        LogUtils.debug(String.format("UT - %1$s ; url: %2$s; ", "mediaAllInBar",url));
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllInBar", map);
        }
    }

    /**
     * 点击多媒体首页分栏中的item
     * @param index 下标
     * @param title title
     * @param groupTitle 分栏title
     */
    public static void reportMediaListClick(String index, String title,String groupTitle) {
        // Same three keys and the same String.valueOf handling of index as
        // reportMediaAllInCategory, tracked as "mediaListClick".
        LogUtils.debug(String.format("UT - %1$s ; index: %2$s; title: %3$s; groupTitle: %4$s"
                , "mediaListClick",index, title,groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(index));
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaListClick", map);
        }
    }

    /**
     * 点击多媒体首页分栏中更多item
     */
    public static void reportMediaListMore(String groupTitle) {
        // One "groupTitle" attribute, tracked as "mediaListMore".
        LogUtils.debug(String.format("UT - %1$s ; groupTitle: %2$s;", "mediaListMore",groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaListMore", map);
        }
    }

    /**
     * appId is blanked by nonNullText; keyword is stored unchanged, including a null.
     */
    public static void reportMediaAllSearchHistory(String appId, String keyword) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; keyword: %3$s; ", "mediaAllSearchHistory"
                ,appId,keyword));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("keyword", keyword);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllSearchHistory", map);
        }
    }

    /**
     * Same two keys as reportMediaAllSearchHistory, tracked as "mediaAllSearch".
     */
    public static void reportMediaAllSearch(String appId, String keyword) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; keyword: %3$s; ", "mediaAllSearch",appId,keyword));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("keyword", keyword);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllSearch", map);
        }
    }

    /**
     * Adds the result index as given to appId and keyword; only appId is blanked.
     */
    public static void reportMediaAllSearchResult(String appId, String keyword,String index) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; keyword: %3$s;index: %4$s;", "mediaAllSearchResult"
                ,appId, keyword,index));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("keyword", keyword);
        map.put("index", index);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaAllSearchResult", map);
        }
    }

    /**
     * appId and dataType are blanked and keyword is kept as given; e.g. ("", "music", "jazz")
     * sends appId="", dataType="music", keyword="jazz".
     */
    public static void reportMediaV3SearchHistory(String appId, String dataType, String keyword) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; keyword: %4$s;", "mediaV3SearchHistory"
                , appId, dataType,keyword));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("keyword", keyword);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3SearchHistory", map);
        }
    }

    /**
     * Only the two context attributes, appId and dataType, both run through nonNullText.
     */
    public static void reportMediaV3SearchCancel(String appId, String dataType) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s;", "mediaV3SearchCancel",appId,dataType));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3SearchCancel", map);
        }
    }

    /**
     * Five attributes; index, title and groupTitle are stored unchanged, and only the first two
     * are blanked.
     */
    public static void reportMediaV3SearchResult(String appId, String dataType, String index, String title, String groupTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title:  %5$s; groupTitle: %6$s"
                , "mediaV3SearchResult", appId, dataType, index, title, groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", index);
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        // The guard has the same effect as in every other method; a missing reporter only drops
        // the tracking call.
        if (reporter != null){
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3SearchResult", map);
        }
    }

    /**
     * Same five keys and handling as reportMediaV3SearchResult, tracked as "mediaV3DetailClick".
     */
    public static void reportMediaV3DetailClick(String appId, String dataType, String index, String title, String groupTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title:  %5$s; groupTitle: %6$s"
                , "mediaV3DetailClick", appId, dataType, index, title, groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", index);
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        if (reporter != null){
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3DetailClick", map);
        }
    }

    /**
     * Six attributes: appId and dataType blanked, then index, title, intent and itemTitle as
     * given.
     */
    public static void reportMediaV3DetailMore(String appId, String dataType,String index, String title,String intent, String itemTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title: %5$s; intent: %6$s; itemTitle: %7$s"
                , "mediaV3DetailMore", appId, dataType,index,title,intent,itemTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", index);
        map.put("title", title);
        map.put("intent", intent);
        map.put("itemTitle", itemTitle);
        if (reporter != null){
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3DetailMore", map);
        }
    }

    /**
     * Five attributes; intent sits beside index and title, with no groupTitle.
     */
    public static void reportMediaV3DetailControlClick(String appId, String dataType, String index,String title, String intent) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title: %5$s; intent: %6$s;"
                , "mediaV3DetailControlClick", appId,dataType,index,title,intent));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", index);
        map.put("title", title);
        map.put("intent", intent);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3DetailControlClick", map);
        }
    }

    /**
     * Same key set and handling as reportMediaV3SearchResult, tracked as "mediaV3ListClick".
     */
    public static void reportMediaV3ListClick(String appId, String dataType,String index, String title,String groupTitle) {
        LogUtils.debug(String.format("UT - %1$s ; appId: %2$s; dataType: %3$s; index: %4$s; title:  %5$s; groupTitle: %6$s;"
                , "mediaV3ListClick",appId,dataType,index,title,groupTitle));
        Map<String, String> map = new HashMap<>();
        map.put("appId", nonNullText(appId));
        map.put("dataType", nonNullText(dataType));
        map.put("index", index);
        map.put("title", title);
        map.put("groupTitle", groupTitle);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaV3ListClick", map);
        }
    }

    /**
     * 多媒体播放器播放
     */
    public static void reportMediaPlayerPlay(@NonNull String uri, @NonNull String appId) {
        // Page uri and appId pair used by the media player events that follow; both are stored
        // without blanking despite the @NonNull annotations.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerPlay", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerPlay", map);
        }
    }

    /**
     * 多媒体播放器暂停
     */
    public static void reportMediaPlayerPause(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerPause".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerPause", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerPause", map);
        }
    }

    /**
     * 多媒体切换频道
     *
     * @param name  频道名称
     * @param appId 频道id
     */
    public static void reportMediaSwitchSource(@NonNull String name, @NonNull String appId) {
        // Keys are "name" and "appId"; this event has no "page" entry, and the name argument fills
        // the second log placeholder.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaSwitchSource", name, appId));
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaSwitchSource", map);
        }
    }

    /**
     * 多媒体收藏
     */
    public static void reportMediaPlayerLike(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerLike".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerLike", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerLike", map);
        }
    }

    /**
     * 多媒体取消收藏
     */
    public static void reportMediaPlayerUnlike(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerUnlike".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerUnlike", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerUnlike", map);
        }
    }

    /**
     * 多媒体拉黑
     */
    public static void reportMediaPlayerBlack(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerBlack".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerBlack", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerBlack", map);
        }
    }

    /**
     * 多媒体下一首
     */
    public static void reportMediaPlayerNext(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerNext".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerNext", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerNext", map);
        }
    }

    /**
     * 多媒体上一首
     */
    public static void reportMediaPlayerPrevious(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaPlayerPrevious".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaPlayerPrevious", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaPlayerPrevious", map);
        }
    }


    /**
     * 多媒体下部小播放器关闭
     */
    public static void reportMediaBasicPlayerDismiss(@NonNull String uri, @NonNull String appId) {
        // Same page/appId pair, tracked as "mediaBasicPlayerDismiss".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; appId: %3$s;", "mediaBasicPlayerDismiss", uri, appId));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("appId", appId);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "mediaBasicPlayerDismiss", map);
        }
    }

    /**
     * 点击进入闹钟列表
     *
     * @param uri   Uri
     * @param index 点击项目索引
     */
    public static void reportAppAlarmList(@NonNull String uri, @NonNull String index) {
        // Page uri plus the clicked index as text, tracked as "appAlarmList".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; index: %3$s;", "appAlarmList", uri, index));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appAlarmList", map);
        }
    }

    /**
     * 新增一个闹钟提醒的数量
     *
     * @param uri Uri
     */
    public static void reportAppAddAlarm(@NonNull String uri) {
        // One-entry "page" map, tracked as "appAddAlarm".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s", "appAddAlarm", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appAddAlarm", map);
        }
    }

    /**
     * 删除一个闹钟提醒
     *
     * @param uri Uri
     */
    public static void reportAppDeleteAlarm(@NonNull String uri) {
        // One-entry "page" map, tracked as "appDeleteAlarm".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s", "appDeleteAlarm", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appDeleteAlarm", map);
        }
    }

    /**
     * 点击进入闹钟选项
     *
     * @param uri Uri
     */
    public static void reportAppAlarmTopic(@NonNull String uri) {
        // One-entry "page" map, tracked as "appAlarmTopic".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s", "appAlarmTopic", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appAlarmTopic", map);
        }
    }

    /**
     * 提醒事项选择
     *
     * @param uri   Uri
     * @param index 点击项目索引
     * @param name  点击项目名称
     */
    public static void reportAppAlarmTopicList(@NonNull String uri, @NonNull String index, String name) {
        // Three attributes; name is not annotated and may be stored as null, while index is
        // expected non-null.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; index: %3$s; name: %4$s;", "appAlarmTopicList", uri,
                index, name));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        map.put("name", name);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appAlarmTopicList", map);
        }
    }

    /**
     * 选择闹钟的重复模式
     *
     * @param uri   Uri
     * @param index 点击项目索引
     * @param name  点击项目名称
     */
    public static void reportAppAlarmRepeatModeList(@NonNull String uri, @NonNull String index, String name) {
        // Same page/index/name layout as reportAppAlarmTopicList, tracked as
        // "appAlarmRepeatModeList".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; index: %3$s; name: %4$s;", "appAlarmRepeatModeList", uri,
                index, name));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        map.put("name", name);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appAlarmRepeatModeList", map);
        }
    }

    /**
     * 删除事项列表中的一个事项
     *
     * @param uri Uri
     */
    public static void reportAppDeleteReminder(@NonNull String uri) {
        // One-entry "page" map, tracked as "appDeleteReminder".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "appDeleteReminder", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appDeleteReminder", map);
        }
    }

    /**
     * 点击进入设备列表
     *
     * @param uri   Uri
     * @param index 点击项目索引
     * @param type  点击项目名称
     */
    public static void reportSettingsDeviceList(@NonNull String uri, @NonNull String index, String type) {
        // Page, index and type; type is stored as given and may be null.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; index: %3$s; type: %4$s", "settingsDeviceList",
                uri, index, type));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("index", index);
        map.put("type", type);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingsDeviceList", map);
        }
    }

    /**
     * 添加一台设备
     *
     * @param uri Uri
     */
    public static void reportSettingsAddDevice(@NonNull String uri) {
        // One-entry "page" map, tracked as "settingsAddDevice".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "settingsAddDevice", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingsAddDevice", map);
        }
    }

    /**
     * 进入设备更多
     *
     * @param uri Uri
     */
    public static void reportSettingDeviceMore(@NonNull String uri) {
        // One-entry "page" map, tracked as "settingDeviceMore".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "settingDeviceMore", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingDeviceMore", map);
        }
    }

    /**
     * 点击设备详情页面的内容
     *
     * @param uri        Uri
     * @param title      点击项目名称
     * @param deviceType 设备类型
     */
    public static void reportDeviceSettingAction(@NonNull String uri, String title, String deviceType) {
        // Page, title and deviceType, each stored unchanged.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; title: %3$s; deviceType: %4$s", "deviceSettingAction",
                uri, title, deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("title", title);
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "deviceSettingAction", map);
        }
    }

    /**
     * 修改VtWord
     *
     * @param uri    Uri
     * @param VtWord 修改后VtWord
     */
    public static void reportSettingsDeviceVtWord(@NonNull String uri, String VtWord) {
        // The key is "VtWord" with a capital V, taken from the parameter name, so downstream
        // lookups must use that exact case.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; VtWord: %3$s", "settingsDeviceVtWord", uri, VtWord));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("VtWord", VtWord);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingsDeviceVtWord", map);
        }
    }

    /**
     * 登出
     *
     * @param uri Uri
     */
    public static void reportLogout(@NonNull String uri) {
        // One-entry "page" map, tracked as "logout".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "logout", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "logout", map);
        }
    }

    /**
     * 切换设备
     *
     * @param uri Uri
     */
    public static void reportDeviceSwitch(@NonNull String uri) {
        // One-entry "page" map, tracked as "deviceSwitch".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "deviceSwitch", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "deviceSwitch", map);
        }
    }

    /**
     * 检测到推送开关被关闭是触发
     */
    public static void reportPushIsDisabled() {
        // Takes no arguments and logs a fixed line.
        LogUtils.debug("UT: pushIsDisabled");
        if (reporter != null) {
            // null is passed in place of an attribute map, so the event is tracked with no
            // attributes.
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "pushIsDisabled", null);
        }
    }

    /**
     * Records a failed network exchange as five text attributes. None of the arguments is checked,
     * so any of them may be null.
     */
    public static void reportNetworkFailed(String request, String requestHeader, String response,
                                           String responseHeader, String responseBody) {
        // The log line holds only the event name; the request and response contents go only into
        // the tracked map.
        LogUtils.debug("UT: networkFailed");
        // One value from UuidUtils.generateUuid() is computed per call and prepended to all five
        // entries, so entries from one failure share a tag. With tag T, a null response is stored
        // as "T - null", because string concatenation renders null as "null".
        String prefix = UuidUtils.generateUuid() + " - ";
        Map<String, String> map = new HashMap<>();
        map.put("requestHeader", prefix + requestHeader);
        map.put("request", prefix + request);
        map.put("responseHeader", prefix + responseHeader);
        map.put("response", prefix + response);
        map.put("responseBody", prefix + responseBody);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "networkFailed", map);
        }
    }

    public static void reportNetworkTimeout(String request, String requestHeader) {
        LogUtils.debug("UT: networkTimeout");
        // Same tagging as reportNetworkFailed but with only the request and its header; e.g.
        // request "GET /a" becomes "T - GET /a".
        String prefix = UuidUtils.generateUuid() + " - ";
        Map<String, String> map = new HashMap<>();
        map.put("requestHeader", prefix + requestHeader);
        map.put("request", prefix + request);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "networkTimeout", map);
        }
    }

    /**
     * 登录失败自定义事件
     *
     * @param message 消息体
     */
    public static void reportAccountLoginFailed(@NonNull String message) {
        LogUtils.debug("UT: accountLoginFailed");
        // The message gets the same per-call prefix, so its entry is never null even when message
        // is; a null message becomes "T - null".
        String prefix = UuidUtils.generateUuid() + " - ";
        Map<String, String> map = new HashMap<>();
        map.put("message", prefix + message);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "accountLoginFailed", map);
        }
    }

    /**
     * 推送对话框进入消失
     *
     * @param enter : true 进入， false消失
     */
    public static void reportPushDialog(boolean enter) {
        // The boolean is mapped to "enter" for true and "dismiss" for false, and the same text is
        // used in the log and the map.
        LogUtils.debug(String.format("UT: %1$s; action: %2$s;", "pushDialog", enter ? "enter" : "dismiss"));
        Map<String, String> map = new HashMap<>();
        map.put("action", enter ? "enter" : "dismiss");
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "pushDialog", map);
        }
    }

    /**
     * 升级弹窗进入消失
     *
     * @param enter : true 进入， false消失
     */
    public static void reportUpdateDialog(boolean enter) {
        // Same enter/dismiss mapping as reportPushDialog, tracked as "updateDialog".
        LogUtils.debug(String.format("UT: %1$s; action: %2$s;", "updateDialog", enter ? "enter" : "dismiss"));
        Map<String, String> map = new HashMap<>();
        map.put("action", enter ? "enter" : "dismiss");
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "updateDialog", map);
        }
    }

    /**
     * APP主页面点执行潜词的指令不再提醒的按钮
     *
     * @param buttonName：传上来的实际字符串
     */
    public static void reportAsrCorNoMoreTip(String buttonName) {
        // The tracked name is "appHomeAsrCorNoMoreTip"; only the button text is attached, under
        // "buttonName".
        LogUtils.debug(String.format("UT: %1$s; ButtonName: %2$s", "appHomeAsrCorNoMoreTip", buttonName));
        Map<String, String> map = new HashMap<>();
        map.put("buttonName", buttonName);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appHomeAsrCorNoMoreTip", map);
        }
    }

    /**
     * 点击设置页面内容
     *
     * @param uri   Uri
     * @param title title
     */
    public static void reportSettingAction(@NonNull String uri, String title) {
        // Page uri plus the clicked title, tracked as "settingAction".
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s; title: %3$s;", "settingAction", uri, title));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        map.put("title", title);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingAction", map);
        }
    }

    /**
     * APP主页点击潜词弹显按钮
     *
     * @param buttonName：传上来的实际字符串
     */
    public static void reportAsrPopAlert(String buttonName) {
        // Same "buttonName" attribute as reportAsrCorNoMoreTip, tracked as "appHomeAsrPopAlert".
        LogUtils.debug(String.format("UT: %1$s; ButtonName: %2$s", "appHomeAsrPopAlert", buttonName));
        Map<String, String> map = new HashMap<>();
        map.put("buttonName", buttonName);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "appHomeAsrPopAlert", map);
        }
    }

    /**
     * 点击进入账户管理
     *
     * @param uri Uri
     */
    public static void reportSettingAccount(@NonNull String uri) {
        // The uri appears only in this debug line.
        LogUtils.debug(String.format("UT: %1$s; Uri: %2$s;", "settingAccount", uri));
        // Declared as HashMap rather than Map and left without entries, so eventTrack receives an
        // empty map here, unlike reportPushIsDisabled which passes null.
        HashMap<String, String> map = new HashMap<>();
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "settingAccount", map);
        }
    }

    /**
     * 点击添加设备
     *
     * @param deviceType 设备类型
     */
    public static void reportBindAddDevice(String deviceType) {
        // Single "deviceType" attribute; the device-binding events that follow share this key.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindAddDevice", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindAddDevice", map);
        }
    }

    /**
     * 连接设备
     *
     * @param deviceType 设备类型
     * @param page       页面
     */
    public static void reportBindConnectDevice(String deviceType, String page) {
        // deviceType plus a "page" value passed in directly as page, rather than under a uri
        // parameter.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; page: %3$s;", "bindConnectDevice",
                deviceType, page));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("page", page);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindConnectDevice", map);
        }
    }

    /**
     * 检测到可连接设备
     *
     * @param uri Uri
     */
    public static void reportBindDetectConnectableDevice(String uri) {
        // The uri is stored under "page", like the page-based events above.
        LogUtils.debug(String.format("UT: %1$s; uri: %2$s;", "bindDetectConnectableDevice", uri));
        Map<String, String> map = new HashMap<>();
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindDetectConnectableDevice", map);
        }
    }

    /**
     * 听到提示音
     *
     * @param deviceType 设备类型
     * @param uri        Uri
     */
    public static void reportBindHeardPromptTone(String deviceType, String uri) {
        // deviceType first in the parameter list, then uri; the uri still goes under the "page"
        // key.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; uri: %3$s;", "bindHeardPromptTone",
                deviceType, uri));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindHeardPromptTone", map);
        }
    }

    /**
     * 未听到提示音
     *
     * @param deviceType 设备类型
     * @param uri        Uri
     */
    public static void reportBindUnHeardPromptTone(String deviceType, String uri) {
        // Same parameters and keys as reportBindHeardPromptTone, tracked as
        // "bindUnHeardPromptTone".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; uri: %3$s;", "bindUnHeardPromptTone",
                deviceType, uri));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("page", uri);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindUnHeardPromptTone", map);
        }
    }

    /**
     * 选择WiFi账号
     *
     * @param deviceType 设备类型
     */
    public static void reportBindChooseWiFiAccount(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindChooseWiFiAccount".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindChooseWiFiAccount", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindChooseWiFiAccount", map);
        }
    }

    /**
     * 选择WiFi列表
     *
     * @param deviceType 设备类型
     */
    public static void reportBindChooseWiFiList(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindChooseWiFiList".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindChooseWiFiList", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindChooseWiFiList", map);
        }
    }

    /**
     * WiFi密码显示隐藏
     *
     * @param pwdState 密码显示状态
     */
    public static void reportBindWiFiPasswordVisible(String pwdState) {
        // Only the visibility state string is sent, under "pwdState"; no device type is attached.
        LogUtils.debug(String.format("UT: %1$s; pwdState: %2$s;", "bindWiFiPasswordVisible", pwdState));
        Map<String, String> map = new HashMap<>();
        map.put("pwdState", pwdState);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindWiFiPasswordVisible", map);
        }
    }

    /**
     * 不支持5G网络
     *
     * @param deviceType 设备类型
     */
    public static void reportBindUnsupport5G(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindUnsupport5G".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindUnsupport5G", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindUnsupport5G", map);
        }
    }

    /**
     * 点击发送WiFi
     *
     * @param deviceType 设备类型
     */
    public static void reportBindSendWiFi(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindSendWiFi".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindSendWiFi", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindSendWiFi", map);
        }
    }

    /**
     * 设备连接超时
     *
     * @param deviceType 设备类型
     */
    public static void reportBindTimeout(String deviceType,String timeout) {
        // timeout is a String and is stored unchanged under the lower-case key "timeout", while
        // the log labels it "timeOut".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; timeOut: %3$s;", "bindTimeout", deviceType,timeout));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("timeout",timeout);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindTimeout", map);
        }
    }

    /**
     * 配网成功进入app
     * deviceType 设备类型
     */
    public static void reportBindSuccessEnterApp(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindSuccessEnterApp".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindSuccessEnterApp", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindSuccessEnterApp", map);
        }
    }

    /**
     * 点击QQ音乐服务
     * deviceType 设备类型
     */
    public static void reportBindQQMusicService(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindQQMusicService".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindQQMusicService", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindQQMusicService", map);
        }
    }

    /**
     * 配网失败选择提示声
     * deviceType 设备类型
     * tts 提示音
     */
    public static void reportBindFailureChoosePromptTone(String deviceType,String tts) {
        // deviceType plus the chosen prompt text under "tts", both stored as given.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; tts: %3$s;", "bindFailureChoosePromptTone", deviceType,tts));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("tts",tts);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindFailureChoosePromptTone", map);
        }
    }

    /**
     * 下一步
     * deviceType 设备类型
     */
    public static void reportBindFailureNextStep(String deviceType) {
        // Single "deviceType" attribute, tracked as "bindFailureNextStep".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindFailureNextStep", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindFailureNextStep", map);
        }
    }

    /**
     * 连接失败，错误信息：不支持5G网络
     * deviceType 设备类型
     * operate 如何操作
     */
    public static void reportBindExceptionUnsupport5G(String deviceType,String operate) {
        // deviceType plus the chosen follow-up under "operate"; the next two failure events with
        // an operate value use the same pair of keys.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; operate: %3$s;", "bindExceptionUnsupport5G", deviceType,operate));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("operate",operate);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindExceptionUnsupport5G", map);
        }
    }

    /**
     * 连接失败，错误信息：密码为空
     * deviceType 设备类型
     * operate 如何操作
     */
    public static void reportBindExceptionPasswordEmpty(String deviceType,String operate) {
        // Same deviceType/operate pair as reportBindExceptionUnsupport5G, tracked as
        // "bindExceptionPasswordEmpty".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; operate: %3$s;", "bindExceptionPasswordEmpty", deviceType,operate));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("operate",operate);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindExceptionPasswordEmpty", map);
        }
    }

    /**
     * 连接失败，错误信息：WiFi发送失败
     * deviceType 设备类型
     */
    public static void reportBindExceptionWiFiSendFail(String deviceType) {
        // Only deviceType is attached; this failure event has no operate value.
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s;", "bindExceptionWiFiSendFail", deviceType));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindExceptionWiFiSendFail", map);
        }
    }

    /**
     * 连接失败，错误信息：手机无网络
     * deviceType 设备类型
     * operate 如何操作
     */
    public static void reportBindExceptionPhoneNetwork(String deviceType,String operate) {
        // Same deviceType/operate pair, tracked as "bindExceptionPhoneNetwork".
        LogUtils.debug(String.format("UT: %1$s; deviceType: %2$s; operate: %3$s;", "bindExceptionPhoneNetwork", deviceType,operate));
        Map<String, String> map = new HashMap<>();
        map.put("deviceType", deviceType);
        map.put("operate",operate);
        if (reporter != null) {
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "bindExceptionPhoneNetwork", map);
        }
    }
    /**
     *主页重新展示到前台
     */
    public static void reportHomeIndexShow() {
        // Logs before the reporter check, so the line appears even when nothing is tracked.
        LogUtils.debug("UT homeIndexShow is called ");
        if (reporter != null) {
            // Sent with no attribute map, like pushIsDisabled.
            reporter.eventTrack(LibInitializer.getInstance().getApplication(), "homeIndexShow", null);
        }
    }

    /**
     * Normalises an optional attribute so the map never holds null for the keys that use it.
     */
    private static String nonNullText(String text) {
        // TextUtils.isEmpty checks only for null or zero length, so whitespace is kept: " " stays
        // " ", while null and "" both become "".
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Keeps boolean attributes as fixed text so the log and the map use the same spelling: true
     * gives "yes", false gives "no".
     */
    private static String toYesNo(boolean value) {
        return value ? "yes" : "no";
    }
}
