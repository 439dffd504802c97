/*
 * Request bound to GETGOODAPPRAISE that sends a page value and parses one page of reviews. When
 * "code" is 200, the parser reads the paging totals from the "data" object, then walks that
 * object's own inner "data" array, building one Data per review with its image URLs gathered into
 * a string list. The result is null for any other code, and "message" always lands in TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HttpInlet(Conn.GETGOODAPPRAISE)
public class GetGoodappraisePost extends BasePostAsy<GetGoodappraisePost.Info> {
    public GetGoodappraisePost(AsyCallBack<Info> back) {
        super(back);
    }
    public String page;
    @Override
    protected Info parser(JSONObject o) {
        TOAST=o.optString("message");
        Info info=null;
        if(o.optInt("code")== Conn.CODE){
            info=new Info();
            // Two levels share the key "data": the outer one is this paging object and the inner
            // one read below is the review array.
            JSONObject jsonObject=o.optJSONObject("data");
            // Paging counters come straight from the server; for example, total 23 with per_page
            // 10 gives last_page 3, and current_page tells the caller which of those pages this
            // list holds.
            info.total=jsonObject.optInt("total");
            info.per_page=jsonObject.optInt("per_page");
            info.current_page=jsonObject.optInt("current_page");
            info.last_page=jsonObject.optInt("last_page");
            List<Data> list=new ArrayList<>();
            JSONArray array=jsonObject.optJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject jsonObject1=array.optJSONObject(i);
                Data data=new Data();
                data.avatar=jsonObject1.optString("avatar");
                data.id=jsonObject1.optInt("id");
                data.create_time=jsonObject1.optString("create_time");
                data.score=jsonObject1.optInt("score");
                data.state=jsonObject1.optInt("state");
                data.brand=jsonObject1.optString("brand");
                data.user_name=jsonObject1.optString("user_name");
                data.user_mobile=jsonObject1.optString("user_mobile");
                data.content=jsonObject1.optString("content");
                data.revert=jsonObject1.optString("revert");
                // A fresh list is created for every review so that no two Data objects share the
                // same picarr list.
                List<String> picarrlist=new ArrayList<>();
                JSONArray jsonArray=jsonObject1.optJSONArray("picarr");
                // picarr may be absent. In that case data.picarr is an empty list.
                if(jsonArray!=null){
                    for(int k=0;k<jsonArray.length();k++){
                        try {
                            // Each element is stored in its string form, so a number in the array
                            // becomes its decimal text; a JSONException on one element is printed
                            // and that element is skipped, while the rest are still added.
                            picarrlist.add(jsonArray.get(k).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                data.picarr=picarrlist;
                list.add(data);
            }
            info.list=list;
        }
        return info;
    }
    public class Info{
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
       public List<Data> list;
    }
    public class Data{
        public String avatar;
        public int id;
        public String create_time;
        public int score;
        public int state;
        public String brand;
        public String user_name;
        public String user_mobile;
        public String content;
        public String revert;
        public List<String> picarr;
    }
}
