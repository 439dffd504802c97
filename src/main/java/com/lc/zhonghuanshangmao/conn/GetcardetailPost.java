/*
 * Turns the car-detail response into an Infos that holds the top-level collect_status and a Data
 * built from the nested "data" object, including its image list. parser first copies "message"
 * into TOAST. It then checks "code" against Conn.CODE: on a match it builds and returns the
 * result, and on any other code it returns null. The constructor only hands the AsyCallBack to the
 * superclass.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手车详情
 */
@HttpInlet(value = "used_car/getCarDetail")
public class GetcardetailPost extends BasePostAsy<GetcardetailPost.Infos> {


    public GetcardetailPost(AsyCallBack<Infos> back) {
        super(back);
    }

    /**
     * Public request values set by the caller; parser never reads them.
     */
    public String car_id;
    public String user_id;


    @Override
    protected Infos parser(JSONObject jsonObject) {
        // TOAST is set before the code check, so it holds the server message on failure as well as
        // on success.
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Infos infos = new Infos();
            // collect_status comes from the top-level object, not from "data".
            infos.collect_status = jsonObject.optInt("collect_status");
            Data data = new Data();
            JSONObject data1 = jsonObject.optJSONObject("data");
            // optInt gives 0 and optString gives "" for a missing key, so absent scalar fields
            // never become null here.
            data.id = data1.optInt("id");
            data.sell_title = data1.optString("sell_title");
            data.price = data1.optString("price");
            data.test_report = data1.optString("test_report");
            data.mileage = data1.optString("mileage");
            data.car_res_time = data1.optString("car_res_time");
            data.belong_to = data1.optString("belong_to");
            data.emission_standards = data1.optString("emission_standards");
            data.transmission = data1.optString("transmission");
            data.displacement = data1.optString("displacement");
            data.month = data1.optString("month");
            data.content = data1.optString("content");
            data.year = data1.optString("year");
            data.advertise_img = data1.optString("advertise_img");
            // optJSONArray returns null when img_arr is absent or not an array. In that case
            // data.img_arr stays null instead of becoming an empty list, so readers must handle
            // null as well as empty.
            JSONArray img_arr = data1.optJSONArray("img_arr");
            List<String> items = new ArrayList<>();
            if (img_arr != null) {
                for (int i = 0; i < img_arr.length(); i++) {
                    String info_p = null;
                    try {
                        // Each element is kept in its string form, so a numeric element 5 becomes
                        // "5".
                        info_p = img_arr.get(i).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(info_p);
                }
                data.img_arr = items;
            }
            infos.data = data;
            return infos;
        }
        return null;
    }

    /**
     * Inner (non-static) holder, created only inside parser through the enclosing instance.
     */
    public class Infos {
        public int collect_status;
        public Data data;
    }

    public class Data {
        public int id;
        public String sell_title;
        public String price;
        public String test_report;
        public String mileage;
        public String car_res_time;
        public String belong_to;
        public String emission_standards;
        public String transmission;
        public String displacement;
        public String month;
        public String content;
        public String year;
        public String advertise_img;
        public List<String> img_arr;

    }
}
