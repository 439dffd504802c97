/*
 * Request bound to DOAPPOINTMENT with dealer, project, contact, car_type, appointment_time and
 * remark fields; the parser keeps "message" in TOAST and returns "code" via optInt, so a missing
 * code reads as 0.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOAPPOINTMENT)
public class DoappointmentPost extends BasePostAsy {
    public DoappointmentPost(AsyCallBack back) {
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
