package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the collectors the app reports to: the UT tracing collector (das-tc-service-pro,
 * /das-tracing-collection/tracingUpload) and the log service the Aliyun SLS SDK stand-in posts to
 * (cn-hangzhou.log.aliyuncs.com, any log store path; only STS credentials the gateway stand-in issued
 * are taken). Everything received is kept for tests to read.
 */
final class Tracking {
    private final Cloud cloud;
    final List<JsonObject> utUploads = new CopyOnWriteArrayList<>();
    final List<JsonObject> logs = new CopyOnWriteArrayList<>();

    Tracking(Cloud cloud) {
        this.cloud = cloud;
    }

    JsonElement ut(Req r) {
        if (!r.path.endsWith("/tracingUpload")) {
            return null;
        }
        JsonElement body = Req.parse(r.body);
        utUploads.add(Req.obj("path", r.path, "body", body != null ? body : Req.el(r.body)));
        return Req.obj("success", true, "code", "0", "count", utUploads.size());
    }

    JsonElement log(Req r) {
        String keyId = r.header("x-log-accesskeyid") != null ? r.header("x-log-accesskeyid") : r.p("accessKeyId");
        String token = r.header("x-acs-security-token") != null ? r.header("x-acs-security-token") : r.p("securityToken");
        String[] issued = keyId == null ? null : cloud.gateway.sts.get(keyId);
        if (issued == null || (token != null && !token.equals(issued[1])) || Long.parseLong(issued[2]) < System.currentTimeMillis()) {
            throw new Req.Fail(401, "Unauthorized", "Unknown or expired STS credential.");
        }
        JsonElement body = Req.parse(r.body);
        logs.add(Req.obj("path", r.path, "body", body != null ? body : Req.el(r.body)));
        return Req.obj("success", true);
    }
}
