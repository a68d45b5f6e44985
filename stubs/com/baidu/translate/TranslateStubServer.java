package com.baidu.translate;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Baidu's general translate API (POST /api/trans/vip/translate) on this machine,
 * reached by setting the system property "translate.url" to its base URL (see the okhttputils
 * replacement). It answers in that API's JSON shape: from, to, trans_result [{src, dst}] with one
 * entry per line of q; a missing q/from/to gives error_code 54000.
 * No translation engine is served here, so dst is only the stand-in's plain rendering of the line:
 * a tiny built-in glossary of common words (Chinese <-> English), unknown words passed through.
 * appid, salt and sign are accepted and not checked.
 */
public class TranslateStubServer {

    private static final String[][] GLOSSARY = {
            {"你好", "hello"}, {"世界", "world"}, {"谢谢", "thank you"}, {"早上好", "good morning"},
            {"中国", "China"}, {"很好", "very good"}, {"今天", "today"}, {"天气", "weather"}, {"文字", "text"},
            {"翻译", "translate"}, {"识别", "recognize"}, {"我", "I"}, {"爱", "love"}, {"书", "book"},
    };

    private HttpServer mServer;

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port it listens on. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/trans/vip/translate", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new TranslateStubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Translate stand-in on http://127.0.0.1:" + port + " (set -Dtranslate.url=http://127.0.0.1:" + port + ")");
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String q = params.get("q");
        String from = params.get("from");
        String to = params.get("to");
        Map<String, Object> json = new LinkedHashMap<>();
        if (isEmpty(q) || isEmpty(from) || isEmpty(to)) {
            json.put("error_code", "54000");
            json.put("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY");
        } else {
            List<Map<String, String>> results = new ArrayList<>();
            for (String line : q.split("\n")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("src", line);
                item.put("dst", render(line.trim(), to));
                results.add(item);
            }
            // from is echoed as sent, so "auto" comes back as "auto"; Baidu's API answers with the
            // language it detected instead.
            json.put("from", from);
            json.put("to", to);
            json.put("trans_result", results);
        }
        byte[] body = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Glossary words replaced for the target language, everything else passed through. */
    private static String render(String line, String to) {
        if ("zh".equals(to)) {
            for (String[] entry : GLOSSARY) {
                line = line.replaceAll("(?i)\\b" + Pattern.quote(entry[1]) + "\\b", entry[0]);
            }
            return line.replaceAll("(?<=\\p{IsHan})\\s+(?=\\p{IsHan})", "");
        }
        if ("en".equals(to)) {
            for (String[] entry : GLOSSARY) {
                line = line.replace(entry[0], " " + entry[1] + " ");
            }
            return line.replaceAll("\\s+", " ").replaceAll(" (?=[,.!?;:，。！？；：])", "").trim();
        }
        // Other targets get the line back unchanged, while Baidu's API translates into many more
        // languages.
        return line;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
