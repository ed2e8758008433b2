package com.qualerix.standin;

import com.google.gson.JsonElement;

/**
 * Stand-in for the public map service's reverse geocoder (http://restapi.amap.com/v3/geocode/regeo):
 * answers the administrative area nearest to the coordinates asked for, from a small table of
 * Chinese cities (no call leaves this machine).
 */
final class Geocoder implements Web.Service {
    /** country, province, city, district, adcode, longitude, latitude */
    private static final String[][] PLACES = {
            {"中国", "北京市", "北京市", "东城区", "110101", "116.4074", "39.9042"},
            {"中国", "上海市", "上海市", "黄浦区", "310101", "121.4737", "31.2304"},
            {"中国", "广东省", "广州市", "越秀区", "440104", "113.2644", "23.1291"},
            {"中国", "广东省", "深圳市", "福田区", "440304", "114.0579", "22.5431"},
            {"中国", "浙江省", "杭州市", "西湖区", "330106", "120.1551", "30.2741"},
            {"中国", "四川省", "成都市", "锦江区", "510104", "104.0665", "30.5723"},
            {"中国", "湖北省", "武汉市", "江岸区", "420102", "114.3054", "30.5931"},
            {"中国", "陕西省", "西安市", "新城区", "610102", "108.9398", "34.3416"},
    };

    @Override
    public JsonElement handle(Req r) {
        if (!r.path.equals("/v3/geocode/regeo")) {
            return null;
        }
        String[] lngLat = r.p("location", "").split(",");
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(lngLat[0]);
            lat = Double.parseDouble(lngLat[1]);
        } catch (RuntimeException e) {
            return Req.obj("status", "0", "info", "INVALID_PARAMS", "infocode", "20000");
        }
        String[] best = PLACES[0];
        double bestDistance = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double dx = (Double.parseDouble(p[5]) - lng) * Math.cos(Math.toRadians(lat));
            double dy = Double.parseDouble(p[6]) - lat;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = p;
            }
        }
        return Req.obj("status", "1", "info", "OK", "infocode", "10000", "regeocode", Req.obj(
                "formatted_address", best[1] + (best[1].equals(best[2]) ? "" : best[2]) + best[3],
                "addressComponent", Req.obj("country", best[0], "province", best[1], "city", best[2], "district", best[3],
                        "adcode", best[4], "citycode", best[4].substring(0, 4))));
    }
}
