/*
 * Request bound to DOSIGN whose parser always returns a non-null Info, stores "message" in TOAST,
 * and reads "num" only when "code" is 200.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.DOSIGN)
public class DoSignPost extends BasePostAsy<DoSignPost.Info> {
    public DoSignPost(AsyCallBack<Info> back) {
        super(back);
    }
    public String user_id;
    @Override
    protected Info parser(JSONObject o) {
        TOAST=o.optString("message");
        Info info=null;
        if(o.optInt("code")==Conn.CODE){
             info=new Info();
            info.code=o.optInt("code");
            info.num=o.optInt("num");
        }else {
            info=new Info();
            info.code=o.optInt("code");
        }
        return info;
    }
    public class Info{
        public int code;
        public int num;
    }
}
