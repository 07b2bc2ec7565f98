// Stand-in for the company's backend (not available here): HTTP + WebSocket on okhttp3 MockWebServer,
// bound to 127.0.0.1. The work itself (accounts, orders, chat ...) is in Api.
package com.brilara.tianyu.tycustomer.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class StubBackend {

    private final MockWebServer mws = new MockWebServer();
    private final List<String> logLines = new ArrayList<>();
    final Map<String, WebSocket> sockets = new ConcurrentHashMap<>(); // mobile -> open chat socket
    private String baseUrl;
    private Api api;

    /** Starts on a free loopback port. */
    public static StubBackend start() throws IOException {
        return start(0);
    }

    public static StubBackend start(int port) throws IOException {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        StubBackend b = new StubBackend();
        b.mws.start(InetAddress.getByName("127.0.0.1"), port);
        b.baseUrl = "http://127.0.0.1:" + b.mws.getPort() + "/";
        b.api = new Api(b);
        b.mws.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return b.serve(request);
            }
        });
        return b;
    }

    public static void main(String[] args) throws Exception {
        String p = args.length > 0 ? args[0] : System.getProperty("port", System.getProperty("stub.port", "8080"));
        StubBackend b = start(Integer.parseInt(p));
        System.out.println("Stub backend at " + b.baseUrl() + "  (WebSocket " + b.wsUrl() + "chat/register?id=<token>)");
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + mws.getPort() + "/";
    }

    public void shutdown() throws IOException {
        for (WebSocket ws : sockets.values()) ws.close(1001, "server shutdown");
        mws.shutdown();
    }

    /** The code most recently sent to a mobile, read back from the log; null if none. */
    public String lastCode(String mobile) {
        Pattern pt = Pattern.compile("SMS code for " + Pattern.quote(mobile) + ": (\\d{6})");
        synchronized (logLines) {
            for (int i = logLines.size() - 1; i >= 0; i--) {
                Matcher m = pt.matcher(logLines.get(i));
                if (m.find()) return m.group(1);
            }
        }
        return null;
    }

    void log(String s) {
        synchronized (logLines) {
            logLines.add(s);
        }
        System.out.println("[stub-backend] " + s);
    }

    /** One parsed request: route without leading slashes, form/query/multipart params, JSON body, upload. */
    static final class Req {
        String route, method, token;
        final Map<String, String> p = new HashMap<>();
        JSONObject json = new JSONObject();
        String fileName;
        byte[] file;
        JSONObject user;

        String s(String k) {
            String v = p.get(k);
            if (v == null && json.get(k) != null) v = json.getString(k);
            return v == null ? "" : v.trim();
        }
    }

    private MockResponse serve(RecordedRequest rr) {
        try {
            while (mws.takeRequest(0, TimeUnit.MILLISECONDS) != null) ; // keep the record queue from growing
            Req r = parse(rr);
            if (r.route.startsWith("files/")) return file(r.route.substring(6));
            if (r.route.equals("chat/register")) return upgrade(r.p.get("id"));
            JSONObject reply;
            synchronized (api) {
                reply = api.handle(r);
            }
            return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8")
                    .setBody(JSON.toJSONString(reply));
        } catch (Exception e) {
            log("error on " + rr.getMethod() + " " + rr.getPath().replaceAll("token=[^&]*", "token=…") + ": " + e);
            return new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"desc\":\"服务器错误\"}");
        }
    }

    private Req parse(RecordedRequest rr) {
        Req r = new Req();
        r.method = rr.getMethod();
        String path = rr.getPath();
        int q = path.indexOf('?');
        r.route = (q < 0 ? path : path.substring(0, q)).replaceAll("^/+|/+$", "");
        if (q >= 0) form(path.substring(q + 1), r.p);
        byte[] body = rr.getBody().readByteArray();
        String ct = String.valueOf(rr.getHeader("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.contains("multipart")) multipart(body, rr.getHeader("Content-Type"), r);
        else if (ct.contains("json") || text.trim().startsWith("{")) {
            JSONObject j = JSON.parseObject(text);
            if (j != null) r.json = j;
        } else form(text, r.p);
        String t = rr.getHeader("token");
        r.token = t != null && !t.isEmpty() ? t : r.s("token");
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        for (String kv : s.split("[&?]")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"),
                        e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    private static void multipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!bm.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1), d = "--" + bm.group(1);
        int i = all.indexOf(d);
        while (i >= 0 && !all.startsWith("--", i + d.length())) {
            int start = all.indexOf("\r\n", i) + 2, next = all.indexOf("\r\n" + d, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int he = part.indexOf("\r\n\r\n");
            String head = part.substring(0, Math.max(he, 0));
            byte[] content = part.substring(he + 4).getBytes(StandardCharsets.ISO_8859_1);
            Matcher nm = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (fm.find()) {
                r.fileName = new String(fm.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                r.file = content;
            } else if (nm.find()) r.p.put(nm.group(1), new String(content, StandardCharsets.UTF_8));
            i = next + 2;
        }
    }

    private MockResponse file(String name) {
        byte[] b = api.files.get(name);
        if (b == null) return new MockResponse().setResponseCode(404).setBody("not found");
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String type = ext.equals("png") ? "image/png" : ext.equals("wav") ? "audio/wav"
                : ext.equals("txt") ? "text/plain;charset=utf-8" : ext.equals("pdf") ? "application/pdf" : "application/octet-stream";
        return new MockResponse().setHeader("Content-Type", type)
                .setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"").setBody(new Buffer().write(b));
    }

    private MockResponse upgrade(String token) {
        final String mobile;
        synchronized (api) {
            mobile = api.tokens.get(token);
        }
        if (mobile == null) return new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"desc\":\"请先登录\"}");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, okhttp3.Response response) {
                sockets.put(mobile, ws);
                log("chat socket open: " + mobile);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    synchronized (api) {
                        api.chat(mobile, text);
                    }
                } catch (Exception e) {
                    log("bad chat message from " + mobile + ": " + e);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                sockets.remove(mobile, ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
                sockets.remove(mobile, ws);
            }
        });
    }

    /** A small valid PNG in one colour (no java.awt needed). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = (x / 8 + y / 8) % 2 == 0 ? rgb : 0xFFFFFF;
                    z.write(c >> 16);
                    z.write(c >> 8);
                    z.write(c);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new Buffer().writeInt(w).writeInt(h).writeByte(8).writeByte(2).writeByte(0)
                    .writeByte(0).writeByte(0).readByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(new Buffer().writeInt(data.length).writeUtf8(type).write(data).writeInt((int) crc.getValue()).readByteArray());
    }
}
