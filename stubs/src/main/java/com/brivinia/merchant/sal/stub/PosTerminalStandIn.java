package com.brivinia.merchant.sal.stub;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the POS terminal service that ApplyPayServiceImpl posts to: an HTTP server on the loopback port of the
 * setting pos.terminal.url, started with the program. It keeps the terminals of each merchant number (mchId) in memory
 * and answers /api/terminal/get/terminal/all (one page of a merchant's terminals) and /api/terminal/get/terminal (one
 * terminal of a merchant), reading the form fields the service sends (multipart or url-encoded).
 */
@Component
public class PosTerminalStandIn {

    private static HttpServer server;
    private static final Map<String, List<JSONObject>> TERMINALS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    public PosTerminalStandIn(@Value("${pos.terminal.url}") String url) throws IOException {
        synchronized (PosTerminalStandIn.class) {
            if (server == null) {
                int port = URI.create(url).getPort();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/api/terminal/get/terminal/all", ex -> reply(ex, list(form(ex))));
                server.createContext("/api/terminal/get/terminal", ex -> reply(ex, one(form(ex))));
                server.start();
            }
        }
    }

    /** Gives the merchant number a terminal with this number; returns the terminal's id. */
    public Long addTerminal(String mchId, String number) {
        JSONObject terminal = new JSONObject();
        terminal.put("id", IDS.incrementAndGet());
        terminal.put("number", number);
        TERMINALS.computeIfAbsent(mchId, k -> new ArrayList<>()).add(terminal);
        return terminal.getLong("id");
    }

    private static JSONObject list(Map<String, String> form) {
        if (form.get("mchId") == null) {
            return answer(false, null);
        }
        List<JSONObject> all = TERMINALS.getOrDefault(form.get("mchId"), new ArrayList<>());
        int pageNO = Math.max(1, Integer.parseInt(form.getOrDefault("page.pageNO", "1")));
        int count = Integer.parseInt(form.getOrDefault("page.everyPageCount", "10"));
        JSONObject page = new JSONObject();
        page.put("totalCount", all.size());
        page.put("pageNO", pageNO);
        page.put("everyPageCount", count);
        int from = Math.min(all.size(), (pageNO - 1) * count);
        JSONObject data = new JSONObject();
        data.put("page", page);
        data.put("terminalDtoList", all.subList(from, Math.min(all.size(), from + count)));
        return answer(true, data);
    }

    private static JSONObject one(Map<String, String> form) {
        for (JSONObject terminal : TERMINALS.getOrDefault(String.valueOf(form.get("mchId")), new ArrayList<>())) {
            if (terminal.getString("id").equals(form.get("terminalId"))) {
                JSONObject data = new JSONObject();
                data.put("terminalDto", terminal);
                return answer(true, data);
            }
        }
        return answer(false, null);
    }

    private static JSONObject answer(boolean success, JSONObject data) {
        JSONObject answer = new JSONObject();
        answer.put("success", success);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        String body = IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = new HashMap<>();
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int name = part.indexOf("name=\"");
                int split = part.indexOf("\r\n\r\n");
                if (name >= 0 && split > name) {
                    form.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                            part.substring(split + 4).replaceAll("\r\n$", ""));
                }
            }
        } else {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
