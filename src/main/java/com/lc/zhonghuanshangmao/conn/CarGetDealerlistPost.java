/*
 * Searches new-car dealers by keyword, one page at a time, and returns each dealer's id, avatar,
 * name and brand. Only the rows are parsed and no page counts are read, so the result gives the
 * caller no last-page value.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 经销商列表: new-car dealers whose name or brand holds keyword. Returns null unless code is 200.
 */
@HttpInlet(Conn.GETDEALERLIST)
public class CarGetDealerlistPost extends BasePostAsy<CarGetDealerlistPost.Info> {
    public CarGetDealerlistPost(AsyCallBack<Info> back) {
        super(back);
    }

    public String keyword;
    public String page;

    @Override
    protected Info parser(JSONObject o) {
        TOAST = o.optString("message");
        if (o.optInt("code") != Conn.CODE) {
            return null;
        }
        Info info = new Info();
        info.list = new ArrayList<>();
        // Rows lie two levels down, in the data array of the data object; a missing level makes
        // the parse throw and the request end in onFail.
        JSONArray rows = o.optJSONObject("data").optJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            Data item = new Data();
            item.id = row.optInt("id");
            item.avatar = row.optString("avatar");
            item.name = row.optString("name");
            item.brand = row.optString("brand");
            info.list.add(item);
        }
        return info;
    }

    public class Info {
        public List<Data> list;
    }

    public class Data {
        public int id;
        public String avatar;
        public String name;
        public String brand;
    }
}
