/*
 * Reuses GetdealerlistPost's result type and callback type by extending it. It overrides parser
 * with the same field mapping under its own @HttpInlet path, and it inherits the public type,
 * latitude and longitude fields. Non-success codes yield null, with the message in TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页洗车列表
 */
@HttpInlet(value = "index/getWashList")
public class GetwashlistPost extends GetdealerlistPost {


    /**
     * The callback is typed on the base list element, so the same handler type serves both the
     * dealer list and this list.
     */
    public GetwashlistPost(AsyCallBack<List<GetdealerlistPost.Info>> back) {
        super(back);
    }

    @Override
    protected List<GetdealerlistPost.Info> parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            List<GetdealerlistPost.Info> list = new ArrayList<>();
            JSONArray data = jsonObject.optJSONArray("data");
            GetdealerlistPost.Info info;
            JSONObject jsonObject1;
            for (int i = 0; i < data.length(); i++) {
                // Builds the base GetdealerlistPost.Info directly, so these results can be mixed
                // with dealer list entries.
                info = new GetdealerlistPost.Info();
                jsonObject1 = data.optJSONObject(i);
                info.address = jsonObject1.optString("address");
                info.name = jsonObject1.optString("name");
                info.avatar = jsonObject1.optString("avatar");
                info.longitude = jsonObject1.optString("longitude");
                info.latitude = jsonObject1.optString("latitude");
                info.id = jsonObject1.optInt("id");
                // Read through optInt, so a fractional distance is truncated and a missing one
                // becomes 0.
                info.distance = jsonObject1.optInt("distance");
                info.sale_num = jsonObject1.optInt("sale_num");
                info.appointment_num = jsonObject1.optInt("appointment_num");
                list.add(info);
            }
            return list;
        }
        return null;
    }
}
