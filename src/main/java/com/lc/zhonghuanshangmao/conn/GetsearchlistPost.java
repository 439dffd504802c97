/*
 * Turns search results from a flat "data" array into a list of Info, copying the same fields in
 * the same way as GetdealerlistPost. Each entry becomes one Info in server order. Non-success
 * codes return null, with the message kept in TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//搜索列表
@HttpInlet(value = "useing_car/getSearchList")
public class GetsearchlistPost extends BasePostAsy<List<GetsearchlistPost.Info>> {

    public GetsearchlistPost(AsyCallBack<List<Info>> back) {
        super(back);
    }

    /**
     * Search inputs set by the caller; parser reads none of them.
     */
    public String keyword;
    public String type;
    public String longitude;
    public String latitude;
    public String project_id;

    @Override
    protected List<Info> parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            JSONArray data = jsonObject.optJSONArray("data");
            List<Info> list = new ArrayList<>();
            JSONObject jsonObject1;
            Info info;
            for (int i = 0; i < data.length(); i++) {
                jsonObject1 = data.optJSONObject(i);
                info=new Info();
              info.address=  jsonObject1.optString("address");
              info.name= jsonObject1.optString("name");
              info.avatar=  jsonObject1.optString("avatar");
              info.longitude= jsonObject1.optString("longitude");
              info.latitude= jsonObject1.optString("latitude");
              info.sale_num= jsonObject1.optInt("sale_num");
                info.id=  jsonObject1.optInt("id");
             info.appointment_num=  jsonObject1.optInt("appointment_num");
             // distance goes through optInt, so fractional values are truncated and a missing
             // value becomes 0.
             info.distance=  jsonObject1.optInt("distance");
                list.add(info);
            }
            return list;
        }
        return null;
    }

    /**
     * Adds no fields and only reuses the dealer entry's fields. Because Java generics are
     * invariant, a List of this Info cannot be passed where a List of GetdealerlistPost.Info is
     * expected, even though each element can.
     */
    public class Info extends GetdealerlistPost.Info {
    }
}
