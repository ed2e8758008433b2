package com.qualerix.standin;

import com.google.gson.JsonElement;

import java.util.List;

/**
 * Stand-in for the vendor's cloud as a whole: the one place that holds every service area's state
 * (each area is its own file) so the areas, the speaker stand-in and the tests reach each other.
 */
final class Cloud {
    final Cdn cdn = new Cdn();
    final Account accounts = new Account();
    final Devices devices = new Devices(this);
    final Registry registry = new Registry(this);
    final Alarms alarms = new Alarms(this);
    final Cards cards = new Cards();
    final Discovery discovery = new Discovery(this);
    final Gateway gateway = new Gateway(this);
    final Tracking tracking = new Tracking(this);
    final Homebase homebase = new Homebase(this);
    final Geocoder geocoder = new Geocoder();
    final KuGou kugou = new KuGou();
    final AppServer app = new AppServer(this);
    final MediaCloud media;

    Cloud(List<String> mediaHosts) {
        media = new MediaCloud(this, mediaHosts);
    }

    /** Which service answers which services.txt name (Web wraps each in its hosts' envelope). */
    void mount(Web web) {
        web.serve("account", accounts).serve("registry", registry).serve("app", app).serve("robot", discovery)
                .serve("gateway", gateway).serve("alarm", alarms).serve("homebase", homebase).serve("resource", media)
                .serve("media", media).serve("ut", tracking::ut).serve("log", tracking::log).serve("cdn", cdn)
                .serve("geocoder", geocoder).serve("kugou", kugou);
    }

    /** The speaker a cloud request is about: deviceId at the top, in params, or as DeviceId. */
    static String deviceIdOf(Req r) {
        String id = r.p("deviceId", r.p("DeviceId"));
        JsonElement params = r.j("params");
        if (id == null && params != null && params.isJsonObject()) {
            id = Req.str(params.getAsJsonObject(), "deviceId");
        }
        return id;
    }
}
