/*
 * Declares the my/updateSex request with user_id and sex fields; on success parser returns the
 * boxed reply code, otherwise null.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("my/updateSex")
public class UpdateSexPost extends BasePostAsy {
    public String user_id;
    public String sex;

    public UpdateSexPost(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == Conn.CODE) {
            return jsonObject.optInt("code");
        }else {
            // No code comes back on failure; the reply message remains in TOAST.
            return null;
        }
    }
}
