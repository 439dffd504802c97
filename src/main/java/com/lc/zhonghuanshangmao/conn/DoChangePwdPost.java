/*
 * Request bound to DOCHANGEPASSWORD that carries the SMS code, new pass, user and mobile; its
 * parser saves "message" to TOAST and returns "code", which is 0 if absent.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOCHANGEPASSWORD)
public class DoChangePwdPost extends BasePostAsy {
    public DoChangePwdPost(AsyCallBack back) {
        super(back);
    }
    public String sms_code;
    public String pass;
    public String user_id;
    public String mobile;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
