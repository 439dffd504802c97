/*
 * Fetches a filtered page of used cars and parses data into three parts: the paged car list, the
 * top brands and the price ranges offered as filters. The five request fields are sent only when
 * non-null, so leaving id, two_id or a money bound null drops that filter from the form. Car rows
 * are built as BugindexPost.Data, a subclass of the collected-car row, so UsedCarAdapter can show
 * them without conversion.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手车列表: a page of used cars filtered by brand (id), series (two_id) and price, with the brand
 * and price filters. Returns null unless code is 200.
 */
@HttpInlet(Conn.BUGINDEX)
public class BugindexPost extends BasePostAsy<BugindexPost.Info> {
    public BugindexPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String page;
    public String id;
    public String two_id;
    public String start_money;
    public String end_money;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") != Conn.CODE) {
            return null;
        }
        // All three lists sit under data; a missing data, used_list or array makes the parse
        // throw, which BasePostAsy reports as FAIL.
        JSONObject data = o.optJSONObject("data");
        Info info = new Info();
        JSONObject used = data.optJSONObject("used_list");
        info.usedList = new UsedList();
        info.usedList.total = used.optInt("total");
        info.usedList.current_page = used.optInt("current_page");
        info.usedList.last_page = used.optInt("last_page");
        info.usedList.dataList = new ArrayList<>();
        JSONArray rows = used.optJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Data item = new Data();
            item.id = row.optInt("id");
            item.sell_title = row.optString("sell_title");
            item.thumb = row.optString("thumb");
            item.price = row.optString("price");
            item.mileage = row.optString("mileage");
            item.car_res_time = row.optString("car_res_time");
            info.usedList.dataList.add(item);
        }
        info.top_car_type_list = new ArrayList<>();
        JSONArray brands = data.optJSONArray("top_car_type_list");
        for (int i = 0; i < brands.length(); i++) {
            // Each brand gets id and title only; other fields of the shared brand type keep their
            // defaults here.
            Top_car_type brand = new Top_car_type();
            brand.id = brands.optJSONObject(i).optInt("id");
            brand.title = brands.optJSONObject(i).optString("title");
            info.top_car_type_list.add(brand);
        }
        info.price_list = new ArrayList<>();
        // Each price_list entry uses the same start_money and end_money names as the request
        // fields, so a chosen range can be copied straight into the next request.
        JSONArray prices = data.optJSONArray("price_list");
        for (int i = 0; i < prices.length(); i++) {
            Price price = new Price();
            price.start_money = prices.optJSONObject(i).optString("start_money");
            price.end_money = prices.optJSONObject(i).optString("end_money");
            info.price_list.add(price);
        }
        return info;
    }

    public class Info {
        public UsedList usedList;
        public List<Top_car_type> top_car_type_list;
        public List<Price> price_list;
    }

    public class UsedList {
        public List<Data> dataList;
        /**
         * total is the server's overall count, while dataList holds only this page's rows.
         */
        public int total;
        public int current_page;
        public int last_page;
    }

    /**
     * A used-car row: the same row as a collected car.
     */
    public class Data extends GetcollectcarlistPost.Data {
    }

    /**
     * A brand; letter is filled in on the phone from the title's pinyin.
     */
    public class Top_car_type extends GetCarTypePost.Info {
    }

    public class Price {
        public String start_money;
        public String end_money;
    }
}
