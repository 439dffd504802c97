/*
 * Parses the auth/register response into an Info carrying the new account's id and mobile. It
 * returns null when code is not Conn.CODE, after copying the message into TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("auth/register")
public class RegisterPost extends BasePostAsy<RegisterPost.Info> {


    public String mobile;
    public String pass;
    public String sms_code;

    /**
     * The raw AsyCallBack parameter lets a callback of any type argument compile here.
     */
    public RegisterPost(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        Info info=null;
        if (t.optInt("code")==Conn.CODE){
            info=new Info();
            JSONObject data = t.optJSONObject("data");
            // optString converts a numeric id, so 42 in the JSON arrives as "42", unlike
            // LoginPost's int id.
            info.id=data.optString("id");
            info.mobile=data.optString("mobile");
        }
        return info;
    }

    public class Info {
      public String id;
      public String mobile;
    }
}
