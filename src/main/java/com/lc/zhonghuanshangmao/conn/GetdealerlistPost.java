/*
 * Turns a flat "data" array into a list of Info, one per entry and in server order. Non-success
 * codes yield null, with the message kept in TOAST. Info is public and static, so GetwashlistPost
 * (which extends this class and overrides parser) and GetsearchlistPost.Info (which extends Info)
 * reuse it.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页获取经销商列表
 */
@HttpInlet(value = "index/getBeautyList")
public class GetdealerlistPost extends BasePostAsy<List<GetdealerlistPost.Info>> {

    public GetdealerlistPost(AsyCallBack<List<Info>> back) {
        super(back);
    }

    /**
     * Request values set by the caller; parser reads none of them.
     */
    public String type;
    public String latitude;
    public String longitude;

    @Override
    protected List<Info> parser(JSONObject object) {
        TOAST = object.optString("message");
        if (Conn.CODE == object.optInt("code")) {
            List<Info> list = new ArrayList<>();
            JSONArray data = object.optJSONArray("data");
            JSONObject jsonObject;
            Info info;
            for (int i = 0; i < data.length(); i++) {
                info = new Info();
                jsonObject = data.optJSONObject(i);
                info.address = jsonObject.optString("address");
                info.name = jsonObject.optString("name");
                info.avatar = jsonObject.optString("avatar");
                // The coordinates stay strings as sent, while distance is read as an int. A
                // fractional distance such as 1.8 therefore becomes 1 through optInt truncation,
                // and a missing one becomes 0.
                info.longitude = jsonObject.optString("longitude");
                info.latitude = jsonObject.optString("latitude");
                info.id = jsonObject.optInt("id");
                info.distance = jsonObject.optInt("distance");
                // sale_num and appointment_num default to 0 when absent.
                info.sale_num = jsonObject.optInt("sale_num");
                info.appointment_num = jsonObject.optInt("appointment_num");
                list.add(info);
            }
            return list;
        }
        return null;
    }

    /**
     * Static, so other classes can create it with new GetdealerlistPost.Info() without an outer
     * instance.
     */
    public static class Info {
        public String address;
        public String name;
        public String avatar;
        public String longitude;
        public String latitude;
        public int id;
        public int distance;
        public int sale_num;
        public int appointment_num;

    }
}
