package com.qualerix.standin;

import io.moquette.BrokerConstants;
import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.JdkSslContext;

import java.util.Collections;
import java.util.Properties;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the MQTT channel's broker (mqtt-dev:1883 tcp, wormhole:8885 ssl): Moquette in this
 * JVM on 127.0.0.1 only, telemetry off, no persistence, with the stand-in certificate on the ssl
 * port. Connections need a username and token the registry stand-in issued; a client may only use
 * topics under u/{its account}/ (a speaker: the account it is bound to).
 */
final class Broker {
    private final Server server = new Server();

    void start(Registry registry, Devices devices, SSLContext tls) throws Exception {
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, "1883");
        p.setProperty(BrokerConstants.SSL_PORT_PROPERTY_NAME, "8885");
        p.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "false");
        p.setProperty(BrokerConstants.ENABLE_TELEMETRY_NAME, "false");
        p.setProperty(BrokerConstants.NETTY_EPOLL_PROPERTY_NAME, "false");
        IAuthorizatorPolicy policy = new IAuthorizatorPolicy() {
            @Override
            public boolean canWrite(Topic topic, String user, String client) {
                return allowed(topic, user);
            }

            @Override
            public boolean canRead(Topic topic, String user, String client) {
                return allowed(topic, user);
            }

            private boolean allowed(Topic topic, String user) {
                Registry.Credential c = user == null ? null : registry.byUsername.get(user);
                if (c == null) {
                    return false;
                }
                String account = c.deviceId == null ? c.accountId : devices.get(c.deviceId).master;
                return account != null && topic.toString().startsWith("u/" + account + "/");
            }
        };
        server.startServer(new MemoryConfig(p), Collections.emptyList(), () -> new JdkSslContext(tls, false, ClientAuth.NONE),
                (clientId, username, password) -> registry.check(username, password), policy);
    }

    boolean isConnected(String clientId) {
        for (ClientDescriptor d : server.listConnectedClients()) {
            if (d.getClientID().equals(clientId)) {
                return true;
            }
        }
        return false;
    }

    void stop() {
        server.stopServer();
    }
}
