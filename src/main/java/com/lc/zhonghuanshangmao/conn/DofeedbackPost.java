/*
 * Request bound to DOFEEDBACK carrying type_title, content and mobile for a user; the parser puts
 * "message" in TOAST and returns "code" as an int.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOFEEDBACK)
public class DofeedbackPost extends BasePostAsy {
    public DofeedbackPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String type_title;
    public String content;
    public String mobile;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
