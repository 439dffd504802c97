/*
 * Declares the my/signRule request with a user_id field, and parses the reply into an Info holding
 * the code and, on success, the web text.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("my/signRule")
public class SignRulePost extends BasePostAsy<SignRulePost.Info> {
    public String user_id;

    public SignRulePost(AsyCallBack back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        // Both branches return an Info with code set; web is read only when code equals Conn.CODE
        // and stays null otherwise.
        if (jsonObject.optInt("code") == Conn.CODE) {
            Info info=new Info();
            info.code=jsonObject.optInt("code");
            info.web=jsonObject.optString("web");
            return info;
        }else {
            Info info=new Info();
            info.code=jsonObject.optInt("code");
            return info;
        }
    }

    public class Info {
        public int code;
        public String web;// String 签到规则
    }
}
