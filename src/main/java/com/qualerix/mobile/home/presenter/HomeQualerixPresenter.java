/*
 * Feeds a fragment's home card feed from three sources: cards cached locally, pages of card
 * messages loaded from the server, and card messages and device events delivered through EventBus.
 * Each card message's JSON is parsed into a run of recycler items: an optional timestamp, an
 * optional ASR item and the card's content item. Shared fields track the spacing between
 * timestamps, the ASR margin flag and the id from which the next page loads. The presenter also
 * cleans typed or spoken text, sends it to the current device, and shows one loading item while a
 * reply is awaited. EventBus registration lasts from onCreate to onDestroy.
 */
package com.qualerix.mobile.home.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.R;
import com.qualerix.mobile.appbase.mvp.BasePresenter2;
import com.qualerix.mobile.appbase.widget.recyclerview.item.RecyclerItem;
import com.qualerix.mobile.home.adapter.card.CardHeadAndFootItem;
import com.qualerix.mobile.home.adapter.card.CardImageItem;
import com.qualerix.mobile.home.adapter.card.GuideItem;
import com.qualerix.mobile.home.adapter.card.SummaryBriefItem;
import com.qualerix.mobile.home.adapter.card.SummaryGridItem;
import com.qualerix.mobile.home.adapter.card.SummarySimpleItem;
import com.qualerix.mobile.home.adapter.item.AsrItem;
import com.qualerix.mobile.home.adapter.item.LoadingItem;
import com.qualerix.mobile.home.adapter.item.TimestampItem;
import com.qualerix.mobile.home.adapter.item.TtsItem;
import com.qualerix.mobile.home.bean.card.CardBean;
import com.qualerix.mobile.home.bean.card.CardChatBean;
import com.qualerix.mobile.home.bean.card.CardFeedbackBean;
import com.qualerix.mobile.home.bean.card.CardGuideBean;
import com.qualerix.mobile.home.bean.card.CardImageBean;
import com.qualerix.mobile.home.bean.card.CardSummaryBean;
import com.qualerix.mobile.home.data.HomeCardManager;
import com.qualerix.mobile.home.callback.CardMsgCallback;
import com.qualerix.mobile.home.callback.HomeSuggestCallback;
import com.qualerix.mobile.home.fragment.HomeQualerixFragment;
import com.qualerix.mobile.lib.base.json.JsonUtils;
import com.qualerix.mobile.lib.base.thread.TaskExecutor;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.DeviceUtils;
import com.qualerix.mobile.lib.base.util.LogUtils;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.qualerix.mobile.lib.base.util.TimeUtils;
import com.qualerix.mobile.lib.database.entity.CardInfo;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.bean.device.RKDevice;
import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;
import com.qualerix.mobile.lib.entity.event.channel.EventChannelConnect;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceChange;
import com.qualerix.mobile.lib.entity.event.device.EventCurrentDeviceStatus;
import com.qualerix.mobile.lib.xbase.app.AppInfoHolder;
import com.qualerix.mobile.lib.xbase.channel.ChannelCallback;
import com.qualerix.mobile.lib.xbase.device.DeviceManager;
import com.qualerix.mobile.lib.xbase.storage.CacheManager;
import com.qualerix.mobile.lib.xbase.ut.UtTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeQualerixPresenter extends BasePresenter2<HomeQualerixFragment> {

    /**
     * Id passed to the cache query. It starts at Long.MAX_VALUE, and after loadCachedCards it
     * holds the id of the last valid cached card that was read.
     */
    private long cardListDbId = Long.MAX_VALUE;
    /**
     * Id passed to the server page request. It is 0 at start and again after a channel reconnect;
     * otherwise convertCardMessages sets it to the first message's id of the page just loaded.
     */
    private int cardDbId = 0;
    /**
     * Time in milliseconds of the last card that was given a timestamp item. The value -1 means
     * none yet, so the next dated card always gets one.
     */
    private long lastCardTimestamp = -1;

    /**
     * Start time of the latest loadCardList call, used to ignore channel connect events that
     * arrive within 3 seconds of it. It is 0 at start, so the first event always passes.
     */
    private long lastRequestTime;

    private AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * True when the last item seen by updateAsrFlags was a content card. It is kept across calls,
     * so the items of consecutive messages are marked as one run.
     */
    private boolean pendingAsrFlag = false;


    /**
     * Single loading item, created lazily by getItemAdapter and reused for every sent message.
     */
    private LoadingItem itemAdapter;

    public HomeQualerixPresenter(HomeQualerixFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LogUtils.debug("register the eventBus");
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The posted task shows the loading view, puts the cached cards on screen, and only then
        // starts the server request.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getFragment().showLoadingView();
                loadCachedCards();
                loadCardList(false);
            }
        });
        // Suggestions are requested outside the posted task and do not wait for the card list.
        loadSuggestSpeakCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivedCard(CardMsgBean event) {
        LogUtils.debug("Receiver the Card message event: ", event.toString());

        // Messages without text are dropped before anything touches the fragment.
        if (TextUtils.isEmpty(event.getMsgTxt())) {
            LogUtils.error("Receiver card message is invalid.");
            return;
        }

        getFragment().refreshCardAdapter();

        // JSON that is invalid or of an unknown type yields null and is dropped here, so nothing
        // is cached for it.
        List<RecyclerItem> cardList = parseCardJson(event.getMsgTxt(), event.getMsgStamp(), event.getFrom());
        if (CollectionUtils.isEmpty(cardList)) {
            LogUtils.error("Receiver card data is invalid.");
            return;
        }

        // Margin flags are set before the items are shown. Because pendingAsrFlag carries over
        // from earlier cards, this message's first ASR item gets a margin if the item seen just
        // before it was a content card.
        updateAsrFlags(cardList);

        //刷新数据
        getFragment().refreshCards(cardList);
        LogUtils.info("Start to save card data.");
        // The raw JSON is cached with the message time in milliseconds, or null when the message
        // has no time; loadCachedCards turns that back into a Date when it parses the cache.
        CacheManager.getInstance().saveTimedValue(event.getMsgTxt(), event.getMsgStamp() == null ? null : event.getMsgStamp().getTime());

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onChannelConnect(EventChannelConnect event) {
        LogUtils.debug("Received the RC connect event.");
        // Example: with a request started at t, a connect event at t+2500 ms is ignored and one at
        // t+3000 ms reloads. Pull loads also set lastRequestTime, so they hold off reloads too.
        if (DeviceUtils.currentTimeMillis() - lastRequestTime < 3000) {
            //如果距离上次请求时间不足3秒则不触发请求
            return;
        }
        // Resetting to 0 makes the reload start from the same id as the first load instead of
        // continuing from the last page.
        cardDbId = 0;
        getFragment().showLoadingView();
        loadCardList(false);
    }

    /**
     * Adds a text card naming the newly current device, using its nickname from DeviceManager; an
     * id that DeviceManager does not find adds nothing. onCurrentDeviceChange receives the same
     * event type and only updates the input area.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.debug("HomeQualerixPresenter received deviceChange event " + event.getDeviceId());
        RKDevice rkDevice = DeviceManager.getInstance().getDeviceById(event.getDeviceId());
        if (rkDevice == null) {
            return;
        }
        String text = String.format(getFragment().getString(R.string.home_card_current_device_change), rkDevice.getNick());
        LogUtils.debug("HomeQualerixPresenter card text = " + text);

        TimestampItem timestampItem = new TimestampItem(String.format(getFragment().getString(R.string.home_card_current_device_change), rkDevice.getNick()));
        getFragment().addNativeCard(timestampItem);
    }

    /**
     * get the card list data
     *
     * @param pullLoad the card is pull loaded if true.
     */
    public void loadCardList(final boolean pullLoad) {
        LogUtils.debug("Start to get the card list from server");
        // Recorded before the request is sent, so the 3-second window in onChannelConnect counts
        // from the start of a request, whether it succeeds or fails.
        lastRequestTime = DeviceUtils.currentTimeMillis();

        // cardDbId selects the page. Each successful conversion moves it to the id of that page's
        // first message, and the next request starts from there.
        HomeCardManager.getInstance().loadCardList(
                cardDbId, new CardMsgCallback() {
                    @Override
                    public void onGetCardMsgSucceed(List<CardMsgBean> list, boolean hasNext) {
                        if (!isFragmentAlive()) {
                            return;
                        }
                        // Cleared before conversion, so the first dated card of every loaded page
                        // gets a timestamp item even if it is close to cards already shown.
                        resetTimestamp();

                        if (pullLoad) {
                            LogUtils.debug("PullLoad getCardListFromService success");
                            getFragment().hidePullLoadView();
                            // An empty page or hasNext false closes pull-to-load for good; the
                            // cards of the last page are still added, an empty pull page adds
                            // nothing.
                            if (CollectionUtils.isEmpty(list) || !hasNext) {
                                LogUtils.debug("getCardListFromService pull success but card list empty");
                                getFragment().closePullLoad();
                            }
                            getFragment().prependCards(convertCardMessages(list));
                        } else {
                            LogUtils.debug("1-----First getCardListFromService success");
                            getFragment().hideLoadingView();
                            getFragment().showEditLayer();
                            // The first load goes through setCards, while pull loads go through
                            // prependCards.
                            getFragment().setCards(convertCardMessages(list));
                            // Same rule as for pull loads: an empty list or no next page closes
                            // pull-to-load.
                            if (CollectionUtils.isEmpty(list) || !hasNext) {
                                getFragment().closePullLoad();
                            }
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogUtils.error("getCardListFromService Failed errorCode=" + errorCode + " ;errorMsg=" + errorMsg);
                        if (!isFragmentAlive()) {
                            return;
                        }
                        // A failed pull only hides its indicator. A failed first load also shows
                        // the edit layer and scrolls to the last item.
                        if (pullLoad) {
                            getFragment().hidePullLoadView();
                        } else {
                            getFragment().hideLoadingView();
                            getFragment().showEditLayer();
                            getFragment().scrollToLastItem();
                        }
                    }
                }
        );
    }

    /**
     * convert server card to recyclerItem
     */
    private List<RecyclerItem> convertCardMessages(List<CardMsgBean> cardInfoList) {
        if (CollectionUtils.isEmpty(cardInfoList)) {
            LogUtils.debug("pullLoad cardInfoList is null");
            return null;
        }

        // After the loop, cardDbId is set to the first element's id whether or not that message
        // parsed, so the next request still starts from this page's first id.
        List<RecyclerItem> list = new LinkedList<>();
        for (CardMsgBean cardInfo : cardInfoList) {
            // Null entries and messages without text are skipped, and so is a message that fails
            // to parse, so one bad message does not drop the rest of the page.
            if (cardInfo == null || TextUtils.isEmpty(cardInfo.getMsgTxt())) {
                LogUtils.warn("This card info is invalid.");
                continue;
            }
            List<RecyclerItem> items = parseCardJson(cardInfo.getMsgTxt(), cardInfo.getMsgStamp(), cardInfo.getFrom());
            if (CollectionUtils.isEmpty(items)) {
                LogUtils.warn("This card data is invalid. so do nothing.");
                continue;
            }
            // Flags are updated message by message in list order, so pendingAsrFlag links the end
            // of one message to the start of the next.
            updateAsrFlags(items);
            //push to list
            list.addAll(items);
        }
        //The next fetch start dbId
        cardDbId = cardInfoList.get(0).getDbId();

        return list;
    }

    /**
     * @param list 更新marginBottom标记位
     */
    private void updateAsrFlags(List<RecyclerItem> list) {
        //标记第一个asr
        for (int i = 0; i < list.size(); i++) {
            // Any item other than an ASR item (160) or a loading item (150) sets the flag. The
            // next ASR item takes the flag as its margin setting and clears it, and a loading item
            // just clears it. Example: the items content, ASR, ASR give the first ASR item a
            // margin and the second none.
            RecyclerItem cardItem = list.get(i);
            // 160: ASR item, 150: loading item
            if (cardItem.getViewType() == 160
                    || cardItem.getViewType() == 150) {
                if (cardItem.getViewType() == 150) {
                    pendingAsrFlag = false;
                } else {
                    // marginBottomType
                    ((AsrItem) cardItem).setMarginEnabled(pendingAsrFlag);
                    // 标记重置
                    pendingAsrFlag = false;
                }
            } else {
                // 卡片标记还有ASR
                pendingAsrFlag = true;
            }
        }
    }

    private void loadCachedCards() {
        LogUtils.debug("Start to get the saved card info.");
        // The cache is queried with cardListDbId, which is Long.MAX_VALUE on first use.
        List<CardInfo> savedCards = CacheManager.getInstance().getCards(cardListDbId);
        if (CollectionUtils.isEmpty(savedCards)) {
            LogUtils.warn("The cache card  is empty so show default card");
            return;
        }

        List<RecyclerItem> list = new ArrayList<>();
        for (CardInfo cardInfo : savedCards) {
            if (cardInfo == null || TextUtils.isEmpty(cardInfo.getCardJson())) {
                LogUtils.warn("This card info is invalid.");
                continue;
            }
            // Stored milliseconds are turned back into a Date (null stays null), and the source is
            // passed as an empty string.
            List<RecyclerItem> items = parseCardJson(cardInfo.getCardJson(), cardInfo.getTimestamp() == null ? null : new Date(cardInfo.getTimestamp()), "");
            // Only null is filtered here. A summary card of unknown sub-type with neither
            // timestamp nor ASR yields an empty list, which adds nothing.
            if (items == null) {
                LogUtils.warn("This card data is invalid. so do nothing.");
                continue;
            }
            list.addAll(items);
            cardListDbId = cardInfo.getId();
        }

        // Parsing runs even when the fragment is gone; only the final refresh is skipped.
        if (!isFragmentAlive()) {
            LogUtils.warn("The fragment is unBind.");
            return;
        }

        getFragment().refreshCards(list);
    }

    /**
     * parseCardJsons
     */
    private List<RecyclerItem> parseCardJson(@NonNull String cardJson, Date timestamp, String from) {

        // Two-level parse: the outer JSON gives the type and a template string, and the builder
        // chosen by type parses that template again into its own bean. A null result, a missing
        // type or a missing template gives null.
        CardBean cardBean = JsonUtils.fromJson(cardJson, CardBean.class);

        if (cardBean == null || TextUtils.isEmpty(cardBean.getType()) || TextUtils.isEmpty(cardBean.getTemplate())) {
            LogUtils.warn("This card data is invalid. so do nothing.");
            return null;
        }

        // from and timestamp are set on the bean before building, so every item built from the
        // bean carries them.
        cardBean.setFrom(from);
        cardBean.setTimestamp(timestamp);

        // 解析cardBean
        List<RecyclerItem> items = null;
        // Matching ignores case, so "Chat" and "chat" choose the same builder. Any other type
        // leaves items null and returns null.
        switch (cardBean.getType().toLowerCase()) {
            case "image":
                items = buildImageItems(cardBean);
                break;
            case "chat":
                items = buildChatItems(cardBean);
                break;
            case "summary":
                items = buildSummaryItems(cardBean);
                break;
            case "guide":
                items = buildGuideItems(cardBean);
                break;
            default:
                LogUtils.warn("processCar type no such ");
                break;
        }
        return items;
    }

    private List<RecyclerItem> buildSummaryItems(@NonNull CardBean cardBean) {

        //summary bean
        cardBean.setSummaryBean(JsonUtils.fromJson(cardBean.getTemplate(), CardSummaryBean.class));
        // A summary must parse and have a non-empty title; otherwise the whole card is dropped.
        if (cardBean.getSummaryBean() == null || TextUtils.isEmpty(cardBean.getSummaryBean().getTitle())) {
            LogUtils.error("This Summary data is Empty. so do nothing.");
            return null;
        }

        LogUtils.debug("Summary type:" + cardBean.getSummaryBean().getType());

        // An unknown sub-type leaves item null, so the card still yields its timestamp and ASR
        // items but no content item.
        CardHeadAndFootItem item = null;
        // create the summary sub item
        switch (cardBean.getSummaryBean().getType().toLowerCase()) {
            case "brief":
                item = new SummaryBriefItem(cardBean);
                break;
            case "image":
                item = new SummaryGridItem(cardBean, "image");
                break;
            case "simple":
                item = new SummarySimpleItem(cardBean);
                break;
            default:
                LogUtils.warn("processSummaryCard type no such ");
                break;
        }

        // Every builder adds items in the order timestamp, ASR, content, and updateAsrFlags reads
        // them in that order.
        List<RecyclerItem> items = new ArrayList<>();

        // append the time stamp item
        TimestampItem stampItem = createTimestampItem(cardBean.getTimestamp());
        if (stampItem != null) {
            items.add(stampItem);
        }

        // append the asr item
        AsrItem asrItem = createAsrItem(cardBean.getFeedback());
        if (asrItem != null) {
            items.add(asrItem);
        }

        if (item != null) {
            items.add(item);
        }
        return items;
    }

    private List<RecyclerItem> buildChatItems(@NonNull CardBean cardBean) {

        //chat bean.
        cardBean.setChatBean(JsonUtils.fromJson(cardBean.getTemplate(), CardChatBean.class));
        // A chat card needs TTS text. Because that is checked here, createTtsItem below finds both
        // of its conditions already met.
        if (cardBean.getChatBean() == null
                || TextUtils.isEmpty(cardBean.getChatBean().getTts())) {
            LogUtils.warn("This chat dat is Empty. so do nothing.");
            return null;
        }

        List<RecyclerItem> items = new ArrayList<>();
        // append the timestamp item
        TimestampItem stampItem = createTimestampItem(cardBean.getTimestamp());
        if (stampItem != null) {
            items.add(stampItem);
        }

        // append the asr item
        AsrItem asrItem = createAsrItem(cardBean.getFeedback());
        if (asrItem != null) {
            items.add(asrItem);
        }

        // append the tts item
        TtsItem ttsItem = createTtsItem(cardBean);
        if (ttsItem != null) {
            items.add(ttsItem);
        }

        return items;
    }

    private List<RecyclerItem> buildGuideItems(@NonNull CardBean cardBean) {

        // Guide cards, like image cards, only need the template to parse, and their content item
        // is then always added.
        cardBean.setGuideBean(JsonUtils.fromJson(cardBean.getTemplate(), CardGuideBean.class));
        if (cardBean.getGuideBean() == null) {
            LogUtils.warn("This guideBean is Empty. so do nothing.");
            return null;
        }

        List<RecyclerItem> items = new ArrayList<>();

        // append the time stamp item
        TimestampItem stampItem = createTimestampItem(cardBean.getTimestamp());
        if (stampItem != null) {
            items.add(stampItem);
        }

        // append the asr item
        AsrItem asrItem = createAsrItem(cardBean.getFeedback());
        if (asrItem != null) {
            items.add(asrItem);
        }

        // append the guide item
        items.add(new GuideItem(cardBean));

        return items;
    }

    private List<RecyclerItem> buildImageItems(@NonNull CardBean cardBean) {

        cardBean.setImageBean(JsonUtils.fromJson(cardBean.getTemplate(), CardImageBean.class));
        if (cardBean.getImageBean() == null) {
            LogUtils.warn("This imageBean is  Empty. so do nothing.");
            return null;
        }

        List<RecyclerItem> items = new ArrayList<>();

        // append the time stamp item
        TimestampItem stampItem = createTimestampItem(cardBean.getTimestamp());
        if (stampItem != null) {
            items.add(stampItem);
        }

        // append the asr item
        AsrItem asrItem = createAsrItem(cardBean.getFeedback());
        if (asrItem != null) {
            items.add(asrItem);
        }
        // Once the template has parsed, the image item is added unconditionally.
        items.add(new CardImageItem(cardBean));
        return items;
    }

    /**
     * timestampItem 与上一张卡片间隔至少1分钟才会生成
     */
    private TimestampItem createTimestampItem(Date timestamp) {
        // Null and non-positive times give no item and leave lastCardTimestamp unchanged.
        if (timestamp == null) {
            return null;
        }

        long cardTime = timestamp.getTime();

        if (cardTime <= 0) {
            return null;
        }

        // With no earlier card on record, the item is always made and this card's time becomes the
        // reference.
        String timeText;
        // 还未初始化处理
        if (lastCardTimestamp <= 0) {
            lastCardTimestamp = cardTime;
            timeText = TimeUtils.formatDate(cardTime);
            return new TimestampItem(timeText);
        }

        // 普通情况
        // 卡片的时间间隔至少1分钟才生成
        if (!isTimeGapEnough(cardTime)) {
            return null;
        }
        // The reference moves only when an item is made, so each gap is measured from the last
        // shown timestamp, not from the previous card.
        lastCardTimestamp = cardTime;
        timeText = TimeUtils.formatDate(cardTime);
        return new TimestampItem(timeText);
    }

    private AsrItem createAsrItem(CardFeedbackBean feedback) {
        if (feedback == null) {
            LogUtils.error("generateAsrItem feedback is null");
            return null;
        }

        // An ASR item needs non-empty voice text in the feedback; without it, the card has no ASR
        // line.
        if (TextUtils.isEmpty(feedback.getVoice())) {
            LogUtils.error("generateAsrItem Voice is empty");
            return null;
        }

        return new AsrItem(feedback);
    }

    private TtsItem createTtsItem(CardBean cardBean) {
        if (cardBean.getChatBean() == null) {
            LogUtils.error("generateTtsItem cardChatBean is null");
            return null;
        }
        if (TextUtils.isEmpty(cardBean.getChatBean().getTts())) {
            LogUtils.error("generateTtsItem tts is empty");
            return null;
        }
        return new TtsItem(cardBean);
    }

    private boolean isTimeGapEnough(long cardTime) {
        if (cardTime <= 0) {
            return false;
        }
        // Example: with the reference at 10:00:00, a card at 10:00:40 gives 40000 ms, and
        // 40000/1000/60 = 0, so no item is made. A card at 10:01:05 gives 65000 ms, which is 1
        // minute, so an item is made.
        long interval = cardTime - lastCardTimestamp;
        // Integer division truncates toward zero, so any gap under 60000 ms fails, and so does any
        // card older than the reference.
        return (interval / 1000 / 60 >= 1);
    }

    private void resetTimestamp() {
        // Called on each successful server page, before conversion.
        lastCardTimestamp = -1;
    }

    private void loadSuggestSpeakCategories() {
        HomeCardManager.getInstance().getHomeSuggest(new HomeSuggestCallback() {
            @Override
            public void onGetHomeSuggestSucceed(List<SuggestSpeakCategories> s) {
                LogUtils.debug("suggestSpeakCategories list = " + s.toString());
                // 首页Fragment已销毁
                if (getFragment() == null) {
                    LogUtils.warn("The fragment is null.");
                    return;
                }

                getFragment().showSuggestCategories(s);
            }

            @Override
            public void onError(String errCode, String errText) {
                LogUtils.debug("get suggestSpeakCategories list data failed, errorCode= " + errCode + ", errorMsg = " + errText);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void currentDeviceStatusChange(EventCurrentDeviceStatus event) {
        // Device status changes and device changes both only ask the fragment to update its input
        // area.
        LogUtils.info("HomeQualerixPresenter received currentDeviceStatusChange  event deviceId=" + event.getDeviceId() + " online=" + event.isOnline());

        if (getFragment() == null) {
            LogUtils.warn("The fragment is null.");
            return;
        }

        getFragment().updateInputForDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentDeviceChange(EventCurrentDeviceChange event) {
        LogUtils.info("HomeQualerixPresenter receiver onCurrentDeviceChange  " + event);

        if (getFragment() == null) {
            LogUtils.warn("The fragment is null.");
            return;
        }
        getFragment().updateInputForDevice();
    }

    /**
     * True while the loading item added after a send is shown. It is set on send success and
     * cleared after 10 seconds or by resetSendFlag; while it is set, another send does not add the
     * item again.
     */
    private boolean sendResultShown = false;

    public void sendMessage(String text, boolean isAsr) {
        if (TextUtils.isEmpty(text)) {
            LogUtils.error("message text is empty do nothing");
            return;
        }

        RKDevice currentDevice = DeviceManager.getInstance().getCurrentDevice();

        if (currentDevice == null || !currentDevice.isOnline()) {
            LogUtils.debug("send message but current device is offline...");
            getFragment().showToastRes(R.string.home_floating_offline_edit_toast);
        }

        // Cleaning depends on the source: spoken text loses special characters and typed text
        // loses symbols. The original text is kept for the tracking report below.
        String temp = text;
        if (isAsr) {
            temp = StringUtils.removeSpecialChars(temp);
        } else {
            temp = StringUtils.removeSymbols(temp);
        }


        if (TextUtils.isEmpty(temp)) {
            LogUtils.error("message text after trim empty do nothing");
            return;
        }

        // A true result from hasValidChar rejects the message with the character-limit toast.
        if (StringUtils.hasValidChar(temp)) {
            LogUtils.error("message text have Emoji");
            getFragment().showToastRes(R.string.smart_cmd_char_limit);
            return;
        }

        if (isAsr) {
            // Spoken text that starts with the vendor name, in any case, has that many leading
            // characters cut. For example, input consisting of only the vendor name leaves
            // nothing, so the edit text is cleared and a toast is shown.
            String toSymbol = AppInfoHolder.Companion.getAppInfo().getVendorName();
            if (StringUtils.startsWithIgnoreCase(temp, toSymbol)) {
                temp = temp.substring(toSymbol.length()); // 去掉前缀
                if (TextUtils.isEmpty(temp)) {
                    LogUtils.debug("asr text is only have qualerix");
                    getFragment().clearEditText();
                    getFragment().showToastRes(R.string.home_floating_text_only_have_qualerix);
                    return;
                }
            }
        } else {
            // Typed text gets a "tts" prefix when it lacks one, and normalizeTtsPrefix then
            // rewrites the prefix; for example, "hello" becomes "ttshello" before normalizing.
            if (!StringUtils.isStartsWithTts(temp)) {
                temp = "tts" + temp;
            }
            temp = StringUtils.normalizeTtsPrefix(temp);

            LogUtils.debug("tts text is TTS trim=" + temp);
        }


        // Without a current device id, nothing is reported or sent.
        String deviceId = DeviceManager.getInstance().getCurrentDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.error("The device id is empty.");
            return;
        }
        // The raw text, not the cleaned one, is reported.
        if (isAsr) {
            UtTracker.reportSendAsr("qualerix://home/index", text);
        } else {
            UtTracker.reportSendTts("qualerix://home/index", text);
        }
        HomeCardManager.getInstance().sendAsrText(deviceId, temp, new ChannelCallback() {
            @Override
            public void onSucceed() {
                if (!isFragmentAlive()) {
                    return;
                }
                LogUtils.debug(" send ASR or TTS is success");
                getFragment().clearEditText();
                // Only a success while the flag is clear adds the shared loading item. Further
                // successes within the 10-second window only clear the edit text.
                if (!sendResultShown) {
                    getItemAdapter().startLoadingAnim();
                    getFragment().addNativeCard(getItemAdapter());
                    sendResultShown = true;
                    //10秒后仍在显示则隐藏loading view
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 10000 ms after the loading item was added. If resetSendFlag has
                            // already cleared the flag, this task does nothing.
                            if (sendResultShown) {
                                if (isFragmentAlive()) {
                                    getFragment().refreshCardAdapter();
                                }
                                sendResultShown = false;
                            }
                        }
                    }, 10000);
                }
            }

            @Override
            public void onFailed() {
                if (!isFragmentAlive()) {
                    return;
                }
                LogUtils.debug("send ASR or TTS is failed !!");
                getFragment().showToastRes(R.string.home_floating_send_failed);
            }
        });
    }

    /**
     * Creates one LoadingItem on first call and returns that same instance afterwards, so every
     * send reuses it.
     */
    public LoadingItem getItemAdapter() {
        if (itemAdapter == null) {
            itemAdapter = new LoadingItem("");
        }
        return itemAdapter;
    }

    /**
     * Clearing the flag lets the next successful send add the loading item again, and makes a
     * pending 10-second task skip its refresh.
     */
    public void resetSendFlag() {
        sendResultShown = false;
    }

}
