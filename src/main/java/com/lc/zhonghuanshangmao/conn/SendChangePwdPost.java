/*
 * Parses the response to a change-password SMS request. Unlike most parsers here, it always
 * returns an Info, so the caller reads info.code to tell success from failure. v_code is filled
 * only on success and stays null otherwise.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 
 * 发送修改密码的短信
 *
 */
@HttpInlet("set/sendChangePasswordSMS")
public class SendChangePwdPost extends BasePostAsy<SendChangePwdPost.Info> {

    public String mobile;
    public String user_id;

    public SendChangePwdPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");

        TOAST=message;
        Info info=null;
        if (t.optInt("code")==Conn.CODE){
            info=new Info();

            info.v_code=t.optString("v_code");
            info.code=t.optInt("code");
        }else {
            info=new Info();
            // On failure only code is set, so info.code carries the server's code while v_code
            // remains null.
            info.code=t.optInt("code");
        }

        return info;
    }

    public class Info {
        public String v_code;
        public int code;
    }
}
