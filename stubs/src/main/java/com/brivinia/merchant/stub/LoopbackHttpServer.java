/*
 * Reads requests off one connection in a loop and hands each to handle. It writes the handler's
 * answer, adds Content-Length when the handler set none, and leaves out the body for HEAD.
 */
package com.brivinia.merchant.stub;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the HTTP stand-ins: HTTP/1.1 with kept-alive connections and bodies of a given
 * Content-Length. Each answer (head and body) goes out in one write, as a real server's small
 * answers arrive.
 */
public abstract class LoopbackHttpServer extends LoopbackServer {

    protected static class Request {
        public String method;
        public String path;
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;
    }

    public static class Response {
        public int status = 200;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public Response status(int code) {
            status = code;
            return this;
        }

        public Response body(String contentType, byte[] content) {
            headers.put("Content-Type", contentType);
            body = content;
            return this;
        }

        public Response json(JSONObject answer) {
            return body("application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    protected abstract Response handle(Request request) throws IOException;

    @Override
    protected void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        OutputStream out = socket.getOutputStream();
        while (true) {
            String line = readLine(in);
            if (line.isEmpty()) {
                continue;
            }
            Request request = new Request();
            String[] parts = line.split(" ");
            request.method = parts[0];
            request.path = URI.create(parts[1]).getPath();
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                request.headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            // Chunked request bodies are not read: without Content-Length the body is taken as
            // empty, unlike an HTTP/1.1 server.
            request.body = new byte[Integer.parseInt(request.headers.getOrDefault("content-length", "0"))];
            in.readFully(request.body);
            Response response = handle(request);
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(" Status\r\n");
            response.headers.putIfAbsent("Content-Length", String.valueOf(response.body.length));
            response.headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
            answer.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            if (!"HEAD".equals(request.method)) {
                answer.write(response.body);
            }
            answer.writeTo(out);
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
