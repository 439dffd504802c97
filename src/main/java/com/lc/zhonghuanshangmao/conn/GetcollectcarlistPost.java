/*
 * Turns one page of the user's collected cars into an Info. Info holds the paging counters from
 * the "list" object and one Data per entry of list.data, in server order. Like the other parsers,
 * it stores "message" in TOAST and builds a result only when "code" equals Conn.CODE; otherwise it
 * returns null.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(value = "my/getCollectCarList")
public class GetcollectcarlistPost extends BasePostAsy<GetcollectcarlistPost.Info> {


    public GetcollectcarlistPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Page number kept as a String, like the other request values; parser does not read it.
     */
    public String page;
    public String user_id;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Info info = new Info();
            JSONObject list = jsonObject.optJSONObject("list");
            // The paging counters are copied as sent and never computed here. For example, with
            // total 23 and per_page 10, last_page is whatever the server reports.
            info.per_page = list.optInt("per_page");
            info.total = list.optInt("total");
            info.current_page = list.optInt("current_page");
            info.last_page = list.optInt("last_page");
            List<Data> dataList = new ArrayList<>();
            JSONArray data = list.optJSONArray("data");
            JSONObject jsonObject1;
            Data data1;
            // Entries are appended in array order, so dataList matches the server's ordering.
            for (int i = 0; i < data.length(); i++) {
                jsonObject1 = data.optJSONObject(i);
                data1 = new Data();
                data1.sell_title = jsonObject1.optString("sell_title");
                data1.thumb = jsonObject1.optString("thumb");
                data1.mileage = jsonObject1.optString("mileage");
                data1.car_res_time = jsonObject1.optString("car_res_time");
                data1.price = jsonObject1.optString("price");
                data1.id = jsonObject1.optInt("id");
                // id and car_id are read as two separate ints, and each is 0 when its key is
                // missing.
                data1.car_id = jsonObject1.optInt("car_id");
                dataList.add(data1);
            }
            info.dataList = dataList;
            return info;
        }
        return null;
    }

    public class Info {
        public List<Data> dataList;
        public int per_page;
        public int total;
        public int current_page;
        public int last_page;

    }

    /**
     * Static, so a Data can be created without an outer GetcollectcarlistPost, unlike Info.
     */
    public static class Data {
        public int id;
        public String sell_title;
        public String thumb;
        public String mileage;
        public String car_res_time;
        public String price;
        public int car_id;
    }
}
