/*
 * Stand-in for the union seller and shop APIs the app's repositories call (data/, mine/, profit/):
 * sign-in with the account token, the seller account, acts, promo codes, coupons, share templates,
 * ads, notices, cart, commission rule, phone binding, pay info, pictures, campus info, areas,
 * feedback, profit figures, orders, settlements, invoice and withdrawal. The union user is the
 * one whose session cookie (set at sign-in) comes with the request; the profit hosts take the
 * userId parameter the app sends.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.list;
import static stubserver.StubServer.now;
import static stubserver.StubServer.num;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;
import static stubserver.StubServer.s;

class Union {
    static final String SESSION = "COOKIE_S_LINKDATA";
    /** Seconds after a receive before the same act gives again. */
    static final int COOLDOWN = 300;

    private final StubServer server;
    private JsonObject st;

    Union(StubServer server) {
        this.server = server;
    }

    private abstract class H implements StubServer.Handler {
        @Override
        public Object handle(StubServer.Req r) throws Exception {
            st = server.state();
            return on(r);
        }

        abstract Object on(StubServer.Req r) throws Exception;
    }

    /** A handler for the signed-in seller; without a session it answers status "0". */
    private abstract class U extends H {
        @Override
        Object on(StubServer.Req r) throws Exception {
            String uid = uid(r);
            if (uid == null) return obj("status", "0", "message", "not signed in");
            return on(r, uid);
        }

        abstract Object on(StubServer.Req r, String uid) throws Exception;
    }

    void register(Map<String, StubServer.Handler> routes) {
        String mhome = "mhome.shop.example/api/query/";
        routes.put(mhome + "getAdv.json", new H() {
            Object on(StubServer.Req r) {
                JsonArray ads = new JsonArray();
                for (JsonObject ad : list(st.getAsJsonArray("ads")))
                    if (s(ad, "advPosition").equals(r.p("advPosition"))) ads.add(ad);
                return obj("status", "200", "result", ads);
            }
        });
        routes.put(mhome + "getNoticeList.json", new H() {
            Object on(StubServer.Req r) {
                List<JsonObject> listed = new ArrayList<>();
                for (JsonObject n : list(st.getAsJsonArray("notices")))
                    if (!n.has("listed") || n.get("listed").getAsBoolean())
                        listed.add(obj("id", s(n, "id"), "title", s(n, "title")));
                JsonArray items = page(listed, num(r.p("pageNum"), 1), num(r.p("pageSize"), 10));
                return obj("status", "200", "result", obj("noticeList", items));
            }
        });
        routes.put(mhome + "getNoticeDetail.json", new H() {
            Object on(StubServer.Req r) {
                JsonObject n = find(st.getAsJsonArray("notices"), "id", r.p("id"));
                if (n == null) return obj("status", "404", "message", "no such notice");
                return obj("status", "200", "result", obj("title", s(n, "title"), "subTitle", s(n, "subTitle"),
                        "content", s(n, "content"), "createAt", s(n, "createAt")));
            }
        });
        routes.put("mcart.shop.example/api/query/getItemCount.json", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject carts = st.getAsJsonObject("carts");
                String n = carts.has(uid) ? carts.get(uid).getAsString() : "0";
                return obj("status", "200", "result", obj("cartItemCount", n));
            }
        });
        routes.put("commission.shop.example/commissionRule/getCommissionRule", new H() {
            Object on(StubServer.Req r) {
                return obj("status", "200", "result", st.get("commissionRule"));
            }
        });
        routes.put("auth.store.example/*", new H() {
            Object on(StubServer.Req r) {
                return login(r);
            }
        });

        String web = "web.store.example/";
        routes.put(web + "unionseller/get.do", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject a = seller(uid);
                if (a == null) return obj("status", "1000", "message", "not a union seller yet");
                return obj("status", "1", "result", a);
            }
        });
        routes.put(web + "unionactivity/getAllActivityInfo.json", new H() {
            Object on(StubServer.Req r) {
                String uid = uid(r);
                boolean mine = "1".equals(r.p("my"));
                JsonArray acts = new JsonArray();
                for (JsonObject act : list(st.getAsJsonArray("acts"))) {
                    if (!s(act, "type").equals(r.p("type"))) continue;
                    JsonObject a = forUser(act, uid);
                    if (!mine || a.get("getNum").getAsInt() > 0) acts.add(a);
                }
                JsonArray result = new JsonArray();
                result.add(acts);
                return obj("status", "1", "message", "", "result", result, "timestamp",
                        LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
            }
        });
        routes.put(web + "unionactivity/getLeCodeList.json", new U() {
            Object on(StubServer.Req r, String uid) {
                List<JsonObject> mine = items("lecodes", uid, r.p("activityNo"), num(r.p("status"), 0));
                JsonArray result = new JsonArray();
                result.add(obj("data", obj("list", page(mine, num(r.p("page"), 1), num(r.p("pageSize"), 30)))));
                return obj("status", "1", "result", result);
            }
        });
        routes.put(web + "unionactivity/getActivityUserCouPonInfo.json", new U() {
            Object on(StubServer.Req r, String uid) {
                List<JsonObject> mine = items("coupons", uid, r.p("activityNo"), num(r.p("status"), 0));
                return obj("status", "1", "result",
                        obj("res", obj("list", page(mine, num(r.p("page"), 1), num(r.p("pageSize"), 30)))));
            }
        });
        routes.put(web + "unionactivity/receiveLeCode.json", new U() {
            Object on(StubServer.Req r, String uid) {
                return receive(uid, r.p("activityId"), "1", "lecodes", r.p("source"));
            }
        });
        routes.put(web + "unionactivity/receiveCoupon.json", new U() {
            Object on(StubServer.Req r, String uid) {
                return receive(uid, r.p("activityNo"), "2", "coupons", r.p("draw"));
            }
        });
        routes.put(web + "unionactivity/shareUnionActivity.json", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject t = find(st.getAsJsonArray("shareTemplates"), "share_id", r.p("shareId"));
                if (t == null) return obj("status", "0", "message", "no share template");
                JsonObject share = copy(t);
                share.addProperty("patchId", "p" + UUID.randomUUID().toString().substring(0, 8));
                st.getAsJsonArray("shares").add(obj("uid", uid, "shareId", r.p("shareId"),
                        "activityId", r.p("activityId"), "type", r.p("type"), "patchId", s(share, "patchId")));
                return obj("status", "6006", "result", share);
            }
        });

        String store = "api.store.example/";
        routes.put(store + "unionseller/getMobileValidCode.json", new U() {
            Object on(StubServer.Req r, String uid) {
                return sendCode(r.p("mobile"));
            }
        });
        routes.put(store + "unionseller/bindNoUnionUserMobile.json", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject a = seller(uid);
                if (a == null) return obj("status", "1000", "message", "not a union seller yet");
                if (!codeOk(r.p("mobile"), r.p("randomMobileVCode"))) return obj("status", "2001", "message", "wrong code");
                a.addProperty("mobile", r.p("mobile"));
                return obj("status", "2000", "message", "mobile bound");
            }
        });
        routes.put(store + "unionactivity/bindNoUnionUserMobile.json", new U() {
            Object on(StubServer.Req r, String uid) {
                if (!codeOk(r.p("mobile"), r.p("randomMobileVCode"))) return obj("status", "2001", "message", "wrong code");
                JsonObject a = seller(uid);
                if (a == null) {
                    a = obj("userId", uid, "reviewStatus", st.get("registerReviewStatus").getAsInt());
                    st.getAsJsonObject("union").add(uid, a);
                }
                a.addProperty("mobile", r.p("mobile"));
                return obj("status", "2000", "message", "registered");
            }
        });
        routes.put(store + "unionseller/getUnionUserMobileValidCode.json", new U() {
            Object on(StubServer.Req r, String uid) {
                String m = s(seller(uid), "mobile");
                if (m.isEmpty()) return obj("status", "0", "message", "no bound mobile");
                return sendCode(m);
            }
        });
        routes.put(store + "unionseller/unBiindUserMobile.json", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject a = seller(uid);
                if (a == null || !codeOk(s(a, "mobile"), r.p("randomMobileVCode")))
                    return obj("status", "2001", "message", "wrong code");
                a.addProperty("mobile", "");
                return obj("status", "2000", "message", "mobile unbound");
            }
        });
        routes.put(store + "unionseller/modify.do", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject a = seller(uid);
                if (a == null) return obj("status", "1000", "message", "not a union seller yet");
                String m = s(a, "mobile").isEmpty() ? r.p("mobile") : s(a, "mobile");
                if (!codeOk(m, r.p("mobileValidCode"))) return obj("status", "0", "message", "wrong code");
                copyParams(r, a, "bankAccountHolder", "bank", "branchBank", "bankAccount", "bankProvinceId",
                        "bankCityId", "bankDistrictId", "idCardImg", "idCardImgSecond", "idCardNumber");
                return obj("status", "1", "message", "pay info saved");
            }
        });
        routes.put(store + "unionseller/uploadPic.do", new U() {
            Object on(StubServer.Req r, String uid) {
                for (StubServer.Part p : r.parts()) {
                    if (p.filename.isEmpty()) continue;
                    String path = "union/pic/" + uid + "-" + (server.files.size() + 1) + ".jpg";
                    server.files.put(path, p.content);
                    return obj("status", "1", "message", "", "result", obj("source", path));
                }
                return obj("status", "0", "message", "no picture");
            }
        });
        routes.put("union.shop.example/unionseller/modify.do", new U() {
            Object on(StubServer.Req r, String uid) {
                JsonObject a = seller(uid);
                if (a == null) return obj("status", "1000", "message", "not a union seller yet");
                copyParams(r, a, "schoolName", "enterSchoolYear", "userName", "mobile", "qq", "inviterUserId",
                        "email", "studentIdCardImg", "provinceId", "cityId", "districtId");
                a.addProperty("campusReviewStatus", r.p("targetReviewStatus"));
                return obj("status", "1", "message", "campus info saved");
            }
        });

        String address = "address.shop.example/api/web/query/";
        routes.put(address + "getAllAddress.json", new H() {
            Object on(StubServer.Req r) {
                return obj("status", "1", "result", st.get("provinces"));
            }
        });
        routes.put(address + "getAreaInfo.json", new H() {
            Object on(StubServer.Req r) {
                JsonArray out = new JsonArray();
                String[] ids = r.p("area_ids").split("_");
                List<JsonObject> level = list(st.getAsJsonArray("provinces"));
                String[][] keys = {{"province_id", "province_name", "city"}, {"city_id", "city_name", "district"},
                        {"district_id", "district_name", null}};
                for (int i = 0; i < ids.length && i < 3 && level != null; i++) {
                    JsonObject hit = null;
                    for (JsonObject o : level) if (s(o, keys[i][0]).equals(ids[i])) hit = o;
                    if (hit == null) break;
                    out.add(obj("AREA_CODE", ids[i], "AREA_ID", ids[i], "AREA_NAME", s(hit, keys[i][1])));
                    level = keys[i][2] == null ? null : list(hit.getAsJsonArray(keys[i][2]));
                }
                return obj("status", "1", "message", "", "result", out);
            }
        });
        routes.put("usercenter.store.example/api/list/problemsAdd.json", new H() {
            Object on(StubServer.Req r) {
                if (r.p("problem_content").trim().isEmpty()) return obj("status", "0", "message", "content is empty");
                JsonObject f = r.paramsJson();
                f.addProperty("uid", uid(r));
                f.addProperty("time", now());
                st.getAsJsonArray("feedback").add(f);
                return obj("status", "1", "message", "thanks");
            }
        });

        routes.put("api.example/api/profitRecord.json", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "fail", "message", "no such user");
                return obj("status", "success", "info", p.get("info"));
            }
        });
        routes.put("profit-api.example/api/requestWithdraw", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "fail", "message", "no such user");
                return withdraw(r.p("userId"), p.getAsJsonObject("info"), r.p("withdrawAmount"));
            }
        });
        routes.put("profit-api.example/api/settlementProfit.json", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "fail", "message", "no such user");
                return obj("status", "success", "list", page(list(p.getAsJsonArray("settlements")),
                        num(r.p("currentPage"), 1), num(r.p("pageSize"), 50)));
            }
        });
        routes.put("union-api.example/api/orderProfit.json", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "fail", "message", "no such user");
                return obj("status", "success", "message", "", "currentPage", r.p("currentPage"),
                        "pageSize", r.p("pageSize"), "list", page(list(p.getAsJsonArray("orders")),
                                num(r.p("currentPage"), 1), num(r.p("pageSize"), 50)));
            }
        });
        routes.put("commission.example/invoiceInfo/getInvoiceInfoByUserId", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "500", "message", "no such user");
                return obj("status", "200", "message", "", "result", p.get("invoice"));
            }
        });
        routes.put("commission.example/invoiceInfo/addInvoiceInfo", new H() {
            Object on(StubServer.Req r) {
                JsonObject p = profit(r.p("userId"));
                if (p == null) return obj("status", "500", "message", "no such user");
                JsonObject inv = p.getAsJsonObject("invoice").getAsJsonObject("invoiceInfo");
                copyParams(r, inv, "userName", "expressNumber", "expressCompany", "senderName", "phoneNumber");
                inv.addProperty("updateTime", now());
                return obj("status", "200", "message", "invoice saved");
            }
        });
    }

    // ---- sign-in and session

    /** Sign-in with the account service's token: sets the session cookie and answers the cookie values. */
    private Object login(StubServer.Req r) {
        JsonObject acc = SignIn.byToken(st, r.p("SSO_TK"));
        if (acc == null) return obj("status", "0", "message", "invalid token", "result", new JsonArray());
        String uid = s(acc, "uid");
        String sid = UUID.randomUUID().toString().replace("-", "");
        st.getAsJsonObject("sessions").addProperty(sid, uid);
        // The session lasts EXPIRE_TYPE days (the app asks for 5), so it outlives an app restart.
        long maxAge = 86400L * Integer.parseInt(r.p("EXPIRE_TYPE").isEmpty() ? "1" : r.p("EXPIRE_TYPE"));
        r.setCookie(SESSION, sid, maxAge);
        r.setCookie("COOKIE_USER_ID", uid, maxAge);
        JsonArray result = new JsonArray();
        result.add(obj("RESULT_CODE", "1", "RESULT_MESSAGE", "ok", "COOKIE_USER_ID", uid,
                "COOKIE_USER_NAME", s(acc, "username"), "COOKIE_NICKNAME", s(acc, "nickname"),
                "COOKIE_SESSION_ID", sid, SESSION, sid, "COOKIE_LINKDATA", sid, "COOKIE_TOKEN_ID", r.p("SSO_TK"),
                "COOKIE_TOKEN_DATE", now(), "COOKIE_TIMEOUT", r.p("EXPIRE_TYPE"), "COOKIE_LOGIN_TYPE", "sso",
                // user name ^ nickname ^ picture sizes, gender: the avatar is the last size
                "COOKIE_USER_INFO", s(acc, "username") + "^" + s(acc, "nickname") + "^" + s(acc, "picture") + "," + s(acc, "gender"),
                "is_default", "1"));
        return obj("status", "1", "message", "", "result", result);
    }

    private String uid(StubServer.Req r) {
        String sid = r.cookies.get(SESSION);
        JsonElement uid = sid == null ? null : st.getAsJsonObject("sessions").get(sid);
        return uid == null ? null : uid.getAsString();
    }

    private JsonObject seller(String uid) {
        JsonElement a = st.getAsJsonObject("union").get(uid);
        return a == null ? null : a.getAsJsonObject();
    }

    private Object sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) return obj("status", "0", "message", "not a mobile number");
        // No text message is sent here: the code only goes into smsCodes for codeOk to check,
        // while the real service texts it to the number.
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        st.getAsJsonObject("smsCodes").addProperty(mobile, code);
        return obj("status", "1", "message", "code sent");
    }

    /** A code is good once: a right one is used up. */
    private boolean codeOk(String mobile, String code) {
        JsonObject codes = st.getAsJsonObject("smsCodes");
        boolean ok = !code.isEmpty() && code.equals(s(codes, mobile));
        if (ok) codes.remove(mobile);
        return ok;
    }

    // ---- acts, codes and coupons

    /** The act with this user's counts: received in all and today, unused, and the cooldown (negative seconds). */
    private JsonObject forUser(JsonObject act, String uid) {
        JsonObject a = copy(act);
        a.remove("coupon");
        String kind = "1".equals(s(act, "type")) ? "lecodes" : "coupons";
        int got = 0, today = 0, unused = 0;
        String last = "", day = now().substring(0, 10);
        for (JsonObject it : uid == null ? new ArrayList<JsonObject>() : items(kind, uid, s(act, "id"), -1)) {
            got++;
            if (s(it, "receiveTime").startsWith(day)) today++;
            if (it.get("status").getAsInt() == 0) unused++;
            if (s(it, "receiveTime").compareTo(last) > 0) last = s(it, "receiveTime");
        }
        int since = last.isEmpty() ? COOLDOWN
                : (int) java.time.Duration.between(LocalDateTime.parse(last, StubServer.TIME), LocalDateTime.now()).getSeconds();
        a.addProperty("getNum", got);
        a.addProperty("todayGetNum", today);
        a.addProperty("noUseNum", unused);
        a.addProperty("syTime", since < COOLDOWN ? since - COOLDOWN : 0);
        return a;
    }

    /** The user's codes or coupons of one act, with one status (-1: all). */
    private List<JsonObject> items(String kind, String uid, String actId, int status) {
        List<JsonObject> out = new ArrayList<>();
        String actKey = "lecodes".equals(kind) ? "activityId" : "couponActivityId";
        for (JsonObject it : list(st.getAsJsonArray(kind)))
            if (s(it, "userId").equals(uid) && s(it, actKey).equals(actId)
                    && (status < 0 || it.get("status").getAsInt() == status)) out.add(it);
        return out;
    }

    /** Gives the user as many codes or coupons as the act hands out at once, within today's limit and after the cooldown. */
    private Object receive(String uid, String actId, String type, String kind, String source) {
        if (seller(uid) == null) return obj("status", "1000", "message", "not a union seller yet");
        JsonObject act = find(st.getAsJsonArray("acts"), "id", actId);
        if (act == null || !type.equals(s(act, "type"))) return obj("status", "0", "message", "no such act");
        String t = now();
        if (t.compareTo(s(act, "startTime")) < 0 || t.compareTo(s(act, "endTime")) > 0)
            return obj("status", "0", "message", "the act is not running");
        JsonObject mine = forUser(act, uid);
        if (mine.get("syTime").getAsInt() < 0) return obj("status", "0", "message", "please wait before receiving again");
        int n = Math.min(num("1".equals(type) ? s(act, "leCodeCount") : s(act.getAsJsonObject("coupon"), "perReceive"), 1),
                act.get("limitNumber").getAsInt() - mine.get("todayGetNum").getAsInt());
        if (n <= 0) return obj("status", "0", "message", "today's limit is reached");
        JsonArray got = new JsonArray();
        for (int i = 0; i < n; i++) {
            int seq = st.get("seq").getAsInt() + 1;
            st.addProperty("seq", seq);
            JsonObject it;
            if ("1".equals(type)) {
                it = obj("leCodeNo", String.valueOf(seq), "codeNumber", s(act, "leCodebatch") + String.format("%06d", seq),
                        "batchId", s(act, "leCodebatch"), "activityId", actId, "userId", uid, "receiverId", uid,
                        "source", source, "status", 0, "receiveTime", t, "useTime", "", "haveUsedNumber", "0");
            } else {
                it = copy(act.getAsJsonObject("coupon"));
                it.remove("perReceive");
                it.addProperty("cardNo", "CP" + String.format("%08d", seq));
                it.addProperty("couponActivityId", num(actId, 0));
                it.addProperty("userId", uid);
                it.addProperty("bindUserId", "");
                it.addProperty("status", 0);
                it.addProperty("receiveTime", t);
            }
            st.getAsJsonArray(kind).add(it);
            got.add(it);
        }
        JsonObject res = obj("activityId", actId, "userId", uid);
        res.addProperty("1".equals(type) ? "leCodeCount" : "couponCount", String.valueOf(n));
        res.add("1".equals(type) ? "leCodeList" : "couponList", got);
        return obj("status", "1", "result", res);
    }

    // ---- profit

    private JsonObject profit(String userId) {
        JsonElement p = st.getAsJsonObject("profit").get(userId);
        return p == null ? null : p.getAsJsonObject();
    }

    /** Moves the amount from the ready-to-pay balance to the one waiting for withdrawal, and records it. */
    private Object withdraw(String userId, JsonObject info, String amount) {
        BigDecimal want, ready = new BigDecimal(s(info, "readyToPayAmount"));
        try {
            want = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return obj("status", "fail", "message", "not an amount");
        }
        if (want.signum() <= 0 || want.compareTo(ready) > 0) return obj("status", "fail", "message", "not enough balance");
        BigDecimal waiting = new BigDecimal(s(info, "waitForWithdrawAmount").isEmpty() ? "0" : s(info, "waitForWithdrawAmount"));
        info.addProperty("readyToPayAmount", ready.subtract(want).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        info.addProperty("waitForWithdrawAmount", waiting.add(want).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        st.getAsJsonArray("withdrawals").add(obj("userId", userId, "amount", want.toPlainString(), "time", now()));
        return obj("status", "success", "message", "withdrawal requested");
    }

    // ---- helpers

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : list(a)) if (s(o, key).equals(value)) return o;
        return null;
    }

    static JsonObject copy(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) c.add(e.getKey(), e.getValue());
        return c;
    }

    private static void copyParams(StubServer.Req r, JsonObject to, String... names) {
        for (String n : names) if (r.params.containsKey(n)) to.addProperty(n, r.p(n));
    }
}
