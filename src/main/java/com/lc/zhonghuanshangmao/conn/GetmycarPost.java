/*
 * Reads the user's car record from "data" into an Info with car_state, car_type and
 * vehicle_license. It returns null unless "code" equals Conn.CODE, and stores "message" in TOAST
 * either way.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(value = "my/getMyCar")
public class GetmycarPost extends BasePostAsy<GetmycarPost.Info> {


    public GetmycarPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            JSONObject data = jsonObject.optJSONObject("data");
            Info info = new Info();
            // car_state defaults to 0 when missing; the two strings default to "".
            info.car_state = data.optInt("car_state");
            info.car_type = data.optString("car_type");
            info.vehicle_license = data.optString("vehicle_license");
            return info;
        }
        return null;
    }

    public class Info {
        public int car_state;
        public String car_type;
        public String vehicle_license;
    }
}
