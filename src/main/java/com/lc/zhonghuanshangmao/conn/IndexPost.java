/*
 * Parses the index/index home-page response into an Info holding a banner list, one advertise
 * entry and a paged list of items. parser copies the server message into the inherited TOAST field
 * and saves web_mobile through BaseApplication.BasePreferences before it checks the code, so both
 * happen even on a rejected response. Only when code equals Conn.CODE is an Info built from the
 * "data" object. Otherwise the callback receives null.
 */
package com.lc.zhonghuanshangmao.conn;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页列表
 */
@HttpInlet("index/index")
public class IndexPost extends BasePostAsy<IndexPost.Info> {

    public String user_id;

    public IndexPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public String page;

    /**
     * The org.json opt getters do not throw on a missing key. optInt falls back to 0, so a banner
     * without "jump_id" ends up with jump_id 0 rather than failing the parse.
     */
    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;

        String web_mobile = t.optString("web_mobile");
        BaseApplication.BasePreferences.saveweb_mobile(web_mobile);
        Info bean = null;
        if (t.optInt("code") == Conn.CODE) {
            bean = new Info();
            JSONObject data = t.optJSONObject("data");
            JSONArray banner = data.optJSONArray("banner");
            List<Banner> bannerList = new ArrayList<>();
            // Banners keep the server's order, one Banner per JSON element. Three elements give a
            // bannerList of size 3, which replaces the empty list Info starts with.
            for (int i = 0; i < banner.length(); i++) {
                JSONObject optJSONObject = banner.optJSONObject(i);
                Banner bannerbean = new Banner();
                bannerbean.car_information_title = optJSONObject.optString("car_information_title");
                bannerbean.dealer_title = optJSONObject.optString("dealer_title");
                bannerbean.img_url = optJSONObject.optString("img_url");
                bannerbean.id = optJSONObject.optInt("id");
                bannerbean.jump_id = optJSONObject.optInt("jump_id");
                bannerbean.type = optJSONObject.optInt("type");
                bannerList.add(bannerbean);
            }
            bean.list = bannerList;

            // Advertise reads type and jump_id as strings, while Banner reads the same keys with
            // optInt, so callers compare them differently.
            Advertise advertiseBean = new Advertise();
            JSONObject advertise = data.optJSONObject("advertise");
            advertiseBean.img_url = advertise.optString("img_url");
            advertiseBean.type = advertise.optString("type");
            advertiseBean.jump_id = advertise.optString("jump_id");
            advertiseBean.status = advertise.optString("status");
            advertiseBean.res_status = advertise.optString("res_status");
            advertiseBean.car_information_title = advertise.optString("car_information_title");
            advertiseBean.dealer_title = advertise.optString("dealer_title");
            bean.advertise = advertiseBean;

            // The paging numbers are copied as sent; nothing here checks that current_page stays
            // within last_page.
            ListBean listBean = new ListBean();
            JSONObject listjob = data.optJSONObject("list");
            listBean.total = listjob.optInt("total");
            listBean.per_page = listjob.optInt("per_page");
            listBean.current_page = listjob.optInt("current_page");
            listBean.last_page = listjob.optInt("last_page");
            List<Data> listdata = new ArrayList<>();
            JSONArray datajar = listjob.optJSONArray("data");
            for (int i = 0; i < datajar.length(); i++) {
                JSONObject datajob = datajar.optJSONObject(i);
                Data data1 = new Data();
                data1.create_time = datajob.optString("create_time");
                data1.title = datajob.optString("title");
                data1.thumb = datajob.optString("thumb");
                data1.label = datajob.optString("label");
                data1.id = datajob.optInt("id");
                listdata.add(data1);
            }
            listBean.list = listdata;

            bean.listBean = listBean;
        }
        return bean;

    }


    public static class Info {
        /**
         * Starts as an empty list, but parser always replaces it with the freshly built bannerList
         * on success.
         */
        public List<Banner> list = new ArrayList<>();
        public Advertise advertise;
        public ListBean listBean;

    }

    public static class Banner {
        public String car_information_title;
        public String dealer_title;
        public String img_url;
        public int id;
        public int jump_id;
        public int type;

    }

    /**
     * Advertise and ListBean are inner classes, so an instance needs an enclosing IndexPost, as
     * parser supplies. Banner, Data and Info are static and can be built anywhere.
     */
    public class Advertise {
        public String img_url;
        public String type;
        public String jump_id;
        public String status;
        public String res_status;
        public String car_information_title;
        public String dealer_title;

    }

    public class ListBean {
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<Data> list;

    }

    /**
     * OwnerServicePost.Data extends this class, so a field added or renamed here changes that
     * parser's result too.
     */
    public static class Data {
        public String create_time;
        public String title;
        public String thumb;
        public String label;
        public int id;

    }
}
