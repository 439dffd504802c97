/*
 * Parses used_car/sellIndex into an Info holding a contact phone and an advertise image URL, both
 * read from the top-level object. The result is null unless code equals Conn.CODE.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet("used_car/sellIndex")
public class SellindexPost extends BasePostAsy<SellindexPost.Info> {

    public String aa;

    public SellindexPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        Info info=null;
        if (t.optInt("code")==Conn.CODE){
            info=new Info();
            // Unlike IndexPost, web_mobile is only kept in the returned Info and is not written to
            // preferences.
            info.web_mobile=t.optString("web_mobile");

            Advertise advertisebean =new Advertise();
            JSONObject advertise = t.optJSONObject("advertise");
            // Only img_url is taken from the advertise object; other keys are ignored.
            advertisebean.img_url=advertise.optString("img_url");

            info.advertise=advertisebean;
        }
        return info;
    }

    public class Info{
        public String web_mobile;
        public Advertise advertise;
    }
    public class Advertise{

        public String img_url;
    }

}
