/*
 * Turns a "data" array into a list of Info pairs, each holding a two_id and a title, in server
 * order. parser stores "message" in TOAST. It returns null unless "code" equals Conn.CODE.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二级列表
 */
@HttpInlet(value = "used_car/getTwoTypeList")
public class GettwotypelistPost extends BasePostAsy<List<GettwotypelistPost.Info>> {

    public GettwotypelistPost(AsyCallBack<List<Info>> back) {
        super(back);
    }

    /**
     * Set by the caller; parser does not read it.
     */
    public String parent_id;

    @Override
    protected List<Info> parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            List<Info> infoList = new ArrayList<>();
            JSONArray data = jsonObject.optJSONArray("data");
            Info info;
            JSONObject item;
            for (int i = 0; i < data.length(); i++) {
                item = data.optJSONObject(i);
                info = new Info();
                // two_id defaults to 0 and title to "" when their keys are missing.
                info.two_id = item.optInt("two_id");
                info.title = item.optString("title");
                infoList.add(info);
            }
            return infoList;
        }
        return null;
    }

    /**
     * Static, so instances need no outer GettwotypelistPost.
     */
    public static class Info {
        public int two_id;
        public String title;
    }
}
