// Stand-in for the app's server (can't be had): accounts and sign-in (phone or e-mail with password,
// phone with code, third-party by openId), codes, passwords, profile and avatar, addresses, daily sign-in
// and sweat tasks, prizes, orders and exchanges, user config and week target, devices, the firmware
// version, logs, and the two web pages the app opens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.AppServer.*;

final class MemberApi {
    /** Form fields of MemberController/SaveUserNew and the profile keys they fill. */
    private static final String[][] PROFILE = {{"username", "UserName"}, {"icon", "Icon"}, {"sex", "Sex"},
            {"birthday", "Birthday"}, {"height", "Height"}, {"weight", "Weight"}, {"signature", "Signature"},
            {"address", "Address"}, {"hand", "Hand"}, {"brand", "Brand"}, {"sportAge", "SportAge"}};

    static void register(AppServer s) {
        final Db db = s.db;

        // ---- Registration, sign-in, codes and passwords ----
        s.on("Register ActofitBadmintonLoginController/emailRegister", false, q -> {
            String account = q.get("useraccount");
            if (account.isEmpty() || q.get("pwd").isEmpty()) {
                return fail("-3", "Account and password are required");
            }
            if (db.account(account) != null) {
                return fail("-11001", "This account is already registered");
            }
            return ok(obj("ID", db.newUser(account.contains("@") ? "email" : "phone", account, q.get("pwd")).id));
        });
        s.on("ActofitBadmintonLoginController/accountLogin MemberController/Login", false, q -> {
            User u = db.account(first(q.get("account"), q.get("username")));
            if (u == null) {
                return fail("-10002", "This account is not registered");
            }
            if (u.pwd.isEmpty() || !u.pwd.equals(md5(first(q.get("pwd"), q.get("password"))))) {
                return fail("-10001", "Wrong password");
            }
            return signedIn(q, u);
        });
        s.on("AppBadmintonLoginController/facebookLogin AppBadmintonLoginController/qqLoginCallBack", false, q -> {
            if (q.get("openId").isEmpty()) {
                return fail("-3", "openId is required");
            }
            String key = "oauth" + q.get("type") + ":" + q.get("openId");
            User u = db.account(key);
            if (u == null) {
                u = db.newUser("oauth" + q.get("type"), key, "");
                u.profile.addProperty("UserName", q.get("userName"));
                u.profile.addProperty("Icon", q.get("icon"));
                String sex = q.get("sex").toLowerCase();
                u.profile.addProperty("Sex", sex.startsWith("m") || sex.equals("1") ? "1" : sex.startsWith("f") || sex.equals("0") ? "0" : "");
            }
            return signedIn(q, u);
        });
        s.on("AppBadmintonLoginController/phoneVerify", false, q -> {
            String phone = q.get("phone");
            if (!db.takeCode(phone, q.get("code"))) {
                return fail("-20005", "Wrong verification code");
            }
            User u = db.account(phone);
            if (!q.get("pwd").isEmpty()) {        // sign-up with phone, code and password
                if (u != null) {
                    return fail("-10011", "This phone number is already registered");
                }
                return signedIn(q, db.newUser("phone", phone, q.get("pwd")));
            }
            if (u == null) {                      // sign-in with the code alone; the password is set later
                u = db.newUser("phone", phone, "");
            }
            login(q, u);
            return ok(u.id);
        });
        s.on("AppBadmintonLoginController/refreshLogin", true, q -> ok(q.u.id));
        s.on("ActofitBadmintonLoginController/checkPhoneRegistered", false, q -> {
            String phone = q.get("phone");
            if (phone.isEmpty()) {
                return fail("-3", "Phone number is required");
            }
            db.sendCode(phone);
            return db.account(phone) != null ? fail("-10011", "This phone number is registered; a code was sent")
                    : fail("-10002", "This phone number is not registered; a code was sent");
        });
        s.on("AccountUserManagerController/getMyEmailCode", false, q -> {
            String email = q.get("email");
            if (db.account(email) == null) {
                return fail("-10002", "This e-mail address is not registered");
            }
            db.sendCode(email);
            return ok("A verification code was sent to " + email);
        });
        s.on("ActofitBadmintonLoginController/getPwdByPhoneCode", false, q -> {
            String phone = q.get("phone");
            if (!db.takeCode(phone, q.get("code"))) {
                return fail("-20005", "Wrong verification code");
            }
            User u = db.account(phone);
            if (u == null) {
                return fail("-10002", "This account is not registered");
            }
            return setPassword(u, q.get("pwd"), "Your password was reset");
        });
        s.on("AccountMngController/bindPhone", true, q -> {
            String phone = q.get("phone");
            if (!db.takeCode(phone, q.get("code"))) {
                return fail("-20005", "Wrong verification code");
            }
            User other = db.account(phone);
            if (other != null && other != q.u) {
                return fail("-10011", "This phone number is bound to another account");
            }
            if (other == null) {
                q.u.accounts.add(new String[]{"phone", phone});
            }
            return q.get("pwd").isEmpty() ? ok("Phone number bound") : setPassword(q.u, q.get("pwd"), "Phone number bound");
        });
        s.on("MemberController/changePwd", true, q -> !q.u.pwd.isEmpty() && !q.u.pwd.equals(md5(q.get("oldPwd")))
                ? fail("-10001", "The old password is wrong") : setPassword(q.u, q.get("pwd"), "Password changed"));
        s.on("MemberController/registerPwd", true, q -> setPassword(q.u, q.get("pwd"), "Password set"));
        s.on("RTServerCon/checkPwd", true, q -> !q.u.pwd.isEmpty() && q.u.pwd.equalsIgnoreCase(q.get("pwd"))
                ? ok("ok") : fail("-3", "Wrong password"));
        s.on("AccountMngController/getMyAccount", true, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (String[] a : q.u.accounts) {
                list.add(obj("ID", q.u.id + "-" + list.size(), "MainAccount", list.isEmpty() ? "1" : "0", "Type", a[0],
                        "UserID", q.u.id, "UserName", a[1]));
            }
            return ok(list);
        });

        // ---- Profile and avatar ----
        s.on("MemberController/getUserInfoOfNew", true, q -> ok(profile(q.u)));
        s.on("MemberController/getUserInfo", true, q -> {   // its readers (sign-in) compare Sex with "男"
            JsonObject p = profile(q.u);
            p.addProperty("Sex", q.u.p("Sex").isEmpty() ? "" : q.u.p("Sex").equals("1") ? "男" : "女");
            return ok(p);
        });
        s.on("MemberController/SaveUserNew", true, q -> {
            for (String[] f : PROFILE) {
                if (q.p.containsKey(f[0])) {
                    q.u.profile.addProperty(f[1], q.get(f[0]));
                }
            }
            if (!q.u.p("Birthday").isEmpty()) {
                Db.award(q.u, "BirthDay", 1);
            }
            String firstSave = q.u.saved ? "0" : "1";
            q.u.saved = true;
            return ok(obj("firstSave", firstSave));
        });
        s.on("MemberController/uploadUserHeadIcon MemberController/do_upload", true, q -> {
            byte[] file = q.files.get("userfile");
            if (file == null || file.length == 0) {
                return fail("-3", "No picture was sent");
            }
            String name = "avatar-" + q.u.id + "-" + db.nextId() + ".jpg";
            db.media.put(name, file);
            String url = s.baseUrl() + "/media/" + name;
            q.u.profile.addProperty("Icon", url);
            Db.award(q.u, "HeadIcon", 1);
            return ok(url);
        });

        // ---- Addresses, sign-in, tasks, prizes and orders ----
        s.on("MemberController/addAddress", true, q -> ok(obj("AddressID", addAddress(db, q).get("ID").getAsString())));
        s.on("MemberController/updateAddress", true, q -> {
            if (q.u.addresses.isEmpty()) {
                addAddress(db, q);
            } else {
                JsonObject a = q.u.addresses.get(0);
                a.addProperty("Address", q.get("address"));
                a.addProperty("Name", q.get("name"));
                a.addProperty("Phone", q.get("phone"));
            }
            return ok("Address saved");
        });
        s.on("MemberController/getAddress", true, q -> ok(q.u.addresses));
        s.on("MemberController/signIn", true, q -> {
            if (q.u.done.getOrDefault(Db.taskKey("SignIn"), 0) > 0) {
                return fail("-1", "You have signed in today");
            }
            Db.award(q.u, "SignIn", 1);
            return ok(obj("SignIn", "1", "Score", q.u.score));
        });
        s.on("ScoreController/getMemberTaskFinished", true, q -> {
            JsonObject tasks = obj("Score", q.u.score);
            for (Object[] t : Db.TASKS) {
                tasks.addProperty((String) t[0], String.valueOf(q.u.done.getOrDefault(Db.taskKey((String) t[0]), 0)));
            }
            return ok(tasks);
        });
        s.on("PrizeController/getExchangePrizes", true, q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : db.prizes) {
                JsonObject c = p.deepCopy();
                c.addProperty("Icon", s.baseUrl() + "/img/prize-" + str(p, "ID") + ".png");
                list.add(c);
            }
            return ok(obj("Score", q.u.score, "Prizes", list));
        });
        s.on("OrderController/exchange", true, q -> {
            JsonObject prize = find(db.prizes, q.get("prizeID"));
            JsonObject address = find(q.u.addresses, q.get("addressID"));
            if (prize == null) {
                return fail("-18001", "No such prize");
            }
            if (toInt(str(prize, "Amount")) <= 0) {
                return fail("-18002", "This prize is sold out");
            }
            if (q.u.score < toInt(str(prize, "Price"))) {
                return fail("-18003", "Not enough sweat");
            }
            if (address == null) {
                return fail("-18004", "No such address");
            }
            for (JsonObject o : q.u.orders) {
                if (str(o, "PrizeID").equals(str(prize, "ID"))) {
                    return fail("-18005", "You have exchanged this prize already");
                }
            }
            q.u.score -= toInt(str(prize, "Price"));
            prize.addProperty("Amount", String.valueOf(toInt(str(prize, "Amount")) - 1));
            JsonObject order = obj("ID", db.nextId(), "UserID", q.u.id, "PrizeID", str(prize, "ID"), "Name", str(prize, "Name"),
                    "Icon", s.baseUrl() + "/img/prize-" + str(prize, "ID") + ".png", "Price", str(prize, "Price"), "Amount", "1",
                    "Address", str(address, "Address"), "Receiver", str(address, "Name"), "Phone", str(address, "Phone"),
                    "State", "0", "CreateTime", now());
            q.u.orders.add(0, order);
            return ok(obj("OrderID", str(order, "ID"), "Score", q.u.score));
        });
        s.on("OrderController/getOrders", true, q -> ok(q.u.orders));
        s.on("OrderController/getOrderByID", true, q -> {
            JsonObject o = find(q.u.orders, q.get("ID"));
            return o == null ? fail("-3", "No such order") : ok(o);
        });

        // ---- Config, week target, devices, firmware, logs ----
        s.on("UserConfigController/getUserConfig", true, q -> {
            JsonObject d = q.u.device;
            return ok(obj("InviteCode", "AF" + q.u.id, "WxRank", SportApi.rankOf(db, q.u, 0, 0),
                    "InviteQrUrl", s.baseUrl() + "/WebViewController/inviteCodeJD?code=AF" + q.u.id,
                    "BindMac", obj("Mac", str(d, "Mac"), "CreateTime", str(d, "CreateTime"), "UsedTime", str(d, "UsedTime"))));
        });
        s.on("UserConfigController/setWeekTarget", true, q -> {
            if (toDouble(q.get("hour")) <= 0) {
                return fail("-3", "The week target must be more than 0 hours");
            }
            q.u.weekTarget = obj("Duration", q.get("hour"), "CreateTime", now());
            return ok("Week target saved");
        });
        s.on("UserConfigController/getWeekTarget", true, q -> ok(q.u.weekTarget == null ? new JsonArray() : q.u.weekTarget));
        s.on("HardwareController/bindHardware", true, q -> {
            String mac = q.get("mac").toUpperCase();
            for (User o : db.users.values()) {
                if (o != q.u && mac.equals(str(o.device, "Mac"))) {
                    return fail("-3", "This device is bound to another account");
                }
            }
            if (mac.isEmpty()) {
                return fail("-3", "mac is required");
            }
            JsonObject d = q.u.device != null && mac.equals(str(q.u.device, "UsedMac")) ? q.u.device : new JsonObject();
            d.addProperty("Mac", mac); // keeps the oemType and name bindUserOemType stored for this device
            d.addProperty("CreateTime", now());
            d.addProperty("UsedTime", now());
            q.u.device = d;
            return ok("Device bound");
        });
        s.on("HardwareController/bindUserOemType", true, q -> {
            JsonObject d = q.u.device == null ? (q.u.device = obj("Mac", "", "CreateTime", now())) : q.u.device;
            d.addProperty("UsedTime", now());
            for (String k : new String[]{"oemType", "phoneType", "deviceName"}) {
                d.addProperty(k, q.get(k));
            }
            d.addProperty("UsedMac", q.get("mac").toUpperCase());
            return ok("ok");
        });
        s.on("VersionController/getLastVersion", false, q -> {
            String v = db.firmware.getOrDefault(q.get("oemType"), FIRMWARE_VERSION);
            return ok(obj("Version", v, "Path", s.baseUrl() + "/firmware/" + firmwareName(v), "ForceUpdate", "1"));
        });
        s.on("LogController/addLog", true, q -> {
            byte[] file = q.files.get("userfile");
            JsonObject log = obj("UserID", q.u.id, "CreateTime", now(), "FileSize", file == null ? 0 : file.length);
            for (String k : new String[]{"softVersion", "hardwareVersion", "phoneType", "phoneSystem", "errorLoction"}) {
                log.addProperty(k, q.get(k));
            }
            db.logs.add(log);
            return ok("Log saved");
        });

        // ---- Web pages ----
        s.on("WebPageController/getScoreRule", false, q -> {
            StringBuilder rows = new StringBuilder("<table><tr><th>Task</th><th>Limit</th><th>Sweat</th></tr>");
            for (Object[] t : Db.TASKS) {
                rows.append("<tr><td>").append(t[0]).append("</td><td>").append(t[1])
                        .append(Db.ONCE.contains(t[0]) ? " in all" : " a day").append("</td><td>").append(t[2]).append(" each</td></tr>");
            }
            return html("Sweat rules", rows.append("</table>").toString());
        });
        s.on("WebViewController/inviteCodeJD", false, q -> {
            String uid = db.sessions.get(q.cookies.get("sid"));
            String code = first(q.get("code"), uid == null ? "" : "AF" + uid);
            return html("Invite friends", code.isEmpty() ? "<p>Sign in to see your invite code.</p>"
                    : "<p>Your invite code: <b>" + esc(code) + "</b></p>");
        });
    }

    private static JsonObject signedIn(Req q, User u) {
        login(q, u);
        return ok(obj("ID", u.id, "IsFirstLogin", u.saved ? "0" : "1"));
    }

    private static JsonObject setPassword(User u, String pwd, String message) {
        if (pwd.isEmpty()) {
            return fail("-3", "The password is empty");
        }
        u.pwd = md5(pwd);
        return ok(message);
    }

    static JsonObject profile(User u) {
        JsonObject p = u.profile.deepCopy();
        p.addProperty("UserID", u.id);
        p.addProperty("Phone", u.account("phone"));
        p.addProperty("Email", u.account("email"));
        return p;
    }

    private static JsonObject addAddress(Db db, Req q) {
        JsonObject a = obj("ID", db.nextId(), "UserID", q.u.id, "Name", q.get("name"), "Phone", q.get("phone"),
                "Address", q.get("address"), "Default", q.u.addresses.isEmpty() ? "1" : "0", "CreateTime", now());
        q.u.addresses.add(a);
        return a;
    }

    static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (str(o, "ID").equals(id)) {
                return o;
            }
        }
        return null;
    }
}
