/*
 * Request bound to DOAPPRAISE carrying a score, content, state and picarr for an appointment; all
 * values are strings, and the parser keeps "message" in TOAST and returns "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOAPPRAISE)
public class DoappraisePost extends BasePostAsy {
    public DoappraisePost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String dealer_id;
    public String appointment_id;
    public String score;
    public String content;
    public String state;
    public String picarr;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
