// Stand-in for the SDK's server, which is not to be had here: a small in-memory HTTP server on this
// machine that answers the SDK's account and payment calls. Codes sent to a number are printed and
// readable by a test. Billing answers unpaid: only a test's own call sets an order paid or lets a
// type-1 order pay. Start: see README.
package com.branefen.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
    private static final Map<Integer, Integer> PAY_WAY_CHILD = Map.of(3, 1008, 2, 1004, 380, 1);
    private static final Map<Integer, String> PAY_WAY_NAME = Map.of(3, "微信支付", 2, "支付宝", 380, "余额支付");

    private final HttpServer server;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private final AtomicLong nextUid = new AtomicLong(10001);
    private final AtomicLong nextOrder = new AtomicLong(1);
    private final Random random = new Random();
    private volatile int[] payWays = {3, 2, 380};
    private volatile boolean directPayAllowed;
    private volatile boolean childWaysOffered = true;

    private static class Account {
        long uid;
        String token;
        String phone;
        boolean phoneVerified;
        String password;
        String realName;
        String cardNo;
    }

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
        System.out.println("stand-in server at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The last code sent to a number, as its phone would show it. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    /** A test's own call: the order has been paid. */
    public void setOrderPaid(String orderId) {
        orders.put(orderId, true);
    }

    /** A test's own call: type-1 orders pay at once. */
    public void allowDirectPay(boolean allowed) {
        directPayAllowed = allowed;
    }

    /** The pay ways offered, by type; all three unless a test's own call says otherwise. */
    public void offerPayWays(int... types) {
        payWays = types;
    }

    /** A test's own call: the pay ways come with their child way, or with none. */
    public void offerChildWays(boolean offered) {
        childWaysOffered = offered;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = route(exchange.getRequestURI().getPath().substring(1), request == null ? new JSONObject() : request);
        } catch (RuntimeException e) {
            answer = fail(1000, "bad request: " + e.getMessage());
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject ok(String msg, JSONObject data) {
        return new JSONObject().fluentPut("code", 0).fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }

    private JSONObject route(String path, JSONObject request) {
        if (request.getIntValue("app_id") <= 0) {
            return fail(1001, "无效的应用");
        }
        if (path.equals("user/login")) {
            return login(request);
        }
        Account account = accounts.get(String.valueOf(request.getString("token")));
        if (account == null) {
            return fail(1002, "登录已失效，请重新登录");
        }
        synchronized (account) {
            switch (path) {
                case "user/info":
                    return ok("", info(account));
                case "user/code":
                    return sendCode(request.containsKey("phone") ? request.getString("phone") : account.phone);
                case "user/bind_phone":
                    return bindPhone(account, request.getString("phone"), request.getString("code"));
                case "user/change_phone":
                    return changePhone(account, request);
                case "user/real_name":
                    return realName(account, request.getString("real_name"), request.getString("card_no"));
                case "user/set_password":
                    return setPassword(account, null, request.getString("password"));
                case "user/change_password":
                    return setPassword(account, request.getString("old_password"), request.getString("password"));
                case "pay/ways":
                    return payWays();
                case "pay/order":
                    return order(request.getIntValue("type"), request.getString("product_price"));
                case "pay/status":
                    return orderStatus(request.getString("order_id"));
                default:
                    return fail(1404, "unknown call " + path);
            }
        }
    }

    /** Mode 2, or a missing or unknown token, makes a new account. */
    private JSONObject login(JSONObject request) {
        Account account = request.getIntValue("mode") == 2 ? null : accounts.get(String.valueOf(request.getString("token")));
        if (account == null) {
            account = new Account();
            account.uid = nextUid.getAndIncrement();
            account.token = UUID.randomUUID().toString();
            accounts.put(account.token, account);
        }
        return ok("登录成功", info(account).fluentPut("accessToken", account.token));
    }

    private static JSONObject info(Account account) {
        JSONObject data = new JSONObject().fluentPut("uid", account.uid).fluentPut("userName", "user" + account.uid)
                .fluentPut("phone", account.phone).fluentPut("passwordStatus", account.password == null ? 0 : 1)
                .fluentPut("idcard_status", account.cardNo == null ? 0 : 1);
        if (account.cardNo != null) {
            data.put("idcard_info", new JSONObject().fluentPut("real_name", account.realName).fluentPut("card_no", account.cardNo));
        }
        return data;
    }

    private JSONObject sendCode(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            return fail(1003, "手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("stand-in server: code " + code + " sent to " + phone);
        return ok("验证码已发送", null);
    }

    private boolean useCode(String phone, String code) {
        return phone != null && code != null && codes.remove(phone, code);
    }

    private JSONObject bindPhone(Account account, String phone, String code) {
        if (account.phone != null) {
            return fail(1004, "已绑定手机");
        }
        if (!useCode(phone, code)) {
            return fail(1005, "验证码错误");
        }
        account.phone = phone;
        return ok("绑定成功", null);
    }

    /** Type 1 checks the code sent to the bound number; type 2, after it, moves the phone to the new number. */
    private JSONObject changePhone(Account account, JSONObject request) {
        String code = request.getString("code");
        if (request.getIntValue("type") == 1) {
            if (!useCode(account.phone, code)) {
                return fail(1005, "验证码错误");
            }
            account.phoneVerified = true;
            return ok("验证成功", null);
        }
        if (!account.phoneVerified) {
            return fail(1006, "请先验证原手机号");
        }
        String phone = request.getString("phone");
        if (!useCode(phone, code)) {
            return fail(1005, "验证码错误");
        }
        account.phone = phone;
        account.phoneVerified = false;
        return ok("更换成功", null);
    }

    private JSONObject realName(Account account, String name, String cardNo) {
        if (account.cardNo != null) {
            return fail(1007, "已实名认证");
        }
        if (name == null || name.isEmpty() || cardNo == null || cardNo.length() != 18) {
            return fail(1008, "身份信息不正确");
        }
        account.realName = name;
        account.cardNo = cardNo;
        return ok("实名认证成功", null);
    }

    /** Without an old password this sets the first one; with it, the old one must match. */
    private JSONObject setPassword(Account account, String oldPassword, String password) {
        if (password == null || password.isEmpty()) {
            return fail(1009, "密码不能为空");
        }
        if (oldPassword == null ? account.password != null : !oldPassword.equals(account.password)) {
            return fail(1010, oldPassword == null ? "已设置密码" : "原密码错误");
        }
        account.password = password;
        return ok(oldPassword == null ? "密码设置成功" : "密码修改成功", null);
    }

    private JSONObject payWays() {
        JSONArray list = new JSONArray();
        for (int type : payWays) {
            JSONArray child = new JSONArray();
            if (childWaysOffered) {
                child.add(new JSONObject().fluentPut("type", PAY_WAY_CHILD.get(type)));
            }
            list.add(new JSONObject().fluentPut("type", type).fluentPut("name", PAY_WAY_NAME.get(type)).fluentPut("child", child));
        }
        return ok("", new JSONObject().fluentPut("list", list));
    }

    /**
     * 1008 answers the H5 page's url and referer, 1004/1003 the pstr for Alipay; a type-1 order pays
     * at once only when a test allowed it.
     */
    private JSONObject order(int type, String price) {
        String orderId = "XO" + nextOrder.getAndIncrement();
        JSONObject params = new JSONObject();
        if (type == 1008) {
            params.put("url", url() + "h5pay?order_id=" + orderId);
            params.put("referer", url());
        } else if (type == 1004 || type == 1003) {
            params.put("pstr", "out_trade_no=" + orderId + "&total_amount=" + price);
        } else if (type != 1) {
            return fail(3002, "不支持的支付方式");
        } else if (!directPayAllowed) {
            return fail(3001, "余额不足");
        }
        orders.put(orderId, type == 1);
        return ok(type == 1 ? "支付成功" : "下单成功", new JSONObject().fluentPut("order_id", orderId).fluentPut("params", params));
    }

    private JSONObject orderStatus(String orderId) {
        Boolean paid = orderId == null ? null : orders.get(orderId);
        if (paid == null) {
            return fail(3003, "订单不存在");
        }
        return ok("", new JSONObject().fluentPut("order_id", orderId).fluentPut("pay_status", paid ? 1 : 0));
    }
}
