package com.brivinia.merchant.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.annotation.PreDestroy;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;

/**
 * Base of the HTTP stand-ins for outside servers: serves on 127.0.0.1 at the port of the address
 * the settings give, from the start of the program until its end. When the port is already held
 * (another context of the same tests, which already serves it) it only logs.
 */
public abstract class LoopbackHttpServer implements HttpHandler {

    private static final Logger log = LoggerFactory.getLogger(LoopbackHttpServer.class);

    private HttpServer server;

    protected void start(String address) throws IOException {
        String withScheme = address.contains("://") ? address : "http://" + address;
        int port = URI.create(withScheme).getPort();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            log.warn("{}: port {} already served", getClass().getSimpleName(), port);
            return;
        }
        server.createContext("/", this);
        server.start();
    }

    @PreDestroy
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** Sends the answer; a HEAD answer, or an empty body, goes without one. */
    protected static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean none = body == null || body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, none ? -1 : body.length);
        if (!none) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
