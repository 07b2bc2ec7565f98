// Stand-in for the company's backend: the calls the app makes of it worked on in-memory state,
// seeded from stubs/server/seed.json. Callers hold the lock (StubBackend synchronizes on this object).
package com.brilara.tianyu.tycustomer.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.WebSocket;

final class Api {
    private final StubBackend srv;
    private final SecureRandom rnd = new SecureRandom();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();      // name -> bytes, served at files/<name>
    final Map<String, String> tokens = new HashMap<>();                // token -> mobile
    private final Map<String, JSONObject> users = new LinkedHashMap<>(); // mobile -> account
    private final Map<String, String> codes = new HashMap<>();         // mobile -> last SMS code
    private final Map<String, JSONObject> commodities = new LinkedHashMap<>();
    private final Map<String, JSONObject> products = new HashMap<>();
    private final List<JSONObject> chats = new ArrayList<>();
    private long seq = 1000;

    Api(StubBackend srv) throws java.io.IOException {
        this.srv = srv;
        seed(JSON.parseObject(readSeed()));
    }

    // ---------------------------------------------------------------- seed

    private static String readSeed() throws java.io.IOException {
        String prop = System.getProperty("tycustomer.stub.seed");
        List<File> cands = new ArrayList<>();
        if (prop != null) cands.add(new File(prop));
        cands.add(new File("stubs/server/seed.json"));
        try {
            File f = new File(StubBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; f != null; f = f.getParentFile()) cands.add(new File(f, "stubs/server/seed.json"));
        } catch (Exception ignored) {
        }
        for (File f : cands) if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        try (InputStream in = StubBackend.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new java.io.FileNotFoundException("stubs/server/seed.json");
            return new String(okio.Okio.buffer(okio.Okio.source(in)).readByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void seed(JSONObject s) {
        for (Object o : s.getJSONArray("products")) products.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : s.getJSONArray("commodities")) {
            JSONObject c = (JSONObject) o;
            StringBuilder pics = new StringBuilder();
            for (Object p : c.getJSONArray("pics")) {
                files.put((String) p, StubBackend.png(96, 96, 0x3366CC + p.hashCode() % 0x777777));
                pics.append(srv.baseUrl()).append("files/").append(p).append(';');
            }
            c.put("majorPath", srv.baseUrl() + "files/" + c.getJSONArray("pics").getString(0));
            c.put("picPath", pics.toString());
            c.remove("pics");
            commodities.put(c.getString("id"), c);
        }
        for (Object o : s.getJSONArray("doctors")) {
            JSONObject d = (JSONObject) o;
            newUser(d.getString("mobile"), d.getString("password"), d.getString("nickname")).put("doctor", true);
        }
        for (Object o : s.getJSONArray("users")) {
            JSONObject d = (JSONObject) o, u = newUser(d.getString("mobile"), d.getString("password"), d.getString("nickname"));
            for (String k : new String[]{"name", "sex", "age"}) u.put(k, d.get(k));
            for (Object a : d.getJSONArray("addresses")) addTo(u, "addresses", (JSONObject) a);
            for (Object a : d.getJSONArray("people")) addTo(u, "people", (JSONObject) a);
            for (Object a : d.getJSONArray("paidOrders")) {
                JSONObject po = (JSONObject) a, c = commodities.get(po.getString("commodityId"));
                JSONObject order = placeOrder(u, c, spec(c, po.getString("specificationId")), po.getIntValue("count"), new JSONObject());
                order.put("status", "已付款");
                serviceOrder(u, order);
            }
            for (Object a : d.getJSONArray("archives")) {
                JSONObject ar = (JSONObject) a;
                String id = id(), name = "archive" + id + "." + ar.getString("ext");
                files.put(name, name.endsWith(".png") ? StubBackend.png(120, 160, 0x2E8B57)
                        : (ar.getString("name") + "\n" + u.getString("name") + " " + now() + "\n").getBytes(StandardCharsets.UTF_8));
                u.getJSONArray("archives").add(obj("id", id, "userId", u.get("id"), "url", srv.baseUrl() + "files/" + name + "?id=" + id,
                        "name", ar.getString("name"), "isDelete", "0", "serviceOrderId", u.getJSONArray("serviceOrders").getJSONObject(0).get("id"),
                        "createDate", now(), "type", ar.get("type")));
            }
            for (Object a : d.getJSONArray("messages")) {
                JSONObject m = (JSONObject) a;
                u.getJSONArray("messages").add(obj("id", id(), "title", m.get("title"), "content", m.get("content"), "createDate", now(), "isRead", false));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static JSONObject reply(int code, String desc, Object data) {
        return obj("code", code, "desc", desc, "data", data);
    }

    private static JSONObject ok(Object data) {
        return reply(0, "操作成功", data);
    }

    private static boolean isMobile(String m) {
        return m.matches("1\\d{10}");
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static JSONObject page(List<?> all, StubBackend.Req r) {
        int size = Math.max(1, num(r.s("pageSize"), 20)), from = (Math.max(1, num(r.s("pageNum"), 1)) - 1) * size;
        return obj("total", all.size(), "rows", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
    }

    private static JSONObject byId(JSONArray list, String id) {
        for (Object o : list) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static JSONObject spec(JSONObject c, String id) {
        return c == null ? null : byId(c.getJSONArray("specifications"), id);
    }

    private JSONObject newUser(String mobile, String pw, String nick) {
        JSONObject u = obj("id", id(), "mobile", mobile, "password", pw, "nickname", nick, "name", "", "sex", 0, "age", 0,
                "avatarUrl", "", "doctor", false);
        for (String k : new String[]{"addresses", "people", "orders", "serviceOrders", "appointments", "archives", "messages"})
            u.put(k, new JSONArray());
        users.put(mobile, u);
        return u;
    }

    /** Adds an address or service user; a default flag clears the others' so it stays unique. */
    private JSONObject addTo(JSONObject u, String list, JSONObject item) {
        item.put("id", id());
        item.put("userId", u.get("id"));
        item.put("isDelete", false);
        u.getJSONArray(list).add(item);
        keepDefault(u.getJSONArray(list), item);
        return item;
    }

    private static void keepDefault(JSONArray list, JSONObject item) {
        if (item.getBooleanValue("default"))
            for (Object o : list) if (o != item) ((JSONObject) o).put("default", false);
    }

    private static JSONObject findDefault(JSONArray list, String none) {
        for (Object o : list) if (((JSONObject) o).getBooleanValue("default")) return ok(o);
        return reply(1, none, null);
    }

    private JSONObject placeOrder(JSONObject u, JSONObject c, JSONObject sp, int count, JSONObject body) {
        String id = id(), no = "TY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        JSONObject person = body.getJSONObject(c.getString("commodityType").equals("货物") ? "address" : "servicepeople");
        JSONObject o = obj("id", id, "no", no, "commodityId", c.get("id"), "commodityName", c.get("name"),
                "commodityType", c.get("commodityType"), "count", count, "createDate", now(),
                "mobile", person != null ? person.getString("mobile") : u.getString("mobile"), "picPath", c.get("majorPath"),
                "source", body.containsKey("source") ? body.get("source") : "APP", "specificationId", sp.get("id"),
                "specificationName", sp.get("name"), "status", "未付款", "totalPrice", sp.getDoubleValue("price") * count,
                "payType", body.get("payType"), "isInvoice", body.getBooleanValue("isInvoice"), "invoice", body.get("invoice"), "person", person);
        u.getJSONArray("orders").add(o);
        return o;
    }

    /** A paid service order with its service items; count is what remains of total. */
    private void serviceOrder(JSONObject u, JSONObject order) {
        JSONArray infos = new JSONArray();
        JSONArray services = spec(commodities.get(order.getString("commodityId")), order.getString("specificationId")).getJSONArray("services");
        for (Object o : services) {
            JSONObject s = (JSONObject) o;
            int total = s.getIntValue("total") * order.getIntValue("count");
            infos.add(obj("id", id(), "productId", s.get("productId"), "productName", products.get(s.getString("productId")).get("name"),
                    "total", total, "count", total));
        }
        u.getJSONArray("serviceOrders").add(obj("id", id(), "orderId", order.get("id"), "info", obj("no", order.get("no"),
                "createDate", order.get("createDate"), "commodityName", order.get("commodityName"),
                "specificationName", order.get("specificationName")), "serviceInfos", infos));
    }

    private String newCode(String mobile) {
        String code = String.format("%06d", rnd.nextInt(1000000));
        codes.put(mobile, code);
        srv.log("SMS code for " + mobile + ": " + code);
        return code;
    }

    private boolean useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    // ---------------------------------------------------------------- HTTP calls

    JSONObject handle(StubBackend.Req r) {
        String rt = r.route, m = r.s("mobile");
        if (rt.startsWith("account/")) {
            JSONObject u = users.get(m);
            switch (rt) {
                case "account/sendregistercode":
                    if (!isMobile(m)) return reply(1001, "手机格式不正确", null);
                    if (u != null) return reply(1, "该手机号已注册", null);
                    newCode(m);
                    return reply(0, "验证码已发送", null);
                case "account/sendupdatepasswordcode":
                    if (u == null) return reply(1, "该手机号未注册", null);
                    newCode(m);
                    return reply(0, "验证码已发送", null);
                case "account/register":
                    if (!isMobile(m)) return reply(1001, "手机格式不正确", null);
                    if (u != null) return reply(1, "该手机号已注册", null);
                    if (r.s("password").isEmpty()) return reply(1, "密码不能为空", null);
                    if (!useCode(m, r.s("code"))) return reply(1, "验证码错误", null);
                    newUser(m, r.s("password"), r.s("nickName"));
                    srv.log("registered " + m);
                    return reply(0, "注册成功", null);
                case "account/updatepassword":
                    if (u == null) return reply(1, "该手机号未注册", null);
                    if (r.s("newPassword").isEmpty()) return reply(1, "密码不能为空", null);
                    if (!useCode(m, r.s("code"))) return reply(1, "验证码错误", null);
                    u.put("password", r.s("newPassword"));
                    return reply(0, "密码修改成功", null);
                case "account/login":
                    if (u == null || !u.getString("password").equals(r.s("password"))) return reply(1, "账号或密码错误", null);
                    String token = new java.math.BigInteger(128, rnd).toString(16);
                    tokens.put(token, m);
                    srv.log("login " + m);
                    return reply(0, "登录成功", token);
                default:
                    return reply(404, "未知接口 " + rt, null);
            }
        }
        r.user = users.get(tokens.get(r.token));
        if (r.user == null) return reply(401, "请先登录", null);
        return call(r, r.user);
    }

    private JSONObject call(StubBackend.Req r, JSONObject u) {
        JSONObject item, body = r.json;
        switch (r.route) {
            case "user/updatedeviceinfo":
                u.put("device", obj("registrationId", r.s("registrationId"), "platform", r.s("platform"), "canPush", r.s("canPush")));
                return reply(0, "设备信息已更新", null);
            case "user/detail":
                return ok(obj("avatarUrl", u.get("avatarUrl"), "nickname", u.get("nickname"), "name", u.get("name"),
                        "mobile", u.get("mobile"), "sex", u.get("sex"), "age", u.get("age")));
            case "user/uupdate":
                if (!r.s("avatarUrl").isEmpty()) u.put("avatarUrl", r.s("avatarUrl"));
                if (!r.s("nickname").isEmpty()) u.put("nickname", r.s("nickname"));
                return reply(0, "修改成功", null);

            case "address/list":
                return ok(page(u.getJSONArray("addresses"), r));
            case "address/add":
            case "address/update":
                if (r.s("name").isEmpty() || r.s("address").isEmpty()) return reply(1, "所填信息不能为空", null);
                if (!isMobile(r.s("mobile"))) return reply(1001, "手机格式不正确", null);
                item = r.route.endsWith("add") ? addTo(u, "addresses", new JSONObject(true)) : byId(u.getJSONArray("addresses"), r.s("id"));
                if (item == null) return reply(1, "地址不存在", null);
                for (String k : new String[]{"name", "mobile", "address"}) item.put(k, r.s(k));
                item.put("default", Boolean.parseBoolean(r.s("default")));
                keepDefault(u.getJSONArray("addresses"), item);
                return reply(0, r.route.endsWith("add") ? "添加成功" : "修改成功", null);
            case "address/delete":
                return u.getJSONArray("addresses").remove(byId(u.getJSONArray("addresses"), r.s("id")))
                        ? reply(0, "删除成功", null) : reply(1, "地址不存在", null);
            case "address/default":
                return findDefault(u.getJSONArray("addresses"), "暂无默认地址");

            case "servicepeople/list":
                return ok(page(u.getJSONArray("people"), r));
            case "servicepeople/add":
            case "servicepeople/update":
                if (r.s("name").isEmpty() || r.s("idCardNum").isEmpty()) return reply(1, "所填信息不能为空", null);
                if (!isMobile(r.s("mobile"))) return reply(1001, "手机格式不正确", null);
                item = r.route.endsWith("add") ? addTo(u, "people", new JSONObject(true)) : byId(u.getJSONArray("people"), r.s("id"));
                if (item == null) return reply(1, "服务人不存在", null);
                for (String k : new String[]{"name", "mobile", "idCardNum"}) item.put(k, r.s(k));
                if (r.route.endsWith("add") || !r.s("idCardUrl").isEmpty()) item.put("idCardUrl", r.s("idCardUrl")); // toggles may omit it
                item.put("sex", num(r.s("sex"), 0));
                item.put("age", num(r.s("age"), 0));
                item.put("default", Boolean.parseBoolean(r.s("default")));
                keepDefault(u.getJSONArray("people"), item);
                return reply(0, r.route.endsWith("add") ? "添加成功" : "修改成功", null);
            case "servicepeople/delete":
                return u.getJSONArray("people").remove(byId(u.getJSONArray("people"), r.s("id")))
                        ? reply(0, "删除成功", null) : reply(1, "服务人不存在", null);
            case "servicepeople/default":
                return findDefault(u.getJSONArray("people"), "暂无默认服务人");

            case "file/upload": {
                if (r.file == null) return reply(1, "没有文件", null);
                String name = r.fileName == null ? "file" : r.fileName;
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
                String id = id(), stored = "upload" + id + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "bin");
                files.put(stored, r.file);
                srv.log("stored upload " + stored + " (" + r.file.length + " bytes, type " + r.s("type") + ")");
                return ok(obj("url", srv.baseUrl() + "files/" + stored + "?type=" + r.s("type"), "name", name));
            }

            case "commodity/list": {
                JSONObject q = body.getJSONObject("query") == null ? new JSONObject() : body.getJSONObject("query");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : commodities.values())
                    if ((q.getString("isputon") == null || q.getString("isputon").equals(c.getString("isputon")))
                            && c.getString("name").contains(q.getString("query") == null ? "" : q.getString("query")))
                        rows.add(c);
                return ok(page(rows, r));
            }
            case "commodity/edit":
                return (item = commodities.get(r.s("id"))) == null ? reply(1, "商品不存在", null) : ok(item);

            case "purchaseorder/add":
            case "purchaseorder/addwithaddress": {
                JSONObject c = commodities.get(r.s("commodityId")), sp = spec(c, r.s("specificationId"));
                if (sp == null || !"1".equals(c.getString("isputon"))) return reply(1, "商品或规格不存在", null);
                boolean goods = c.getString("commodityType").equals("货物");
                if (goods != r.route.endsWith("addwithaddress") || !c.getString("commodityType").equals(r.s("commodityType")))
                    return reply(1, "商品类型不符", null);
                JSONObject person = body.getJSONObject(goods ? "address" : "servicepeople");
                if (person == null || person.getString("name") == null || person.getString("name").isEmpty()
                        || (goods && (person.getString("address") == null || person.getString("address").isEmpty())))
                    return reply(1, goods ? "收货人信息不能为空" : "服务人信息不能为空", null);
                int count = num(r.s("count"), 0);
                if (count < 1) return reply(1, "数量不正确", null);
                JSONObject o = placeOrder(u, c, sp, count, body);
                srv.log("order " + o.get("no") + " placed by " + u.get("mobile") + ": " + o.get("totalPrice"));
                return ok(obj("id", o.get("id"), "no", o.get("no")));
            }
            case "purchaseorder/list": {
                List<Object> rows = new ArrayList<>(u.getJSONArray("orders"));
                Collections.reverse(rows);
                return ok(page(rows, r));
            }
            case "purchaseorder/cancel":
                item = byId(u.getJSONArray("orders"), r.s("id"));
                if (item == null || !"未付款".equals(item.getString("status"))) return reply(1, "订单不可取消", null);
                item.put("status", "已取消");
                return reply(0, "订单已取消", null);
            case "order/order":
                return pay(u, byId(u.getJSONArray("orders"), r.s("id")), r.s("type"));

            case "serviceorder/personallist": {
                List<Object> rows = new ArrayList<>(u.getJSONArray("serviceOrders"));
                Collections.reverse(rows);
                return ok(obj("total", rows.size(), "rows", rows));
            }
            case "product/edit":
                return (item = products.get(r.s("id"))) == null ? reply(1, "服务项目不存在", null) : ok(item);
            case "appointservice/personalappoint":
                return appoint(u, body);

            case "archive/list": {
                List<Object> rows = new ArrayList<>();
                int t = num(r.s("type"), 0);
                for (Object o : u.getJSONArray("archives")) if (t == 0 || ((JSONObject) o).getIntValue("type") == t) rows.add(o);
                return ok(page(rows, r));
            }

            case "message/unread": {
                int n = 0;
                for (Object o : u.getJSONArray("messages")) if (!((JSONObject) o).getBooleanValue("isRead")) n++;
                return ok(n);
            }
            case "message/list": {
                List<Object> all = new ArrayList<>();
                for (Object o : u.getJSONArray("messages")) all.add(((JSONObject) o).clone());
                Collections.reverse(all);
                for (Object o : u.getJSONArray("messages")) ((JSONObject) o).put("isRead", true);
                return ok(page(all, r));
            }

            case "chat/friends":
                return ok(obj("friends", friends(u)));
            case "chat/list":
                return ok(history(u.getString("mobile"), r.s("mobile"), r));
            default:
                return reply(404, "未知接口 " + r.route, null);
        }
    }

    private JSONObject pay(JSONObject u, JSONObject o, String type) {
        if (o == null) return reply(1, "订单不存在", null);
        if (!"未付款".equals(o.getString("status"))) return reply(1, "订单状态为" + o.getString("status") + "，不能支付", null);
        String amount = String.format("%.2f", o.getDoubleValue("totalPrice"));
        String nonce = new java.math.BigInteger(64, rnd).toString(16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        srv.log("pay info (" + type + ") for order " + o.get("no") + ": " + amount);
        if ("wechat".equals(type)) {
            String qr = "pay" + o.get("id") + ".png";
            files.put(qr, StubBackend.png(128, 128, 0x1AAD19));
            // paySign and the nonce are random hex in this stub, whereas WeChat Pay expects
            // paySign to be computed over the other fields with the merchant key.
            return ok(obj("appid", "wxstubappid", "codeurl", "weixin://wxpay/bizpayurl?pr=" + nonce, "noncestr", nonce,
                    "package", "Sign=WXPay", "partnerid", "1900000109", "payImg", srv.baseUrl() + "files/" + qr,
                    "paySign", new java.math.BigInteger(128, rnd).toString(16), "prepayid", "wx" + ts + o.get("id"), "timestamp", ts));
        }
        if (!"aliApp".equals(type)) return reply(1, "不支持的支付方式", null);
        try {
            String biz = JSON.toJSONString(obj("out_trade_no", o.get("no"), "total_amount", amount,
                    "subject", o.get("commodityName"), "product_code", "QUICK_MSECURITY_PAY"));
            // sign holds the random nonce in this stub, whereas an Alipay app-pay order string
            // carries an RSA2 signature over the other parameters, as sign_type names.
            return ok("app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + URLEncoder.encode(now(), "UTF-8")
                    + "&version=1.0&sign=" + nonce);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject appoint(JSONObject u, JSONObject b) {
        JSONObject info = null;
        for (Object so : u.getJSONArray("serviceOrders")) {
            JSONObject f = byId(((JSONObject) so).getJSONArray("serviceInfos"), String.valueOf(b.get("serviceInfoId")));
            if (f != null) info = f;
        }
        if (info == null || !info.getString("productId").equals(b.getString("productId"))) return reply(1, "服务项目不存在", null);
        JSONObject p = products.get(info.getString("productId"));
        if (info.getIntValue("count") <= 0) return reply(1, "服务次数已用完", null);
        if (p.getBooleanValue("needTimeOfAppointment") && isEmpty(b.getString("appointDate"))) return reply(1, "请选择预约时间", null);
        if (p.getBooleanValue("needConditionComplaint") && isEmpty(b.getString("conditionComplaint"))) return reply(1, "请填写病情主诉", null);
        info.put("count", info.getIntValue("count") - 1);
        b.put("id", id());
        b.put("createDate", now());
        u.getJSONArray("appointments").add(b);
        srv.log("appointment " + b.get("id") + " for " + info.get("productName") + " by " + u.get("mobile") + ", left " + info.get("count"));
        return reply(0, "预约成功", null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------- chat

    private JSONArray friends(JSONObject u) {
        String me = u.getString("mobile");
        Set<String> peers = new LinkedHashSet<>();
        if (!u.getBooleanValue("doctor"))
            for (JSONObject x : users.values()) if (x.getBooleanValue("doctor")) peers.add(x.getString("mobile"));
        for (JSONObject c : chats) {
            if (c.getString("from").equals(me)) peers.add(c.getString("to"));
            if (c.getString("to").equals(me)) peers.add(c.getString("from"));
        }
        peers.remove(me);
        peers.remove("");
        JSONArray out = new JSONArray();
        for (String p : peers) {
            boolean unread = false;
            for (JSONObject c : chats) unread |= c.getString("from").equals(p) && c.getString("to").equals(me) && !c.getBooleanValue("read");
            out.add(obj("id", p, "nickname", users.get(p).get("nickname"), "mobile", p,
                    "status", srv.sockets.containsKey(p) ? "在线" : "离线", "isRead", unread));
        }
        return out;
    }

    /** History with one peer ("" = the bot), newest first; marks what the peer sent as read. */
    private JSONObject history(String me, String peer, StubBackend.Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = chats.size() - 1; i >= 0; i--) {
            JSONObject c = chats.get(i);
            boolean mine = c.getString("from").equals(me) && c.getString("to").equals(peer);
            boolean theirs = !peer.isEmpty() && c.getString("from").equals(peer) && c.getString("to").equals(me);
            if (!mine && !theirs) continue;
            if (theirs) c.put("read", true);
            rows.add(obj("isSelf", mine, "path", mine ? c.get("path") : c.get("voiceUrl"), "interval", c.get("interval"),
                    "message", c.get("message"), "name", users.get(c.getString("from")).get("nickname"), "updateDate", c.get("date")));
        }
        return page(rows, r);
    }

    /** A sendMsg from the socket of user `me` (its fromId token names the same user): stored, relayed to toId. */
    void chat(String me, String text) {
        JSONObject m = JSON.parseObject(text);
        if (!"sendMsg".equals(m.getString("dataType"))) return;
        boolean bot = m.getBooleanValue("isBot");
        String toId = m.getString("toId") == null ? "" : m.getString("toId"), to = "";
        if (!bot) {
            for (JSONObject x : users.values()) if (x.getString("mobile").equals(toId) || x.getString("id").equals(toId)) to = x.getString("mobile");
            if (to.isEmpty()) {
                srv.log("chat from " + me + " to unknown " + toId + " dropped");
                return;
            }
        }
        String audio = m.getString("audio") == null ? "" : m.getString("audio"), voiceUrl = "";
        String id = id();
        if (!audio.isEmpty()) {
            files.put("voice" + id + ".wav", Base64.getMimeDecoder().decode(audio));
            voiceUrl = srv.baseUrl() + "files/voice" + id + ".wav";
        }
        chats.add(obj("id", id, "from", me, "to", to, "message", m.getString("message") == null ? "" : m.getString("message"),
                "path", m.getString("path") == null ? "" : m.getString("path"), "voiceUrl", voiceUrl,
                "interval", m.getIntValue("interval"), "date", now(), "read", false));
        WebSocket ws = bot ? null : srv.sockets.get(to);
        if (ws != null)
            ws.send(JSON.toJSONString(obj("message", m.getString("message") == null ? "" : m.getString("message"), "audio", audio,
                    "mobile", me, "name", users.get(me).get("nickname"))));
        srv.log("chat " + me + " -> " + (bot ? "bot (stored, no reply)" : to + (ws != null ? " (relayed)" : " (offline, stored)")));
    }
}
