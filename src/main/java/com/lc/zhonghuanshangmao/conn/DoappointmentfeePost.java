/*
 * Request with the same fields and parsing as DoappointmentPost but bound to the owner_service
 * DOAPPOINTMENTFEE route; the parser stores "message" in TOAST and returns the int "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOAPPOINTMENTFEE)
public class DoappointmentfeePost extends BasePostAsy {
    public DoappointmentfeePost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String dealer_id;
    public String project_id;
    public String project_title;
    public String name;
    public String mobile;
    public String car_type;
    public String appointment_time;
    public String remark;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
