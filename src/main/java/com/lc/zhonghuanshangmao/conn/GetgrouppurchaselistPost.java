/*
 * Turns one page of group purchases into an Info: the paging counters from "group_purchase_list"
 * and one Data per entry of its "data" array, in server order. The message goes to TOAST first. A
 * result is built only when "code" equals Conn.CODE; otherwise parser returns null.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取团购列表
 */
@HttpInlet(value = "new_car/getGroupPurchaseList")
public class GetgrouppurchaselistPost extends BasePostAsy<GetgrouppurchaselistPost.Info> {


    public GetgrouppurchaselistPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Request values set by the caller; parser does not read them.
     */
    public String user_id;
    public String page;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Info info = new Info();

            JSONObject list = jsonObject.optJSONObject("group_purchase_list");
            // The counters are copied as sent and not derived from the list length.
            info.total = list.optInt("total");
            info.per_page = list.optInt("per_page");
            info.current_page = list.optInt("current_page");
            info.last_page = list.optInt("last_page");
            List<Data> list1 = new ArrayList<>();
            JSONObject item;
            JSONArray data = list.optJSONArray("data");
            Data item1;
            // Each array element becomes one Data, appended in order.
            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                item1 = new Data();
                item1.count = item.optInt("count");
                item1.end_time = item.optString("end_time");
                item1.id = item.optInt("id");
                item1.start_time = item.optString("start_time");
                // status is read as an int while res_status stays a String; both are copied as
                // sent.
                item1.status = item.optInt("status");
                // dealer_id is read as an int here. A non-numeric value or a missing key gives 0.
                item1.dealer_id = item.optInt("dealer_id");
                item1.thumb = item.optString("thumb");
                item1.title = item.optString("title");
                item1.res_status = item.optString("res_status");
                list1.add(item1);
            }
            info.list = list1;

            return info;

        }
        return null;
    }

    public class Info {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<Data> list;
    }

    /**
     * One list entry. Its id and dealer_id are ints, unlike the String dealer_id in
     * GetgroupdeatilPost.Info.
     */
    public class Data {
        public int count;
        public String end_time;
        public int id;
        public String start_time;
        public int status;
        public int dealer_id;
        public String thumb;
        public String title;
        public String res_status;
    }
}
