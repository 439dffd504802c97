/*
 * Request bound to DOAPPOINTMENTINSPECTION whose fields carry the booking details, with month, day
 * and time_range kept as separate strings; the parser keeps "message" in TOAST and returns the int
 * "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOAPPOINTMENTINSPECTION)
public class DoAppintmentInspectionPost extends BasePostAsy {
    public DoAppintmentInspectionPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String name;
    public String mobile;
    public String month;
    public String day;
    public String time_range;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
