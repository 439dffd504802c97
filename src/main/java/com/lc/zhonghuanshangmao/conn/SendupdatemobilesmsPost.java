/*
 * Declares the set/sendUpdateMobileSMS request with its mobile and user_id fields, and parses the
 * JSON reply into an Info.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("set/sendUpdateMobileSMS")
public class SendupdatemobilesmsPost extends BasePostAsy<SendupdatemobilesmsPost.Info> {

    public String mobile;
    public String user_id;//	string	不是	用户id

    public SendupdatemobilesmsPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        // The message is stored in TOAST before the code check, so it is kept for both success and
        // failure replies.
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == Conn.CODE) {
            Info info = new Info();
            info.v_code = jsonObject.optString("v_code");//	String	验证码
            info.code = jsonObject.optInt("code");//200
            return info;
        } else {
            Info info = new Info();
            info.code = jsonObject.optInt("code");
            return info;
        }
    }

    public class Info {
        public String v_code;//	String	验证码
        public int code;
    }
}
