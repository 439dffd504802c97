/*
 * Request bound to GETCARINSURANCEWEB whose parser returns an Info holding "content" and
 * "web_mobile" when "code" is 200, and null otherwise, with "message" always copied into TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GETCARINSURANCEWEB)
public class GetCarInsurancewEBPost extends BasePostAsy<GetCarInsurancewEBPost.Info> {
    public GetCarInsurancewEBPost(AsyCallBack<Info> back) {
        super(back);
    }
    public String aa;
    @Override
    protected Info parser(JSONObject o) {
        TOAST=o.optString("message");
        Info info=null;
        if(o.optInt("code")== Conn.CODE){
            info=new Info();
            info.code= o.optInt("code");
            info.content= o.optString("content");
            info.web_mobile= o.optString("web_mobile");

        }
        // Null on any non-200 code, so a non-null result always has code 200 and callers must
        // null-check before reading it.
        return info;
    }
    public class Info{
        public int code;
        public String content;
        public String web_mobile;
    }
}
