/*
 * Handles my/saveCarInfo by copying the server message into TOAST and returning the response code
 * as an Integer instead of parsed data. Callers check success by comparing that value with
 * Conn.CODE.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("my/saveCarInfo")
public class SavecarinfoPost extends BasePostAsy {

    public String car_type;
    public String vehicle_license;
    public String user_id;

    @Override
    protected Object parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        return t.optInt("code");
    }

    public SavecarinfoPost(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }
}
