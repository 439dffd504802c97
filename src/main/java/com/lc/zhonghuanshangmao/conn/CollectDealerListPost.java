/*
 * Requests a page of the user's collected dealers and turns the JSON reply into an Info with one
 * Data per row, in the server's order. The message field is copied into TOAST before the code
 * check, so a refused request still has text to show. Any code other than 200 gives a null result.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's collected dealers; paging and rows sit inside list. Returns null unless code is 200.
 */
@HttpInlet(Conn.GETCOLLECTDEALERLIST)
public class CollectDealerListPost extends BasePostAsy<CollectDealerListPost.Info> {
    public CollectDealerListPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String page;
    public String user_id;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") != Conn.CODE) {
            return null;
        }
        Info info = new Info();
        info.dataList = new ArrayList<>();
        // Relies on a 200 reply carrying list as an object whose data is an array.
        JSONArray rows = o.optJSONObject("list").optJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Data item = new Data();
            // Missing fields become 0 or an empty string instead of failing the parse.
            item.dealer_id = row.optInt("dealer_id");
            item.dealer_status = row.optString("dealer_status");
            item.name = row.optString("name");
            item.avatar = row.optString("avatar");
            item.address = row.optString("address");
            info.dataList.add(item);
        }
        return info;
    }

    public class Info {
        public List<Data> dataList;
    }

    public class Data {
        public int dealer_id;
        public String dealer_status;
        public String name;
        public String avatar;
        public String address;
    }
}
