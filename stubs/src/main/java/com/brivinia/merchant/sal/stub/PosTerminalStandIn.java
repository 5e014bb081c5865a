package com.brivinia.merchant.sal.stub;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.merchant.stub.LoopbackHttpServer;

/**
 * Stand-in for the POS terminal service that ApplyPayServiceImpl posts to: an HTTP server on the loopback port of the
 * setting pos.terminal.url, started with the program. It keeps the terminals of each merchant number (mchId) in memory
 * and answers /api/terminal/get/terminal/all (one page of a merchant's terminals) and /api/terminal/get/terminal (one
 * terminal of a merchant), reading the form fields the service sends (multipart or url-encoded).
 */
@Component
public class PosTerminalStandIn extends LoopbackHttpServer {

    /** Shared by the beans of all contexts in this JVM, as only the first of them serves the port. */
    private static final Map<String, List<JSONObject>> TERMINALS = new ConcurrentHashMap<>();
    private static final AtomicLong IDS = new AtomicLong();

    public PosTerminalStandIn(@Value("${pos.terminal.url}") String url) throws IOException {
        start(url);
    }

    @Override
    protected Response handle(Request request) throws IOException {
        if ("/api/terminal/get/terminal/all".equals(request.path)) {
            return new Response().json(list(form(request)));
        }
        if ("/api/terminal/get/terminal".equals(request.path)) {
            return new Response().json(one(form(request)));
        }
        return new Response().status(404);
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

    private static Map<String, String> form(Request request) throws IOException {
        String body = new String(request.body, StandardCharsets.UTF_8);
        String type = String.valueOf(request.headers.get("content-type"));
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
}
