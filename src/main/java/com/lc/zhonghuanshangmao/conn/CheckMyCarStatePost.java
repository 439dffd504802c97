/*
 * Asks the server for the state of the user's car and hands back only the car_state string.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * Returns the user's car_state as text ("0".."3") on code 200, null otherwise.
 */
@HttpInlet(Conn.CHECKMYCARSTATE)
public class CheckMyCarStatePost extends BasePostAsy {
    public CheckMyCarStatePost(AsyCallBack back) {
        super(back);
    }

    public String user_id;

    @Override
    protected Object parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") == Conn.CODE) {
            // optString gives an empty string when data has no car_state, so a 200 reply never
            // yields null here.
            return o.optJSONObject("data").optString("car_state");
        }
        return null;
    }
}
