package com.qualerix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the cloud's web front (the servers the app calls can't be had here): one JDK
 * HTTPS server on 127.0.0.1:443 (and :30001, the register port of the non-release envs) with the
 * certificate make-standin.sh made for every name in services.txt, one plain HTTP server on :80
 * for the http:// names; routes on the Host header (services.txt says which service answers a
 * host) and wraps what the service computed in the envelope that host's callers parse.
 */
final class Web {
    /** What one service area answers; null means the path is not one it serves. */
    interface Service {
        JsonElement handle(Req r);
    }

    private final Map<String, String> serviceOfHost = new HashMap<>();
    private final Map<String, Service> services = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private Cloud cloud;

    Web(Path dir) throws IOException {
        for (String line : Files.readAllLines(dir.resolve("services.txt"), StandardCharsets.UTF_8)) {
            String[] cols = line.trim().split("\\s+");
            if (cols.length >= 2 && !cols[0].startsWith("#")) {
                serviceOfHost.put(cols[0], cols[1]);
            }
        }
    }

    void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    Web serve(String service, Service handler) {
        services.put(service, handler);
        return this;
    }

    /** The host names services.txt lists for one service (e.g. the media apps' hosts). */
    List<String> hostsOf(String service) {
        List<String> hosts = new ArrayList<>();
        serviceOfHost.forEach((h, s) -> {
            if (s.equals(service)) {
                hosts.add(h);
            }
        });
        hosts.sort(null);
        return hosts;
    }

    void start(SSLContext tls) throws Exception {
        for (int port : new int[]{443, 30001}) {
            HttpsServer s = HttpsServer.create(bind(port), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls));
            servers.add(s);
        }
        servers.add(HttpServer.create(bind(80), 0));
        for (HttpServer s : servers) {
            s.createContext("/", this::exchange);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-web");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    /** Waits a little for a port a previous owner (an earlier test class loader) is letting go of. */
    private static InetSocketAddress bind(int port) throws Exception {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        for (int attempt = 0; ; attempt++) {
            try (java.net.ServerSocket probe = new java.net.ServerSocket()) {
                probe.setReuseAddress(true);
                probe.bind(address);
                return address;
            } catch (BindException e) {
                if (attempt > 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
    }

    /**
     * SunJSSE explicitly, warmed up with Conscrypt out of the list (see shared recipe). Under
     * Robolectric Conscrypt is the first provider, and SunJSSE's x25519 key exchange then fails
     * mid-handshake: the server offers only the NIST and finite-field groups.
     */
    static SSLContext tls(Path keystore) throws Exception {
        if (System.getProperty("jdk.tls.namedGroups") == null) {
            System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1,ffdhe2048,ffdhe3072");
        }
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        synchronized (Security.class) {
            Provider[] ps = Security.getProviders();
            int pos = -1;
            for (int i = 0; i < ps.length; i++) {
                if (ps[i].getName().equals("Conscrypt")) {
                    pos = i + 1;
                }
            }
            if (pos > 0) {
                Security.removeProvider("Conscrypt");
            }
            try {
                ctx.createSSLEngine().getSupportedCipherSuites();
            } finally {
                if (pos > 0) {
                    Security.insertProviderAt(ps[pos - 1], pos);
                }
            }
        }
        return ctx;
    }

    private void exchange(HttpExchange x) throws IOException {
        int status = 200;
        String out;
        String type = "application/json; charset=utf-8";
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        String service = serviceOfHost.getOrDefault(host, "none");
        Req r = Req.of(x, service);
        Service handler = services.get(service);
        JsonElement data = null;
        Req.Fail fail = null;
        try {
            data = handler == null ? null : handler.handle(r);
            if (data == null) {
                fail = new Req.Fail(404, "NOT_FOUND", "no stand-in for " + host + r.path);
            }
        } catch (Req.Fail f) {
            fail = f;
        } catch (RuntimeException e) {
            e.printStackTrace();
            fail = new Req.Fail(500, "SERVER_ERROR", String.valueOf(e));
        }
        if (fail != null) {
            StandIns.log("%s %s%s -> %s %s", r.method, host, r.path, fail.code, fail.getMessage());
        }
        JsonElement env = envelope(r, data, fail);
        if (fail != null && !"app".equals(service) && !"alarm".equals(service) && !"media".equals(service)
                && !"resource".equals(service) && !"robot".equals(service)) {
            status = fail.http == 200 ? 400 : fail.http;
        } else if (fail != null && fail.http != 200) {
            status = fail.http;
        }
        if (env.isJsonPrimitive()) {
            out = env.getAsString();
            type = out.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        } else {
            out = env.toString();
        }
        byte[] bytes = r.raw != null && fail == null ? r.raw : out.getBytes(StandardCharsets.UTF_8);
        if (r.raw != null && fail == null) {
            type = r.rawType;
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            x.getResponseBody().write(bytes);
        }
        x.close();
    }

    /** The reply the callers of each host parse (see the handlers in lib/xbase). */
    private JsonElement envelope(Req r, JsonElement data, Req.Fail fail) {
        String code = fail == null ? null : fail.code;
        String msg = fail == null ? null : fail.getMessage();
        switch (r.service) {
            case "app":
                // AppServerHttpAdapter: {code, message, object}; success when code is SUCCESS
                return fail == null ? Req.obj("code", "SUCCESS", "message", "success", "object", data)
                        : Req.obj("code", code, "message", msg, "object", JsonNull.INSTANCE);
            case "robot":
                // DiscoveryResponseParser: {statusCode, errorMessage, data}
                return fail == null ? Req.obj("statusCode", 0, "errorMessage", "", "data", data)
                        : Req.obj("statusCode", -1, "errorCode", code, "errorMessage", msg);
            case "alarm":
            case "media":
            case "resource": {
                // CloudServicesAdapter: {statusCode, errorMessage, data, deviceId, masterId}
                String deviceId = Cloud.deviceIdOf(r);
                Devices.Device d = deviceId == null ? null : cloud.devices.get(deviceId);
                return fail == null ? Req.obj("statusCode", "0", "errorMessage", "", "data", data,
                        "deviceId", deviceId, "masterId", d == null ? null : d.master)
                        : Req.obj("statusCode", code, "errorMessage", msg);
            }
            case "gateway":
                return fail == null ? data : Req.obj("status", Req.obj("code", code, "msg", msg),
                        "success", false, "code", code, "msg", msg, "message", msg);
            case "account":
                return fail == null ? data : Req.obj("error", code, "error_description", msg, "code", code, "message", msg);
            default:
                return fail == null ? data : Req.obj("code", code, "message", msg);
        }
    }

    static JsonObject ok() {
        return Req.obj("success", true);
    }
}
