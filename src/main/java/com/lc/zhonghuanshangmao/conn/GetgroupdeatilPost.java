/*
 * Turns a group-purchase detail response into an Info: text fields, a participant count and an
 * optional image list, all from the nested "data" object. parser stores "message" in TOAST. It
 * returns null unless "code" equals Conn.CODE.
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
 * 团购详情
 */
@HttpInlet(value = "new_car/getGroupDeatil")
public class GetgroupdeatilPost extends BasePostAsy<GetgroupdeatilPost.Info> {


    public GetgroupdeatilPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Set by the caller; parser does not read it.
     */
    public String group_id;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Info info = new Info();
            JSONObject data = jsonObject.optJSONObject("data");
            info.content = data.optString("content");
            // start_time and end_time are kept as the strings sent; no date parsing happens here.
            info.start_time = data.optString("start_time");
            info.title = data.optString("title");
            info.end_time = data.optString("end_time");
            // dealer_id is kept as a String here, whereas GetgrouppurchaselistPost reads the same
            // key as an int.
            info.dealer_id = data.optString("dealer_id");
            info.address = data.optString("address");
            // Defaults to 0 when count is missing.
            info.count =  data.optInt("count");
            List<String> items = new ArrayList<>();
            JSONArray picarr = data.optJSONArray("picarr");
            // If picarr is absent, info.picarr stays null. Elements whose get fails are skipped.
            if (picarr != null) {
                for (int i = 0; i < picarr.length(); i++) {
                    try {
                        items.add(picarr.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                info.picarr = items;
            }
            return info;

        }
        return null;
    }

    public class Info {
        public String content;
        public String start_time;
        public String title;
        public String end_time;
        public String dealer_id;
        public String address;
        public int count;
        public List<String> picarr;
    }

}
