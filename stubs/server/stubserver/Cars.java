/*
 * Registers the used-car and new-car endpoints on the shared ApiServer, each handler reading
 * request parameters through Req and answering from the in-memory tables (used_cars, series,
 * groups, signups, dealers, reviews, leads). List handlers filter rows, cut each down to the keys
 * the app reads with pick, and page them with ApiServer.page; the used-car, ended-group and review
 * lists are reversed so later rows come first. A group's status comes from its days counted from
 * the server's start day, and doGroupPurchase accepts a sign-up only while that status is 2 and
 * the user has none yet, then raises the group's count. Missing rows or fields throw
 * ApiServer.Fail, which the server answers as code 400 with the message.
 */
package stubserver;

import static stubserver.ApiServer.mirror;
import static stubserver.ApiServer.ok;
import static stubserver.ApiServer.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in server (see ApiServer): used cars (list with brand/series/price filters,
 * details, enquiries, sell leads) and new cars (group purchases and sign-ups, distributors, reviews).
 */
final class Cars {
    private final ApiServer s;

    Cars(ApiServer s) {
        this.s = s;
        // used cars
        s.route("used_car/sellIndex", r -> ok("").put("web_mobile", s.config.getString("web_mobile"))
                .put("advertise", new JSONObject().put("img_url", s.config.getString("sell_advertise"))));
        s.route("used_car/doSellCar", r -> {
            s.insert("leads", new JSONObject().put("kind", "sell").put("user_id", r.user().getInt("id"))
                    .put("mobile", r.need("mobile", "请输入手机号")));
            return ok("提交成功，客服将尽快与您联系");
        });
        s.route("used_car/bugIndex", r -> {
            int brand = r.num("id"), series = r.num("two_id");
            double from = money(r.get("start_money"), 0), to = money(r.get("end_money"), Double.MAX_VALUE);
            List<JSONObject> cars = s.rows("used_cars", c -> (brand == 0 || c.optInt("brand_id") == brand)
                    && (series == 0 || c.optInt("two_id") == series)
                    && money(c.optString("price"), 0) >= from && money(c.optString("price"), 0) <= to);
            Collections.reverse(cars);
            for (int i = 0; i < cars.size(); i++) {
                cars.set(i, pick(cars.get(i), "id", "sell_title", "thumb", "price", "mileage", "car_res_time", "year", "month", "belong_to"));
            }
            return mirror(ok(""), new JSONObject().put("used_list", s.page(cars, r)).put("top_car_type_list", s.table("brands"))
                    .put("price_list", s.config.getJSONArray("price_list")));
        });
        s.route("used_car/getTwoTypeList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject series : s.rows("series", o -> o.optInt("brand_id") == r.num("parent_id"))) {
                out.put(new JSONObject().put("two_id", series.getInt("id")).put("title", series.getString("title")));
            }
            return ok("").put("data", out);
        });
        s.route("used_car/getCarDetail", r -> {
            JSONObject car = car(r.num("car_id"));
            return ok("").put("collect_status", s.collected(r, 0, car.getInt("id"))).put("data", pick(car, "id", "sell_title", "price",
                    "test_report", "mileage", "car_res_time", "belong_to", "emission_standards", "transmission", "displacement",
                    "month", "year", "img_arr").put("content", "page/car?id=" + car.getInt("id"))
                    .put("advertise_img", s.config.getString("car_advertise")));
        });
        s.route("page/car", r -> {
            JSONObject car = car(r.num("id"));
            return ApiServer.html(car.getString("sell_title"), car.optString("displacement") + " " + car.optString("transmission")
                    + " " + car.optString("emission_standards") + "，" + car.optString("test_report"));
        });
        s.route("used_car/doUsedCar", r -> {
            s.insert("leads", new JSONObject().put("kind", "used").put("user_id", r.num("user_id"))
                    .put("used_car_id", car(r.num("used_car_id")).getInt("id")).put("name", r.need("name", "请输入姓名"))
                    .put("mobile", r.need("mobile", "请输入手机号")).put("pay_type", r.get("pay_type") == null ? "0" : r.get("pay_type")));
            return ok("提交成功");
        });

        // group purchases: status 1 not started, 2 running, 3 ended
        s.route("new_car/index", r -> ok("").put("adverise_list", adverts("new_car_adverise_list"))
                .put("group_purchase_list", new JSONArray(groups(r, g -> s.status(g) != 3))));
        s.route("new_car/getGroupPurchaseList", r -> ok("").put("group_purchase_list", s.page(groups(r, g -> s.status(g) != 3), r)));
        s.route("new_car/beforeGroupList", r -> {
            List<JSONObject> ended = groups(r, g -> s.status(g) == 3);
            Collections.reverse(ended);
            return ok("").put("adverise_list", adverts("before_adverise_list")).put("group_purchase_list", s.page(ended, r));
        });
        s.route("new_car/getGroupDeatil", r -> {
            JSONObject g = group(r);
            JSONObject dealer = s.find("dealers", g.optInt("dealer_id"));
            return ok("").put("data", pick(g, "title", "content", "count").put("start_time", s.day(g, 0)).put("end_time", s.day(g, 1))
                    .put("dealer_id", "" + g.optInt("dealer_id")).put("address", dealer == null ? "" : dealer.optString("address"))
                    .put("picarr", new JSONArray().put(g.optString("thumb"))));
        });
        s.route("new_car/viewpage", r -> {
            r.params.put("group_id", r.opt("id"));
            JSONObject g = group(r);
            return ApiServer.html(g.getString("title"), g.optString("content"));
        });
        s.route("new_car/doGroupPurchase", r -> {
            JSONObject user = r.user(), g = group(r);
            if (s.status(g) != 2) throw new ApiServer.Fail(s.status(g) == 1 ? "活动尚未开始" : "活动已结束");
            if (s.resStatus(g, r).equals("1")) throw new ApiServer.Fail("您已报名");
            s.insert("signups", new JSONObject().put("group_id", g.getInt("id")).put("user_id", user.getInt("id"))
                    .put("dealer_id", r.get("dealer_id") == null ? g.optInt("dealer_id") : r.num("dealer_id"))
                    .put("name", r.need("name", "请输入姓名")).put("mobile", r.need("mobile", "请输入手机号"))
                    .put("pay_type", r.get("pay_type") == null ? "0" : r.get("pay_type")));
            g.put("count", g.optInt("count") + 1);
            return ok("报名成功");
        });

        // distributors (category 4)
        s.route("new_car/getDealerList", r -> {
            String keyword = r.get("keyword");
            List<JSONObject> rows = s.rows("dealers", d -> d.optInt("category") == 4
                    && (keyword == null || (d.optString("name") + d.optString("brand")).contains(keyword)));
            for (int i = 0; i < rows.size(); i++) rows.set(i, pick(rows.get(i), "id", "name", "avatar", "brand", "address"));
            return ok("").put("data", s.page(rows, r));
        });
        s.route("new_car/getDealerDetail", r -> {
            JSONObject d = s.find("dealers", r.num("dealer_id"));
            if (d == null || d.optInt("category") != 4) throw new ApiServer.Fail("经销商不存在");
            return pick(d, "address", "brand", "img_arr").put("code", 200).put("message", "")
                    .put("web_mobile", d.optString("phone")).put("collect_status", s.collected(r, 1, d.getInt("id")));
        });

        // new-car reviews
        s.route("new_car/getGoodAppraise", r -> {
            List<JSONObject> reviews = s.rows("reviews", v -> "newcar".equals(v.optString("kind")));
            Collections.reverse(reviews);
            for (int i = 0; i < reviews.size(); i++) reviews.set(i, s.review(reviews.get(i)));
            return ok("").put("data", s.page(reviews, r));
        });
        s.route("new_car/appraiseNewCar", r -> {
            r.user();
            s.insert("reviews", Shops.review(r).put("kind", "newcar"));
            return ok("评价成功");
        });
    }

    private JSONObject car(int id) {
        JSONObject car = s.find("used_cars", id);
        if (car == null) throw new ApiServer.Fail("车辆不存在");
        return car;
    }

    private JSONObject group(ApiServer.Req r) {
        JSONObject g = s.find("groups", r.num("group_id"));
        if (g == null) throw new ApiServer.Fail("活动不存在");
        return g;
    }

    private List<JSONObject> groups(ApiServer.Req r, Predicate<JSONObject> filter) throws Exception {
        List<JSONObject> rows = s.rows("groups", filter);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject g = rows.get(i);
            rows.set(i, pick(g, "id", "dealer_id", "count", "title", "thumb").put("status", s.status(g))
                    .put("start_time", s.day(g, 0)).put("end_time", s.day(g, 1)).put("res_status", s.resStatus(g, r)));
        }
        return rows;
    }

    private JSONArray adverts(String key) throws Exception {
        JSONArray out = new JSONArray(), images = s.config.getJSONArray(key);
        for (int i = 0; i < images.length(); i++) out.put(new JSONObject().put("img_url", images.getString(i)));
        return out;
    }

    /** A price in 10,000 yuan; an empty bound is open. */
    private static double money(String value, double absent) {
        try {
            return Double.parseDouble(value);
        } catch (RuntimeException e) {
            return absent;
        }
    }
}
