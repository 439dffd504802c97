/*
 * Request bound to DOCOLLECT with the same ids as DelcollectPost plus dealer_status; its parser
 * saves "message" to TOAST and returns the int "code".
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOCOLLECT)
public class DocollectPost extends BasePostAsy {
    public DocollectPost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String car_id;
    public String dealer_id;
    public String dealer_status;
    public String type;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
