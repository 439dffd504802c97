/*
 * Turns a provider-detail response into one Info that combines profile scalars, an image list, a
 * page of reviews and a list of time periods. parser fills these in order: top-level scalars,
 * img_arr, appraise_list with each review's picarr, time_period_list, and then the end_time and
 * bengin_time ints. The result is returned only when "code" equals Conn.CODE. Otherwise parser
 * returns null, with the server message left in TOAST either way.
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
 * 服务商详情
 */
@HttpInlet(value = "index/getDealerDeatil")
public class GetdealerdeatilPost extends BasePostAsy<GetdealerdeatilPost.Info> {


    public GetdealerdeatilPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Request values set by the caller; parser reads none of them.
     */
    public String dealer_id;
    public String user_id;
    public String page;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Info info = new Info();
            // The coordinates and address stay strings exactly as sent; only max_begin_time and
            // collect_status are read as ints.
            info.address = jsonObject.optString("address");
            info.latitude = jsonObject.optString("latitude");
            info.longitude = jsonObject.optString("longitude");
            info.max_begin_time = jsonObject.optInt("max_begin_time");
            info.web_mobile = jsonObject.optString("web_mobile");
            info.collect_status = jsonObject.optInt("collect_status");
            // If img_arr is absent, info.img_arr stays null. If it is present but empty,
            // info.img_arr is an empty list.
            JSONArray img_arr = jsonObject.optJSONArray("img_arr");
            List<String> items = new ArrayList<>();
            if (img_arr != null) {
                for (int i = 0; i < img_arr.length(); i++) {
                    String info_p = null;
                    try {
                        info_p = img_arr.get(i).toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    items.add(info_p);
                }
                info.img_arr = items;
            }
            // Appraise gathers the review paging counters from appraise_list together with the
            // parsed reviews.
            Appraise appraise = new Appraise();
            JSONObject appraise_list = jsonObject.optJSONObject("appraise_list");
            appraise.total = appraise_list.optInt("total");
            appraise.per_page = appraise_list.optInt("per_page");
            appraise.current_page = appraise_list.optInt("current_page");
            appraise.last_page = appraise_list.optInt("last_page");
            JSONArray data = appraise_list.optJSONArray("data");
            JSONObject jsonObject1;
            Data data1;
            List<Data> dataList1 = new ArrayList<>();
            // Reviews are added in array order, so dataList1 follows the server's ordering.
            for (int i = 0; i < data.length(); i++) {
                jsonObject1 = data.optJSONObject(i);

                data1 = new Data();
                data1.avatar = jsonObject1.optString("avatar");
                data1.content = jsonObject1.optString("content");
                data1.create_time = jsonObject1.optString("create_time");
                data1.id = jsonObject1.optInt("id");
                data1.revert = jsonObject1.optString("revert");
                // score and state are ints that default to 0 when missing. A fractional score such
                // as 4.5 becomes 4, because optInt truncates.
                data1.score = jsonObject1.optInt("score");
                data1.state = jsonObject1.optInt("state");
                data1.user_name = jsonObject1.optString("user_name");
                data1.user_mobile = jsonObject1.optString("user_mobile");
                JSONArray picarr = jsonObject1.optJSONArray("picarr");
                List<String> stringList = new ArrayList<>();
                // An entry is added only when get succeeds, so picarr can be shorter than the JSON
                // array. A review without picarr (text only) gets an empty list.
                for (int i1 = 0; picarr != null && i1 < picarr.length(); i1++) {
                    try {
                        stringList.add(picarr.get(i1).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Unlike info.img_arr, every review gets a non-null picarr list.
                data1.picarr = stringList;
                dataList1.add(data1);
            }
            appraise.dataList = dataList1;
            JSONArray time_period_list = jsonObject.optJSONArray("time_period_list");
            List<Time> timeList = new ArrayList<>();
            Time time;
            // Each element contributes only its time_period string. For example,
            // [{"time_period":"9:00-10:00"}] yields one Time holding "9:00-10:00".
            for (int i = 0; i < time_period_list.length(); i++) {
                time = new Time();
                // optString yields "" when an element lacks time_period, so the list keeps one
                // Time per array element.
                time.time_period = time_period_list.optJSONObject(i).optString("time_period");
                timeList.add(time);
            }
            // Both ints are read from the top-level object, with bengin_time read under exactly
            // that key.
            info.end_time = jsonObject.optInt("end_time");
            info.bengin_time = jsonObject.optInt("bengin_time");
            info.time_period_list = timeList;

            info.appraise = appraise;
            return info;

        }
        return null;
    }

    public class Info {
        public int bengin_time;
        public String address;
        public int max_begin_time;
        public String latitude;
        public String longitude;
        public int end_time;
        public List<String> begin_time_list;
        public List<String> img_arr;
        public Appraise appraise;
        public String web_mobile;
        public String intro;
        public int collect_status;
        public List<Time> time_period_list;
    }

    /**
     * Holds one page of reviews: the paging counters from appraise_list plus the parsed entries.
     */
    public class Appraise {
        public int total;
        public List<Data> dataList;
        public int per_page;
        public int current_page;
        public int last_page;
    }

    /**
     * One review. picarr is filled from the review's own image array.
     */
    public class Data {
        public String avatar;
        public String content;
        public String create_time;
        public int id;
        public String revert;
        public int score;
        public int state;
        public String user_name;
        public String user_mobile;
        public List<String> picarr;
    }

    /**
     * Wraps a single time_period string, so the list can grow further per-period fields.
     */
    public class Time {
        public String time_period;
    }
}
