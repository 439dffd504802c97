/*
 * Parses the auth/login response into an Info describing the signed-in user, or null when code is
 * not Conn.CODE. TOAST receives the server message in both cases.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("auth/login")
public class LoginPost extends BasePostAsy<LoginPost.Info>{


    public String mobile;
    public String pass;

    public LoginPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        Info info =null;
        if (t.optInt("code")==Conn.CODE){
            info=new Info();
            JSONObject data = t.optJSONObject("data");
            // The id is read as an int here, whereas RegisterPost reads its id with optString.
            info.id=data.optInt("id");
            info.mobile=data.optString("mobile");
            info.car_state=data.optString("car_state");
            info.member_grade=data.optString("member_grade");
            info.car_type=data.optString("car_type");
            info.name=data.optString("name");
        }
        return info;
    }

    public class Info {
        public int id;
        public String mobile;
        public String car_state;
        public String member_grade;
        public String car_type;
        public String name;
    }
}
