/*
 * Parses owner_service/index into an Info holding one advertise entry and a paged list of items,
 * the same shape IndexPost builds but without banners or web_mobile. The message goes to TOAST
 * first. The result is null unless code equals Conn.CODE, and on success every value comes from
 * the "data" object.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("owner_service/index")
public class OwnerServicePost extends BasePostAsy<OwnerServicePost.Info> {


    public String user_id;

    public OwnerServicePost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    public String page ;
    @Override
    protected Info parser(JSONObject t) {

        String message = t.optString("message");
        TOAST=message;
        Info bean=null;

        if (t.optInt("code")==Conn.CODE){
            bean=new Info();
            JSONObject data = t.optJSONObject("data");
            Advertise advertisebean = new Advertise();
            JSONObject advertise = data.optJSONObject("advertise");
            // As in IndexPost, type and jump_id stay strings here.
            advertisebean.img_url=advertise.optString("img_url");
            advertisebean.type=advertise.optString("type");
            advertisebean.jump_id=advertise.optString("jump_id");
            advertisebean.status=advertise.optString("status");
            advertisebean.res_status=advertise.optString("res_status");
            advertisebean.dealer_title=advertise.optString("dealer_title");
            advertisebean.car_information_title=advertise.optString("car_information_title");
            bean.advertise=advertisebean;

            ListBean listBean =new ListBean();
            JSONObject listjob = data.optJSONObject("list");
            // Paging values are copied without checks; a missing key gives 0, so an absent
            // "last_page" reads as 0.
            listBean.current_page=listjob.optInt("current_page");
            listBean.total=listjob.optInt("total");
            listBean.per_page=listjob.optInt("per_page");
            listBean.last_page=listjob.optInt("last_page");
            List<Data> list = new ArrayList<>();
            JSONArray datajar = listjob.optJSONArray("data");
            // Each JSON element becomes one Data in server order, so an empty array gives an empty
            // list rather than null.
            for (int i=0;i<datajar.length();i++){
                Data datadata =new Data();
                JSONObject datajob = datajar.optJSONObject(i);
                datadata.create_time=datajob.optString("create_time");
                datadata.id=datajob.optInt("id");
                datadata.title=datajob.optString("title");
                datadata.thumb=datajob.optString("thumb");
                datadata.label=datajob.optString("label");
                list.add(datadata);
            }
            listBean.list=list;
            bean.listBean=listBean;
        }

        return bean;
    }

    /**
     * Inner class, created only inside parser; listBean and advertise stay null if the code check
     * fails, since then no Info exists.
     */
    public class  Info{

        public Advertise advertise;
        public ListBean listBean;
    }

    public class  Advertise{
        public String img_url;
        public String type;
        public String jump_id;
        public String status;
        public String res_status;
        public String dealer_title;
        public String car_information_title;
    }

    public class ListBean{
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<Data> list;
    }

    /**
     * Adds nothing; create_time, id, title, thumb and label are inherited from IndexPost.Data.
     */
    public class Data extends IndexPost.Data {
    }
}
