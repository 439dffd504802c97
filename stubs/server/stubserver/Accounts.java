/*
 * Registers in its constructor the account, profile, sign-in, car, feedback and collection
 * endpoints on the shared ApiServer, which hands each request's Req to a handler and turns a
 * thrown ApiServer.Fail into a code-400 reply. All state is the server's in-memory tables (users,
 * collections, feedbacks) plus its smsCodes map. SMS flows need two calls in order: a send route
 * stores a six-digit code under "purpose:mobile" and returns it, then the matching action route
 * checks it and removes it, so each code works once. The account is found either by the user_id
 * parameter (r.user()) or by mobile number.
 */
package stubserver;

import static stubserver.ApiServer.mirror;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.today;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

/** Part of the stand-in server (see ApiServer): accounts, SMS codes, profile, sign-in, car certification, collections, feedback. */
final class Accounts {
    /**
     * The server whose tables, config and smsCodes every handler reads and writes.
     */
    private final ApiServer s;
    private final Random random = new Random();

    Accounts(ApiServer s) throws Exception {
        this.s = s;
        s.route("auth/sendRegisterSMS", r -> {
            String mobile = mobile(r);
            if (byMobile(mobile) != null) throw new ApiServer.Fail("该手机号已注册");
            return sms("register", mobile);
        });
        s.route("auth/register", r -> {
            String mobile = mobile(r), pass = r.need("pass", "请输入密码");
            // Checked again at register time because the number may have been registered after the
            // code was sent.
            if (byMobile(mobile) != null) throw new ApiServer.Fail("该手机号已注册");
            // Runs before the insert, so a wrong code creates no user and leaves the stored code
            // for another try.
            code(r, "register", mobile);
            // insert gives the row id = highest id + 1 and a create_time; a new user starts with
            // sex 2, member_grade 1 and car_state 0 (no car).
            JSONObject user = s.insert("users", new JSONObject().put("mobile", mobile).put("pass", pass)
                    .put("sex", 2).put("member_grade", 1).put("car_state", 0));
            return ok("注册成功").put("data", new JSONObject().put("id", user.getInt("id")).put("mobile", mobile));
        });
        s.route("auth/login", r -> {
            JSONObject user = byMobile(mobile(r));
            if (user == null) throw new ApiServer.Fail("该手机号未注册");
            // A missing pass reads as null, which never equals the stored password, so it also
            // gives 密码错误.
            if (!user.optString("pass").equals(r.get("pass"))) throw new ApiServer.Fail("密码错误");
            // car_state and member_grade go out as strings here, e.g. "0" and "1".
            return ok("登录成功").put("data", new JSONObject().put("id", user.getInt("id")).put("mobile", user.optString("mobile"))
                    .put("car_state", "" + user.optInt("car_state")).put("member_grade", "" + user.optInt("member_grade"))
                    .put("car_type", user.optString("car_type")).put("name", user.optString("name")));
        });
        s.route("auth/sendForgetPassSMS", r -> {
            String mobile = mobile(r);
            if (byMobile(mobile) == null) throw new ApiServer.Fail("该手机号未注册");
            return sms("forget", mobile);
        });
        s.route("auth/forgetPass", r -> {
            JSONObject user = byMobile(mobile(r));
            if (user == null) throw new ApiServer.Fail("该手机号未注册");
            String pass = r.need("pass", "请输入新密码");
            // the client checks the code itself, so only one must have been sent to this mobile
            if (s.smsCodes.remove("forget:" + user.optString("mobile")) == null) throw new ApiServer.Fail("请先获取验证码");
            user.put("pass", pass);
            return ok("密码重置成功，请登录");
        });
        s.route("set/sendUpdateMobileSMS", r -> {
            // Only requires a signed-in user: r.user() throws Fail when user_id matches no row.
            r.user();
            String mobile = mobile(r);
            if (byMobile(mobile) != null) throw new ApiServer.Fail("该手机号已注册");
            return sms("update_mobile", mobile);
        });
        s.route("set/doUpdateMobile", r -> {
            JSONObject user = r.user();
            String mobile = mobile(r);
            // The password is checked before the code, so a wrong password leaves the sent code
            // unused.
            if (!user.optString("pass").equals(r.get("pass"))) throw new ApiServer.Fail("密码错误");
            if (byMobile(mobile) != null) throw new ApiServer.Fail("该手机号已注册");
            code(r, "update_mobile", mobile);
            user.put("mobile", mobile);
            return ok("手机号修改成功，请重新登录");
        });
        s.route("set/sendChangePasswordSMS", r -> {
            JSONObject user = r.user();
            // The number sent must be the account's own; the code is stored under that number.
            if (!mobile(r).equals(user.optString("mobile"))) throw new ApiServer.Fail("手机号与当前账号不一致");
            return sms("change_pwd", user.optString("mobile"));
        });
        s.route("set/doChangePassword", r -> {
            JSONObject user = r.user();
            if (!mobile(r).equals(user.optString("mobile"))) throw new ApiServer.Fail("手机号与当前账号不一致");
            String pass = r.need("pass", "请输入新密码");
            code(r, "change_pwd", user.optString("mobile"));
            user.put("pass", pass);
            return ok("密码修改成功，请重新登录");
        });
        // Each config.pages entry is [title, text] and becomes route page/<name> answering HTML;
        // page is captured per loop pass.
        JSONObject pages = s.config.getJSONObject("pages");
        for (String name : ApiServer.keys(pages)) {
            JSONArray page = pages.getJSONArray(name);
            s.route("page/" + name, r -> ApiServer.html(page.getString(0), page.getString(1)));
        }
        // "page/about" is turned into baseUrl() + "page/about" by the server before sending; the
        // about text is read at request time.
        s.route("set/about", r -> ok("").put("web", "page/about")
                .put("data", new JSONObject().put("content", pages.getJSONArray("about").getString(1))));
        s.route("version/checkVersion", r -> {
            JSONObject version = s.config.getJSONObject("version");
            // is_update is 1 only when the client sent a version that compares lower than
            // s.version, e.g. "1.9" against "1.10"; no version means up to date.
            boolean older = r.get("version") != null && older(r.get("version"), s.version);
            return mirror(ok(older ? "发现新版本" + s.version : "已是最新版本"), new JSONObject().put("is_update", older ? 1 : 0)
                    .put("download_url", version.getString("download_url")).put("info", version.getJSONArray("info")));
        });

        // profile
        s.route("my/getInformation", r -> {
            JSONObject user = r.user();
            // pick copies only the keys the user row holds; num and sign_status are computed from
            // the sign-in fields.
            return ok("").put("data", ApiServer.pick(user, "name", "avatar", "intro", "member_grade", "sex")
                    .put("num", streak(user)).put("sign_status", signedToday(user) ? 1 : 0).put("car_state", "" + user.optInt("car_state")));
        });
        // One route per field, e.g. my/updateName or my/updateSex; sex is stored as a number via
        // r.num ("1.0" gives 1), the rest as strings.
        for (String field : new String[]{"name", "intro", "avatar", "sex"}) {
            s.route("my/update" + Character.toUpperCase(field.charAt(0)) + field.substring(1), r -> {
                JSONObject user = r.user();
                String value = r.need(field, field.equals("name") ? "请输入昵称" : field.equals("intro") ? "请输入简介"
                        : field.equals("sex") ? "请选择性别" : "请上传头像");
                user.put(field, field.equals("sex") ? (Object) r.num(field) : value);
                return ok("修改成功");
            });
        }

        // daily sign-in
        s.route("index/checkSign", r -> {
            JSONObject user = r.user();
            // Refuses once signed today; otherwise reports grade, the current streak and the rule
            // text.
            if (signedToday(user)) throw new ApiServer.Fail("今日已签到");
            return mirror(ok(""), new JSONObject().put("member_grade", user.optInt("member_grade")).put("num", streak(user))
                    .put("sign_rule", s.config.getString("sign_rule")));
        });
        s.route("my/doSign", r -> {
            JSONObject user = r.user();
            if (signedToday(user)) throw new ApiServer.Fail("今日已签到");
            // Signed yesterday with sign_num 4 gives 5; a last sign-in two days ago makes streak
            // 0, so this gives 1.
            int num = streak(user) + 1;
            user.put("sign_date", today().toString()).put("sign_num", num);
            return ok("签到成功").put("num", num);
        });
        s.route("my/signRule", r -> ok("").put("web", "page/sign_rule"));

        // car certification
        s.route("my/getCarType", r -> ok("").put("data", s.table("brands")));
        s.route("my/getMyCar", r -> {
            JSONObject user = r.user();
            return ok("").put("data", new JSONObject().put("car_state", user.optInt("car_state"))
                    .put("car_type", user.optString("car_type")).put("vehicle_license", user.optString("vehicle_license")));
        });
        s.route("my/saveCarInfo", r -> {
            JSONObject user = r.user();
            // vehicle_license is optional and stored as "" when absent; car_state is 1 (approved)
            // or 2 (pending) by autoApproveCar.
            user.put("car_type", r.need("car_type", "请选择车型")).put("vehicle_license", r.opt("vehicle_license"))
                    .put("car_state", s.autoApproveCar ? 1 : 2);
            return ok(s.autoApproveCar ? "爱车认证成功" : "提交成功，请等待审核");
        });
        s.route("my/checkMyCarState", r -> mirror(ok(""), new JSONObject().put("car_state", "" + r.user().optInt("car_state"))));

        // feedback
        s.route("my/getFeedBackType", r -> ok("").put("web_mobile", s.config.getString("web_mobile")).put("data", s.table("feedback_types")));
        s.route("my/doFeedBack", r -> {
            // No login is required: user_id is stored via r.num, so it is 0 when missing or not a
            // number.
            s.insert("feedbacks", new JSONObject().put("user_id", r.num("user_id")).put("type_title", r.opt("type_title"))
                    .put("content", r.need("content", "请输入反馈内容")).put("mobile", r.opt("mobile")));
            return ok("提交成功，感谢您的反馈");
        });

        // collections: type 0 a used car (car_id), type 1 a dealer (dealer_id, dealer_status)
        s.route("my/doCollect", r -> {
            JSONObject user = r.user();
            // Any type other than 0 is treated as a dealer; a missing id reads 0, which find never
            // matches.
            int type = r.num("type"), id = r.num(type == 0 ? "car_id" : "dealer_id");
            JSONObject target = s.find(type == 0 ? "used_cars" : "dealers", id);
            if (target == null) throw new ApiServer.Fail(type == 0 ? "车辆不存在" : "商家不存在");
            // Collecting again replies success without adding a second row.
            if (s.collected(r, type, id) == 1) return ok("已收藏");
            // For cars, put with a null value leaves dealer_status out of the row (org.json
            // removes the key).
            String status = r.get("dealer_status") != null ? r.get("dealer_status") : "" + target.optInt("category");
            s.insert("collections", new JSONObject().put("user_id", user.getInt("id")).put("type", type)
                    .put(type == 0 ? "car_id" : "dealer_id", id).put("dealer_status", type == 0 ? null : status));
            return ok("收藏成功");
        });
        s.route("my/delCollect", r -> {
            int user = r.user().getInt("id"), type = r.num("type"), id = r.num(type == 0 ? "car_id" : "dealer_id");
            // Removes every matching row; when none match, the reply is still success.
            s.delete("collections", c -> c.optInt("user_id") == user && c.optInt("type") == type
                    && c.optInt(type == 0 ? "car_id" : "dealer_id") == id);
            return ok("已取消收藏");
        });
        // These lists use a fixed 50 rows per page, not the perPage setting.
        s.route("my/getCollectCarList", r -> ok("").put("list", s.page(collections(r, 0, "used_cars", "car_id",
                "sell_title", "thumb", "mileage", "car_res_time", "price"), r, 50)));
        s.route("my/getCollectDealerList", r -> ok("").put("list", s.page(collections(r, 1, "dealers", "dealer_id",
                "name", "avatar", "address", "brand"), r, 50)));
    }

    /** The user's collections of one type, newest first, each joined with the named keys of its car or dealer. */
    private List<JSONObject> collections(ApiServer.Req r, int type, String table, String idKey, String... keys) throws Exception {
        int user = r.user().getInt("id");
        List<JSONObject> rows = s.rows("collections", c -> c.optInt("user_id") == user && c.optInt("type") == type);
        // insert appends, so reversing the filtered copy puts the newest first without touching
        // the table.
        java.util.Collections.reverse(rows);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject c = rows.get(i), target = s.find(table, c.optInt(idKey));
            JSONObject row = ApiServer.pick(c, "id", idKey, "dealer_status");
            // A car or dealer that no longer exists gives "" for each key rather than dropping the
            // row.
            for (String key : keys) row.put(key, target == null ? "" : target.optString(key));
            rows.set(i, row);
        }
        return rows;
    }

    private String mobile(ApiServer.Req r) {
        String mobile = r.need("mobile", "请输入手机号");
        // Eleven digits starting with 1, e.g. 13800000000; spaces around it were already trimmed
        // by get.
        if (!mobile.matches("1\\d{10}")) throw new ApiServer.Fail("请输入正确的手机号");
        return mobile;
    }

    private JSONObject byMobile(String mobile) {
        // Returns the first matching user, or null when none match.
        List<JSONObject> users = s.rows("users", u -> mobile.equals(u.optString("mobile")));
        return users.isEmpty() ? null : users.get(0);
    }

    private JSONObject sms(String purpose, String mobile) throws Exception {
        // Zero-padded to six digits, e.g. 42 becomes "000042"; a new send replaces the previous
        // code for the same purpose and number.
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(purpose + ":" + mobile, code);
        return ok("验证码已发送：" + code).put("v_code", code);
    }

    /** Checks sms_code against the code last sent to mobile for purpose, and uses it up. */
    private void code(ApiServer.Req r, String purpose, String mobile) {
        // With no code stored the lookup is null and never equals, so this gives 验证码错误; a mismatch
        // keeps the stored code.
        if (!r.need("sms_code", "请输入验证码").equals(s.smsCodes.get(purpose + ":" + mobile))) throw new ApiServer.Fail("验证码错误");
        s.smsCodes.remove(purpose + ":" + mobile);
    }

    private static boolean signedToday(JSONObject user) {
        // Compares ISO yyyy-MM-dd strings of the Asia/Shanghai date.
        return today().toString().equals(user.optString("sign_date"));
    }

    /** Days signed in a row, counting today or yesterday as the last day; 0 once a day is missed. */
    private static int streak(JSONObject user) {
        String last = user.optString("sign_date");
        // sign_date yesterday with sign_num 3 gives 3; sign_date three days ago gives 0.
        return signedToday(user) || today().minusDays(1).toString().equals(last) ? user.optInt("sign_num") : 0;
    }

    private static boolean older(String version, String latest) {
        // Parts split on dots and missing parts count as 0: "1.2" against "1.2.0" is equal and
        // gives false.
        String[] a = version.split("\\."), b = latest.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int parse(String part) {
        // A part that is not all digits, e.g. "3b", counts as 0.
        return part.matches("\\d+") ? Integer.parseInt(part) : 0;
    }
}
