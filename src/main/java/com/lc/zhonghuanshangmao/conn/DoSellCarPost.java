/*
 * Request bound to DOSELLCAR that carries only user_id and mobile; the parser puts "message" into
 * TOAST and returns the int "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOSELLCAR)
public class DoSellCarPost extends BasePostAsy {
    public DoSellCarPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String mobile;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
