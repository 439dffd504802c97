/*
 * Parses new_car/index into an Info with advertisement images and group-purchase entries. Unlike
 * IndexPost, both arrays are read from the top-level object, not from a "data" object. bean is
 * created up front and replaced by null when code is not Conn.CODE, so the callback gets null on
 * failure and an Info with both lists set on success.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新车首页数据
 */
@HttpInlet("new_car/index")
public class NewCarPost extends BasePostAsy<NewCarPost.Info> {


    public String user_id;

    public NewCarPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }


    public String page;
    @Override
    protected Info parser(JSONObject t) {

        String message = t.optString("message");
        TOAST=message;

        Info bean = new Info();
        if (t.optInt("code")==Conn.CODE){
            List<Picarr> list =new ArrayList<>();
            // Each element contributes only its img_url; any other keys in the entry are ignored.
            JSONArray adverise_list = t.optJSONArray("adverise_list");
            for (int i = 0; i < adverise_list.length(); i++) {
                JSONObject jsonObject = adverise_list.optJSONObject(i);
                Picarr adverisebean = new Picarr();
                adverisebean.img_url = jsonObject.optString("img_url");
                list.add(adverisebean);
            }
            bean.list = list;
            List<GroupPurchase> GroupPurchaseList =new ArrayList<>();
            JSONArray group_purchase_list = t.optJSONArray("group_purchase_list");
            // Group purchases keep the server's order. Missing numeric keys become 0, so an entry
            // without "count" reports count 0.
            for (int i =0;i<group_purchase_list.length();i++){
                JSONObject jsonObject = group_purchase_list.optJSONObject(i);
                GroupPurchase  purchasebean =new GroupPurchase();
                purchasebean.id=jsonObject.optInt("id");
                purchasebean.dealer_id=jsonObject.optInt("dealer_id");
                purchasebean.count=jsonObject.optInt("count");
                purchasebean.status=jsonObject.optInt("status");
                purchasebean.title=jsonObject.optString("title");
                purchasebean.thumb=jsonObject.optString("thumb");
                // Start and end times stay raw strings; nothing here parses or compares them.
                purchasebean.end_time=jsonObject.optString("end_time");
                purchasebean.start_time=jsonObject.optString("start_time");
                // res_status is kept as a string even though status is read as an int.
                purchasebean.res_status=jsonObject.optString("res_status");
                GroupPurchaseList.add(purchasebean);
            }
            bean.GroupPurchaseList=GroupPurchaseList;
        }else {
            bean=null;
        }

        return bean;
    }



    public class Info {
        /**
         * Filled from adverise_list; the field name differs from the JSON key.
         */
        public List<Picarr> list;
        public List<GroupPurchase> GroupPurchaseList;
    }

    public class Picarr{
        public String img_url;
    }

    public class GroupPurchase{
        public int id;
        public int dealer_id;
        public int count;
        public int status;
        public String title;
        public String thumb;
        public String end_time;
        public String start_time;
        public String res_status;
    }
}
