/*
 * Request bound to the DELCOLLECT route with public fields as its inputs; the parser stores the
 * server "message" in TOAST and returns "code" as an int.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DELCOLLECT)
public class DelcollectPost extends BasePostAsy {
    public DelcollectPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String car_id;
    public String dealer_id;
    public String type;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
