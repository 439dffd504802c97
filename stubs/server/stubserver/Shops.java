package stubserver;

import static stubserver.ApiServer.mirror;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in server (see ApiServer): home and owner-service pages, service dealers (category
 * 1 wash, 2 beauty, 3 owner service), their details, bookings, reviews and the review prompt.
 */
final class Shops {
    private final ApiServer s;

    Shops(ApiServer s) {
        this.s = s;
        s.route("index/index", r -> ok("").put("web_mobile", s.config.getString("web_mobile")).put("data", new JSONObject()
                .put("banner", banners()).put("advertise", advertise(s.config.getJSONObject("home_advertise"), r))
                .put("list", s.page(articles("home"), r))));
        s.route("owner_service/index", r -> ok("").put("data", new JSONObject()
                .put("advertise", advertise(s.config.getJSONObject("service_advertise"), r)).put("list", s.page(articles("service"), r))));
        s.route("owner_service/getCarInsurancewEB", r -> ok("").put("content", "page/insurance").put("web_mobile", s.config.getString("web_mobile")));
        s.route("page/article", r -> {
            JSONObject a = s.find("articles", r.num("id"));
            if (a == null) throw new ApiServer.Fail("文章不存在");
            return ApiServer.html(a.getString("title"), a.optString("content"));
        });
        s.route("index/viewpage", r -> {
            JSONObject d = s.find("dealers", r.num("id"));
            if (d == null) throw new ApiServer.Fail("商家不存在");
            return ApiServer.html(d.getString("name"), d.optString("address") + " " + d.optString("phone"));
        });

        // dealer lists; sort type 1 distance, 2 rating, 3 sales
        s.route("index/getWashList", r -> ok("").put("data", dealers(r, d -> d.optInt("category") == 1)));
        s.route("index/getBeautyList", r -> ok("").put("data", dealers(r, d -> d.optInt("category") == 2)));
        s.route("owner_service/lifeService", r -> ok("").put("data", dealers(r, d -> d.optInt("category") == 3 && d.optBoolean("life"))));
        s.route("useing_car/index", r -> ok("").put("project_list", s.table("projects"))
                .put("dealer_list", dealers(r, d -> d.optInt("category") == 3)));
        s.route("useing_car/getSearchList", r -> {
            String keyword = r.get("keyword");
            int project = r.num("project_id");
            boolean byProject = "2".equals(r.get("type"));
            r.params.remove("type"); // sorted by distance
            JSONArray rows = dealers(r, d -> d.optInt("category") == 3 && (byProject ? titles(d, project) != null
                    : keyword == null || (d.optString("name") + d.optString("address") + titles(d, 0)).contains(keyword)));
            return ok(rows.length() == 0 ? "未找到相关商家" : "").put("data", rows);
        });

        // dealer pages
        s.route("index/getDealerDeatil", r -> detail(r, 1, 2));
        s.route("owner_service/getDealerDeatil", r -> detail(r, 3, 3).put("dealer_project", projects(s.find("dealers", r.num("dealer_id")))));

        // bookings and the review prompt
        s.route("index/doAppointment", r -> book(r, "normal"));
        s.route("owner_service/doAppointmentFee", r -> book(r, "fee"));
        s.route("owner_service/doAppointmentInspection", r -> {
            s.insert("appointments", new JSONObject().put("kind", "inspection").put("user_id", r.user().getInt("id"))
                    .put("name", r.need("name", "请输入姓名")).put("mobile", r.need("mobile", "请输入手机号"))
                    .put("month", r.need("month", "请选择年检日期")).put("day", r.need("day", "请选择年检日期"))
                    .put("time_range", r.opt("time_range")).put("status", "booked"));
            return ok("预约成功");
        });
        s.route("index/checkOrder", r -> {
            int user = r.user().getInt("id");
            long due = System.currentTimeMillis() / 1000 - s.reviewAfterSeconds;
            List<JSONObject> pending = s.rows("appointments", a -> a.optInt("user_id") == user && a.optInt("dealer_id") > 0
                    && "booked".equals(a.optString("status")) && a.optLong("time") <= due);
            if (pending.isEmpty()) throw new ApiServer.Fail("暂无待评价订单");
            return mirror(ok(""), new JSONObject().put("appointment_id", pending.get(0).getInt("id"))
                    .put("dealer_id", pending.get(0).getInt("dealer_id")));
        });
        s.route("index/doAppraise", r -> {
            int user = r.user().getInt("id");
            JSONObject appointment = s.find("appointments", r.num("appointment_id"));
            if (appointment != null && appointment.optInt("user_id") != user) appointment = null;
            int dealer = appointment != null ? appointment.optInt("dealer_id") : r.num("dealer_id");
            if (s.find("dealers", dealer) == null) throw new ApiServer.Fail("商家不存在");
            s.insert("reviews", review(r).put("kind", "dealer").put("dealer_id", dealer)
                    .put("appointment_id", appointment == null ? 0 : appointment.getInt("id")));
            if (appointment != null) appointment.put("status", "reviewed");
            return ok("评价成功");
        });
        s.route("index/noAppraise", r -> {
            JSONObject appointment = s.find("appointments", r.num("appointment_id"));
            if (appointment == null) throw new ApiServer.Fail("订单不存在");
            appointment.put("status", "declined");
            return ok("已忽略本次评价");
        });
    }

    /** A new review row from score, content, state and picarr (the photo URLs joined by commas, or none). */
    static JSONObject review(ApiServer.Req r) throws Exception {
        return new JSONObject().put("user_id", r.num("user_id")).put("score", r.get("score") == null ? 5 : r.num("score"))
                .put("content", r.opt("content")).put("state", r.num("state")).put("revert", "")
                .put("picarr", r.get("picarr") == null ? new JSONArray() : new JSONArray(r.get("picarr").split(",")))
                .put("time", System.currentTimeMillis() / 1000);
    }

    private JSONObject book(ApiServer.Req r, String kind) throws Exception {
        JSONObject user = r.user(), dealer = s.find("dealers", r.num("dealer_id"));
        if (dealer == null) throw new ApiServer.Fail("商家不存在");
        JSONObject a = new JSONObject().put("kind", kind).put("user_id", user.getInt("id")).put("dealer_id", dealer.getInt("id"))
                .put("appointment_time", r.need("appointment_time", "请选择预约时间")).put("status", "booked")
                .put("time", System.currentTimeMillis() / 1000);
        for (String key : new String[]{"project_id", "project_title", "name", "mobile", "car_type", "remark"}) a.put(key, r.opt(key));
        s.insert("appointments", a);
        dealer.put("appointment_num", dealer.optInt("appointment_num") + 1);
        return ok("预约成功");
    }

    /** A wash/beauty (index/) or owner-service dealer's page: reviews, collect_status and today's booking window. */
    private JSONObject detail(ApiServer.Req r, int category, int category2) throws Exception {
        JSONObject d = s.find("dealers", r.num("dealer_id"));
        if (d == null || d.optInt("category") != category && d.optInt("category") != category2) throw new ApiServer.Fail("商家不存在");
        List<JSONObject> reviews = s.rows("reviews", v -> "dealer".equals(v.optString("kind")) && v.optInt("dealer_id") == d.optInt("id"));
        Collections.reverse(reviews);
        for (int i = 0; i < reviews.size(); i++) reviews.set(i, s.review(reviews.get(i)));
        JSONArray periods = new JSONArray();
        JSONArray labels = s.config.getJSONArray("time_periods");
        for (int i = 0; i < labels.length(); i++) periods.put(new JSONObject().put("time_period", labels.getString(i)));
        long begin = ApiServer.today().atStartOfDay(ApiServer.ZONE).toEpochSecond();
        return pick(d, "address", "latitude", "longitude", "img_arr").put("code", 200).put("message", "")
                .put("web_mobile", d.optString("phone")).put("collect_status", s.collected(r, 1, d.getInt("id")))
                .put("appraise_list", s.page(reviews, r, 50)).put("time_period_list", periods)
                .put("bengin_time", begin).put("end_time", begin + 24 * 3600 - 1);
    }

    /** A dealer's projects as {project_id, project_title, project_config}. */
    private JSONArray projects(JSONObject dealer) throws Exception {
        JSONArray out = new JSONArray(), own = dealer.optJSONArray("projects");
        for (int i = 0; own != null && i < own.length(); i++) {
            JSONObject p = own.optJSONObject(i);
            out.put(pick(p, "project_id", "project_config").put("project_title", titles(dealer, p.optInt("project_id"))));
        }
        return out;
    }

    /** The titles of the dealer's projects (all for 0, else the one with that id; null if it has none). */
    private String titles(JSONObject dealer, int project) {
        StringBuilder titles = new StringBuilder();
        JSONArray own = dealer.optJSONArray("projects");
        for (int i = 0; own != null && i < own.length(); i++) {
            int id = own.optJSONObject(i).optInt("project_id");
            if (project == 0 || project == id) titles.append(s.find("projects", id).optString("title"));
        }
        return titles.length() == 0 ? null : titles.toString();
    }

    /** Dealer rows with the distance (km) from the sent latitude/longitude, sorted by type. */
    private JSONArray dealers(ApiServer.Req r, Predicate<JSONObject> filter) throws Exception {
        List<JSONObject> rows = s.rows("dealers", filter);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject d = rows.get(i);
            rows.set(i, pick(d, "id", "name", "avatar", "address", "longitude", "latitude", "sale_num", "appointment_num")
                    .put("distance", distance(r, d)).put("rating", rating(d.getInt("id"))));
        }
        Comparator<JSONObject> order = r.num("type") == 2 ? Comparator.comparingDouble(d -> -d.optDouble("rating"))
                : r.num("type") == 3 ? Comparator.comparingInt(d -> -d.optInt("sale_num")) : Comparator.comparingDouble(d -> d.optDouble("distance"));
        rows.sort(order);
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            row.remove("rating");
            out.put(row);
        }
        return out;
    }

    private static double distance(ApiServer.Req r, JSONObject d) {
        double lat = parse(r.get("latitude")), lng = parse(r.get("longitude"));
        if (lat == 0 && lng == 0) return 0;
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(parse(d.optString("latitude")));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2)
                * Math.pow(Math.sin(Math.toRadians(parse(d.optString("longitude")) - lng) / 2), 2);
        return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The dealer's average review score. */
    private double rating(int dealer) {
        List<JSONObject> reviews = s.rows("reviews", v -> "dealer".equals(v.optString("kind")) && v.optInt("dealer_id") == dealer);
        return reviews.stream().mapToInt(v -> v.optInt("score")).average().orElse(0);
    }

    private JSONArray banners() throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : s.rows("banners", b -> true)) {
            String title = title(b.getInt("type"), b.getInt("jump_id"));
            out.put(pick(b, "id", "img_url", "type", "jump_id").put("car_information_title", title).put("dealer_title", title));
        }
        return out;
    }

    /** An advert: type 1 article, 2 owner-service dealer, 3 group purchase (with its status and the user's res_status). */
    private JSONObject advertise(JSONObject ad, ApiServer.Req r) throws Exception {
        int type = ad.getInt("type"), id = ad.getInt("jump_id");
        String title = title(type, id);
        JSONObject group = type == 3 ? s.find("groups", id) : null;
        return new JSONObject().put("img_url", ad.getString("img_url")).put("type", "" + type).put("jump_id", "" + id)
                .put("status", group == null ? "" : "" + s.status(group)).put("res_status", group == null ? "0" : s.resStatus(group, r))
                .put("car_information_title", title).put("dealer_title", title);
    }

    private String title(int type, int id) {
        JSONObject target = s.find(type == 1 ? "articles" : type == 2 ? "dealers" : "groups", id);
        return target == null ? "" : target.optString(type == 2 ? "name" : "title");
    }

    private List<JSONObject> articles(String kind) throws Exception {
        List<JSONObject> rows = s.rows("articles", a -> kind.equals(a.optString("kind")));
        Collections.reverse(rows);
        for (int i = 0; i < rows.size(); i++) rows.set(i, pick(rows.get(i), "id", "title", "thumb", "label", "create_time"));
        return rows;
    }
}
