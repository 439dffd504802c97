/*
 * Request bound to GETCARTYPE that turns the response "data" array into a list of Info with id and
 * title, returning null unless "code" is 200.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet(Conn.GETCARTYPE)
public class GetCarTypePost extends BasePostAsy<List<GetCarTypePost.Info>> {
    public GetCarTypePost(AsyCallBack<List<Info>> back) {
        super(back);
    }
    public String user_id;
    @Override
    protected List<Info> parser(JSONObject o) {
        TOAST=o.optString("message");
        List<Info> list=null;
        if(o.optInt("code")==Conn.CODE){
            list=new ArrayList<>();
            JSONArray jsonArray=o.optJSONArray("data");
            // Each array element becomes one Info in order; for example, data
            // [{"id":3,"title":"SUV"}] gives a one-item list with id 3 and title "SUV", and optInt
            // turns a missing id into 0.
            for (int i=0;i<jsonArray.length();i++){
                Info info=new Info();
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                info.id=jsonObject.optInt("id");
                info.title=jsonObject.optString("title");
                list.add(info);
            }
        }
        return list;
    }
    public static class Info{
        public int id;
        public String title;
        public String letter;
    }
}
