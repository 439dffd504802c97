/*
 * Posts a user's car type and vehicle license to my/saveCarInfo. The callback receives the
 * response's integer code, and the server message is kept in TOAST.
 */
package com.lc.zhonghuanshangmao.activity;

import com.lc.zhonghuanshangmao.conn.BasePostAsy;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("my/saveCarInfo")
public class SavecarinfoPost extends BasePostAsy {
    public String user_id;
    public String car_type;
    public String vehicle_license;

    @Override
    protected Object parser(JSONObject object) {
        // optString yields an empty message when "message" is absent.
        TOAST = object.optString("message");
        // The result is the raw code. It is 0 when "code" is missing.
        return object.optInt("code");
    }

    public SavecarinfoPost(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

}
