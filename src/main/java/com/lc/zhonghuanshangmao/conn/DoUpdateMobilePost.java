/*
 * Request bound to DOUPDATEMOBILE carrying user_id, sms_code, pass and the new mobile; the parser
 * saves "message" to TOAST and returns "code" as an int, 0 when missing.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOUPDATEMOBILE)
public class DoUpdateMobilePost extends BasePostAsy {
    public DoUpdateMobilePost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String sms_code;
    public String pass;
    public String mobile;

    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
