package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * The user's finished appointment awaiting a review. Returns null unless code is 200, which the
 * server answers only when there is one.
 */
@HttpInlet(Conn.CHECKORDER)
public class CheckorderPost extends BasePostAsy<CheckorderPost.Info> {
    public CheckorderPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") == Conn.CODE) {
            JSONObject data = o.optJSONObject("data");
            Info info = new Info();
            info.appointment_id = data.optInt("appointment_id");
            info.dealer_id = data.optInt("dealer_id");
            return info;
        }
        return null;
    }

    public class Info {
        public int appointment_id;
        public int dealer_id;
    }
}
