package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Whether the user may sign in today (code 200). Always returns an Info carrying the code; the
 * other values are read only on 200.
 */
@HttpInlet(Conn.CHECKSIGN)
public class ChecksignPost extends BasePostAsy<ChecksignPost.Info> {
    public ChecksignPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        Info info = new Info();
        info.code = o.optInt("code");
        if (info.code == Conn.CODE) {
            JSONObject data = o.optJSONObject("data");
            info.member_grade = data.optInt("member_grade");
            info.num = data.optInt("num");
            info.sign_rule = data.optString("sign_rule");
        }
        return info;
    }

    public class Info {
        public int code;
        public int member_grade;
        public int num;
        public String sign_rule;
    }
}
