/*
 * Parses the forgot-password SMS response into an Info that is never null. code always holds the
 * server code, and v_code is set only when code equals Conn.CODE, staying null otherwise. TOAST
 * receives the message either way.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 忘记密码的短信
 */
@HttpInlet("auth/sendForgetPassSMS")
public class SendforgetPassSMSPost extends BasePostAsy<SendforgetPassSMSPost.Info>{

    public String mobile;

    /**
     * Takes a raw AsyCallBack, so a callback of any type argument compiles here.
     */
    public SendforgetPassSMSPost(AsyCallBack asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");

        TOAST=message;
        Info info=null;
        if (t.optInt("code")==Conn.CODE){
            info=new Info();
            info.code=t.optInt("code");
            info.v_code=t.optString("v_code");
        }else {
            info=new Info();
            info.code=t.optInt("code");
        }
        return info;
    }

    public class Info {
       public int code;
       public String v_code;
    }
}
