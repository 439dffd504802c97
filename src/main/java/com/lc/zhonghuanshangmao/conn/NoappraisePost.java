/*
 * Handles the index/noAppraise request by copying the message into TOAST and returning the
 * response code itself, boxed as an Integer. The callback therefore gets an Object to compare with
 * Conn.CODE, not parsed data.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("index/noAppraise")
public class NoappraisePost extends BasePostAsy {

    public String appointment_id;


    public NoappraisePost(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Object parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        return t.optInt("code");
    }

}
