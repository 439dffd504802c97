/*
 * Request bound to GETFEEDBACKTYPE that, when "code" is 200, returns an Info with the top-level
 * "web_mobile" and a Feed list built from "data"; otherwise it returns null, and "message" always
 * goes into TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GETFEEDBACKTYPE)
public class GetFeedBackTypePost extends BasePostAsy<GetFeedBackTypePost.Info> {
    public GetFeedBackTypePost(AsyCallBack<Info> back) {
        super(back);
    }
    public class Info{
        public String web_mobile;
        public List<Feed> list;
    }
    public class Feed{
        public String title;
        public int id;
    }
    public String user_id;
    @Override
    protected Info parser(JSONObject o) {
        TOAST=o.optString("message");
        Info info=null;
        if(o.optInt("code")==Conn.CODE){
            info=new Info();
            info.web_mobile=o.optString("web_mobile");
            JSONArray jsonArray=o.optJSONArray("data");
            List<Feed> list=new ArrayList<>();
            // Each element becomes one Feed in array order; for example, data
            // [{"title":"App","id":2},{"title":"Service","id":5}] gives a two-item list, and an
            // empty array still yields an empty list rather than null.
            for (int i=0;i<jsonArray.length();i++){
                JSONObject o1=jsonArray.optJSONObject(i);
                Feed feed=new Feed();
                feed.title=o1.optString("title");
                feed.id=o1.optInt("id");
                list.add(feed);
            }
            info.list=list;
        }
        return info;
    }
}
