/*
 * Request bound to DOUSEDCAR with the buyer's name, mobile, pay_type and used_car_id; its parser
 * stores "message" in TOAST and returns the numeric "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOUSEDCAR)
public class DoUsedCarPost extends BasePostAsy {
    public DoUsedCarPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String used_car_id;
    public String name;
    public String mobile;
    public String pay_type;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
