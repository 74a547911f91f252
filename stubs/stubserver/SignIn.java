/*
 * Plain stand-in for the account sign-in service of the login library (LoginSdkApi), the time
 * service and the third-party token exchanges it calls. It knows the accounts of data.json and
 * answers as the library's parsers read: {status, errorCode, message, bean:{...}}, with sso_tk
 * beside status on the sign-in replies. Error codes: 1014 dead token, 1035 captcha needed (after
 * a wrong password), 1003 frozen account, 1022 wrong SMS code, 1037 captcha needed / 1048 wrong
 * captcha before an SMS code is sent, 1001 unknown account, 1002 wrong password, 1004 mobile
 * already registered. SMS codes and captcha values are in the state (smsCodes, captchas). The
 * country flags (img.example) are plain solid pictures, the account web pages (sso.account.example:
 * password recovery, service agreement, password change) a plain page with their title.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import static stubserver.StubServer.list;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.s;

class SignIn {
    private final StubServer server;
    private JsonObject st;

    SignIn(StubServer server) {
        this.server = server;
    }

    void register(Map<String, StubServer.Handler> routes) {
        routes.put("*/SdkAccount/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) throws Exception {
                st = server.state();
                return account(r, r.path.substring("SdkAccount/".length()).split("/"));
            }
        });
        routes.put("*/time", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) {
                return obj("stime", System.currentTimeMillis() / 1000);
            }
        });
        for (final String kind : new String[]{"appssosina", "appssoqq", "appssoweixin"})
            routes.put("*/oauth/" + kind, new StubServer.Handler() {
                @Override
                public Object handle(StubServer.Req r) {
                    st = server.state();
                    return thirdParty(kind, r);
                }
            });
        routes.put("*/sns/oauth2/access_token", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) {
                // Unlike the WeChat endpoint, which also checks appid and secret, this stub looks
                // only at code and accepts any non-empty one.
                String code = r.p("code");
                if (code.isEmpty()) return obj("errcode", 40029, "errmsg", "invalid code");
                // The openid is built from the code, so a later code for the same user gives a
                // different openid, where WeChat keeps one openid per user and app; expires_in is
                // also sent as a string here, not as a number.
                return obj("access_token", "wxat-" + code, "expires_in", "7200", "refresh_token", "wxrt-" + code,
                        "openid", "wxo-" + code, "scope", "snsapi_userinfo");
            }
        });
        routes.put("sso.account.example/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) {
                String title = r.path.startsWith("findpwd") ? "Password recovery" : r.path.startsWith("agreement")
                        ? "Service agreement" : r.path.startsWith("modifypwd") ? "Change password" : r.path;
                return new StubServer.Res(200, "text/html; charset=utf-8",
                        ("<html><body><h3>" + title + "</h3></body></html>").getBytes(StubServer.UTF8));
            }
        });
        routes.put("img.example/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) throws IOException {
                return new StubServer.Res(200, "image/png", flag(r.path));
            }
        });
        routes.put("stubserver/captcha.png", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Req r) throws IOException {
                st = server.state();
                String id = UUID.randomUUID().toString().substring(0, 8);
                String value = String.format("%04d", (int) (Math.random() * 10000));
                st.getAsJsonObject("captchas").addProperty(id, value);
                r.setCookie("captchaId", id);
                return new StubServer.Res(200, "image/png", digits(value));
            }
        });
    }

    private Object account(StubServer.Req r, String[] seg) {
        String op = seg[0];
        if ("getCaptcha".equals(op)) return ok(obj("url", server.baseUrl() + "/stubserver/captcha.png"));
        if ("getCountry".equals(op)) return ok(st.get("countries"));
        if ("getMsgChannel".equals(op)) return ok(st.get("msgChannel"));
        if ("getArea".equals(op)) return ok(st.get("signInAreas"));
        if ("checkMobileExists".equals(op) && seg.length > 2)
            return ok(obj("result", find("mobile", seg[2]) == null ? "0" : "1"));
        if ("getUserByID".equals(op) && seg.length > 2) {
            JsonObject a = find("uid", seg[2]);
            return a == null ? fail(1001, "no such account") : ok(profile(a));
        }
        if ("clientSendCode".equals(op)) return sendCode(r);
        if ("checkTk".equals(op)) {
            JsonObject a = byToken(st, r.p("tk"));
            return a == null ? fail(1014, "token expired, please sign in again")
                    : ok(obj("uid", s(a, "uid"), "sso_tk", s(a, "token")));
        }
        if ("login".equals(op)) return login(r);
        if ("mobileShortRegAndLogin".equals(op)) {
            if (!codeOk(r.p("mobile"), r.p("code"))) return fail(1022, "wrong SMS code");
            JsonObject a = find("mobile", r.p("mobile"));
            return signedIn(a == null ? create(r.p("mobile"), "") : a);
        }
        if ("reg".equals(op)) {
            if (!codeOk(r.p("mobile"), r.p("code"))) return fail(1022, "wrong SMS code");
            if (find("mobile", r.p("mobile")) != null) return fail(1004, "mobile already registered");
            return signedIn(create(r.p("mobile"), r.p("password")));
        }
        if ("updateUserInfo".equals(op)) {
            JsonObject a = byToken(st, r.p("tk"));
            if (a == null || !s(a, "uid").equals(r.p("uid"))) return fail(1014, "token expired, please sign in again");
            for (String k : new String[]{"gender", "birthday", "nickname", "province", "city"})
                if (!r.p(k).isEmpty()) a.addProperty(k, r.p(k));
            return ok(obj("result", 1));
        }
        if ("uploadAvatar".equals(op)) return avatar(r);
        return new StubServer.Res(404, "text/plain", ("no such call: " + op).getBytes(StubServer.UTF8));
    }

    /** Password sign-in by user name, mobile or e-mail. A wrong password makes the account ask for a captcha. */
    private Object login(StubServer.Req r) {
        String name = r.p("loginname");
        JsonObject a = find("username", name);
        if (a == null) a = find("mobile", name);
        if (a == null) a = find("email", name);
        if (a == null) return fail(1001, "no such account");
        if (a.has("frozen") && a.get("frozen").getAsBoolean()) return fail(1003, "the account is frozen");
        boolean captcha = a.has("captchaRequired") && a.get("captchaRequired").getAsBoolean();
        if (captcha && !captchaOk(r.p("captchaId"), r.p("verify"))) return fail(1035, "please enter the captcha shown");
        if (s(a, "password").isEmpty() || !s(a, "password").equals(r.p("password"))) {
            a.addProperty("captchaRequired", true);
            return fail(captcha ? 1035 : 1002, "wrong password");
        }
        a.remove("captchaRequired");
        return signedIn(a);
    }

    /** Sends an SMS code (kept in smsCodes). A second code for one mobile needs the captcha. */
    private Object sendCode(StubServer.Req r) {
        String mobile = r.p("mobile");
        if (!mobile.matches("\\d{6,15}")) return fail(1001, "not a mobile number");
        if (!r.p("captchaId").isEmpty() || !r.p("captchaValue").isEmpty()) {
            if (!captchaOk(r.p("captchaId"), r.p("captchaValue"))) return fail(1048, "wrong captcha");
        } else if (st.getAsJsonObject("smsCodes").has(mobile)) {
            return fail(1037, "please enter the captcha");
        }
        st.getAsJsonObject("smsCodes").addProperty(mobile, String.format("%06d", (int) (Math.random() * 1000000)));
        return obj("status", "1", "errorCode", 0, "message", "code sent");
    }

    private Object thirdParty(String kind, StubServer.Req r) {
        if (r.p("access_token").isEmpty()) return fail(1001, "no access token");
        String id = !r.p("openid").isEmpty() ? r.p("openid") : !r.p("uid").isEmpty() ? r.p("uid") : r.p("access_token");
        JsonObject links = st.getAsJsonObject("thirdParty");
        String key = kind + ":" + id;
        JsonObject a = links.has(key) ? find("uid", links.get(key).getAsString()) : null;
        if (a == null) {
            a = create("", "");
            links.addProperty(key, s(a, "uid"));
        }
        return signedIn(a);
    }

    private Object avatar(StubServer.Req r) {
        String tk = r.p("tk");
        for (StubServer.Part p : r.parts()) if ("tk".equals(p.name)) tk = new String(p.content, StubServer.UTF8);
        JsonObject a = byToken(st, tk);
        if (a == null) return fail(1014, "token expired, please sign in again");
        for (StubServer.Part p : r.parts()) {
            if (p.filename.isEmpty() && !"img".equals(p.name)) continue;
            String path = "avatar/" + s(a, "uid") + "-" + (server.files.size() + 1) + ".jpg";
            server.files.put(path, p.content);
            String url = server.baseUrl() + "/stubserver/" + path;
            a.addProperty("picture", url + "," + url + "," + url + "," + url);
            JsonObject sizes = obj("size298", url, "size200", url, "size70", url, "size50", url);
            return obj("status", 1, "message", "picture saved", "bean", obj("result", sizes));
        }
        return fail(1001, "no picture");
    }

    // ---- helpers

    static JsonObject byToken(JsonObject st, String tk) {
        if (tk == null || tk.isEmpty()) return null;
        for (JsonObject a : list(st.getAsJsonArray("accounts"))) if (tk.equals(s(a, "token"))) return a;
        return null;
    }

    private JsonObject find(String key, String value) {
        if (value.isEmpty()) return null;
        for (JsonObject a : list(st.getAsJsonArray("accounts"))) if (value.equals(s(a, key))) return a;
        return null;
    }

    private JsonObject create(String mobile, String password) {
        int max = 0;
        for (JsonObject a : list(st.getAsJsonArray("accounts"))) max = Math.max(max, StubServer.num(s(a, "uid"), 0));
        String uid = String.valueOf(max + 1);
        JsonObject a = obj("uid", uid, "username", mobile.isEmpty() ? "user" + uid : mobile, "nickname", "user" + uid,
                "password", password, "mobile", mobile, "email", "", "gender", 0, "birthday", "", "province", "",
                "city", "", "qq", 0, "picture", "");
        st.getAsJsonArray("accounts").add(a);
        return a;
    }

    /** The sign-in reply; the account gets a token if it has none. */
    private Object signedIn(JsonObject a) {
        if (a.has("frozen") && a.get("frozen").getAsBoolean()) return fail(1003, "the account is frozen");
        if (s(a, "token").isEmpty()) a.addProperty("token", "tk-" + UUID.randomUUID().toString().replace("-", ""));
        JsonObject bean = obj("uid", s(a, "uid"), "username", s(a, "username"), "nickname", s(a, "nickname"),
                "picture", s(a, "picture"), "email", s(a, "email"), "mobile", s(a, "mobile"));
        return obj("status", 1, "errorCode", 0, "message", "", "sso_tk", s(a, "token"), "bean", bean);
    }

    private static JsonObject profile(JsonObject a) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"uid", "username", "nickname", "gender", "birthday", "province", "city",
                "mobile", "email", "qq", "picture"})
            p.add(k, a.has(k) ? a.get(k) : new com.google.gson.JsonPrimitive(""));
        return p;
    }

    private boolean codeOk(String mobile, String code) {
        JsonObject codes = st.getAsJsonObject("smsCodes");
        boolean ok = !code.isEmpty() && code.equals(s(codes, mobile));
        if (ok) codes.remove(mobile);
        return ok;
    }

    /** A captcha is good once. */
    private boolean captchaOk(String id, String value) {
        JsonObject c = st.getAsJsonObject("captchas");
        boolean ok = !id.isEmpty() && value.equalsIgnoreCase(s(c, id));
        if (ok) c.remove(id);
        return ok;
    }

    private static JsonObject ok(JsonElement bean) {
        return obj("status", 1, "errorCode", 0, "message", "", "bean", bean);
    }

    private static JsonObject fail(int code, String message) {
        return obj("status", 0, "errorCode", code, "message", message);
    }

    /** A country's flag: one solid colour taken from its file name. */
    private static byte[] flag(String path) throws IOException {
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 32);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The captcha's digits drawn as seven-segment bars (no fonts needed). */
    private static byte[] digits(String value) throws IOException {
        int[] seg = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        int[][] bar = {{4, 2, 12, 3}, {16, 4, 3, 12}, {16, 19, 3, 12}, {4, 31, 12, 3}, {1, 19, 3, 12}, {1, 4, 3, 12}, {4, 16, 12, 3}};
        BufferedImage img = new BufferedImage(24 * value.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x20, 0x40, 0x90));
        for (int i = 0; i < value.length(); i++)
            for (int b = 0; b < 7; b++)
                if ((seg[value.charAt(i) - '0'] >> b & 1) != 0)
                    g.fillRect(6 + 24 * i + bar[b][0], 2 + bar[b][1], bar[b][2], bar[b][3]);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
