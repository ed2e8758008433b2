package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the card store behind the home chat stream (app server /v2/rc/card): every card a
 * speaker sends its user is kept with a rising dbId; the app pages through them newest first
 * (maxDbId 0 = newest, else older than maxDbId).
 */
final class Cards {
    private final AtomicInteger nextDbId = new AtomicInteger(1);
    final List<JsonObject> all = new CopyOnWriteArrayList<>();

    /** Keeps a card (CardMsgBean) and returns it: msgTxt is the card JSON the speaker sent. */
    JsonObject add(String fromDeviceId, String toUserId, String msgTxt) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject card = Req.obj("from", fromDeviceId, "to", toUserId, "topic", "card", "msgTopic", "card",
                "msgId", UUID.randomUUID().toString(), "dbId", nextDbId.getAndIncrement(), "msgTxt", msgTxt,
                "msgStamp", iso.format(new Date()));
        all.add(card);
        return card;
    }

    List<JsonObject> of(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : all) {
            if (userId.equals(Req.str(c, "to"))) {
                list.add(c);
            }
        }
        return list;
    }

    /** msg = RapiParams {to, pageSize, msgTopic, maxDbId}; the object is a JSON string {obj: [...]}. */
    JsonElement page(Account.User u, JsonElement msg) {
        JsonObject q = msg != null && msg.isJsonObject() ? msg.getAsJsonObject() : new JsonObject();
        if (Req.str(q, "to") != null && !u.id.equals(Req.str(q, "to"))) {
            throw new Req.Fail("FORBIDDEN", "Cards of another account.");
        }
        int size = Math.max(1, Math.min(50, Req.num(q, "pageSize", 25)));
        int maxDbId = Req.num(q, "maxDbId", 0);
        String topic = Req.str(q, "msgTopic");
        List<JsonObject> mine = of(u.id);
        List<JsonObject> page = new ArrayList<>();
        for (int k = mine.size() - 1; k >= 0 && page.size() < size; k--) {
            JsonObject c = mine.get(k);
            if ((maxDbId == 0 || Req.num(c, "dbId", 0) < maxDbId) && (topic == null || topic.equals(Req.str(c, "msgTopic")))) {
                page.add(c);
            }
        }
        return Req.el(Req.obj("obj", Req.arr(page)).toString());
    }
}
