/*
 * Requests one page of past group purchases for a user and parses the reply into an Info. The Info
 * holds the banner image URLs plus the page numbers and rows of the group-purchase list. Only
 * parser is defined here. Sending, threading and callback delivery come from BasePostAsy, which
 * posts page and user_id when they are set.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 往期活动回顾: the banner pictures and a page of past group purchases. Returns null unless code is
 * 200.
 */
@HttpInlet(Conn.BEFOREGROUPLIST)
public class BeforegrouplistPost extends BasePostAsy<BeforegrouplistPost.Info> {
    public BeforegrouplistPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String page;
    public String user_id;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        // Conn.CODE is the success code; any other code yields null, so the caller's onFail gets
        // the message set just above.
        if (o.optInt("code") != Conn.CODE) {
            return null;
        }
        Info info = new Info();
        info.adverise_list = new ArrayList<>();
        // A reply without adverise_list or group_purchase_list makes the opt call return null and
        // the loop throw; execute catches that and reports FAIL through onFail.
        JSONArray adverise = o.optJSONArray("adverise_list");
        for (int i = 0; i < adverise.length(); i++) {
            // Only img_url is kept from each banner entry.
            info.adverise_list.add(adverise.optJSONObject(i).optString("img_url"));
        }
        JSONObject groups = o.optJSONObject("group_purchase_list");
        info.group_purchase_list = new GroupPurchaseList();
        info.group_purchase_list.current_page = groups.optInt("current_page");
        info.group_purchase_list.last_page = groups.optInt("last_page");
        info.group_purchase_list.list = new ArrayList<>();
        JSONArray rows = groups.optJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Data item = new Data();
            item.id = row.optInt("id");
            item.status = row.optInt("status");
            item.title = row.optString("title");
            item.thumb = row.optString("thumb");
            item.count = row.optInt("count");
            item.start_time = row.optString("start_time");
            item.end_time = row.optString("end_time");
            info.group_purchase_list.list.add(item);
        }
        return info;
    }

    public class Info {
        public List<String> adverise_list;
        public GroupPurchaseList group_purchase_list;
    }

    public class GroupPurchaseList {
        public int current_page;
        public int last_page;
        public List<Data> list;
    }

    public class Data {
        public int id;
        public int status;
        public String title;
        public String thumb;
        public int count;
        public String start_time;
        public String end_time;
    }
}
