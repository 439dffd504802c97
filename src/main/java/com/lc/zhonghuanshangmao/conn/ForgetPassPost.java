/*
 * Request bound to FORGETPASS that carries just mobile and the new pass; its parser keeps
 * "message" in TOAST and returns the int "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.FORGETPASS)
public class ForgetPassPost extends BasePostAsy {
    public ForgetPassPost(AsyCallBack back) {
        super(back);
    }
    public String mobile;
    public String pass;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
