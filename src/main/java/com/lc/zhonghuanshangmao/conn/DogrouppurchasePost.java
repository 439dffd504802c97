/*
 * Request bound to DOGROUPPURCHASE carrying group_id, dealer_id, contact details and pay_type; the
 * parser stores "message" in TOAST and returns the numeric "code", 0 when absent.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOGROUPPURCHASE)
public class DogrouppurchasePost extends BasePostAsy {
    public DogrouppurchasePost(AsyCallBack back) {
        super(back);
    }
    public String user_id;
    public String group_id;
    public String name;
    public String mobile;
    public String dealer_id;
    public String pay_type;
    @Override
    protected Object parser(JSONObject o) {
        TOAST=o.optString("message");
        return o.optInt("code");
    }
}
