package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * A review of the new-car showcase. Returns the Integer code; the caller compares it with 200.
 */
@HttpInlet(Conn.APPRAISENEWCAR)
public class AppraisenewcarPost extends BasePostAsy {
    public AppraisenewcarPost(AsyCallBack back) {
        super(back);
    }

    public String user_id;
    public String score;
    public String content;
    public String state;
    public String picarr;

    @Override
    protected Object parser(JSONObject o) {
        TOAST = o.optString("message");
        return o.optInt("code");
    }
}
