/*
 * Parses the dealer detail response into one Info covering location, collect status, a phone
 * number, photos, a page of reviews, the dealer's projects and bookable time periods. Every key is
 * read from the top-level JSON object. On a code other than Conn.CODE the message still goes to
 * TOAST and the result is null. Optional arrays behave differently: a missing img_arr or
 * time_period_list leaves that Info field null, while a review without picarr gets an empty list.
 */
package com.lc.zhonghuanshangmao.conn;

import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@HttpInlet("owner_service/getDealerDeatil")
public class OwnerGetdealerdeatilPost extends BasePostAsy<OwnerGetdealerdeatilPost.Info>  implements Serializable{

    public String dealer_id;
    public String page;
    public String user_id;


    public OwnerGetdealerdeatilPost(AsyCallBack<Info> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected Info parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        Info info=null;
        if (t.optInt("code")==Conn.CODE){
            info= new Info();

                info.address = t.optString("address");
                info.latitude = t.optString("latitude");
                info.longitude = t.optString("longitude");
                // collect_status and max_begin_time are ints; a missing key yields 0.
                info.collect_status = t.optInt("collect_status");
                info.max_begin_time = t.optInt("max_begin_time");
                info.web_mobile= t.optString("web_mobile");

                JSONArray img_arrjar = t.optJSONArray("img_arr");
                List<String>img_arrlist =new ArrayList<>();
                if (img_arrjar !=null){
                    for (int i=0;i<img_arrjar.length();i++){
                        // img_arr1 starts as null, so if get throws, null is still added. The list
                        // therefore keeps one entry per JSON element: three photos always give
                        // three entries.
                        String img_arr1=null;
                        try {
                            // toString is used on each element, so a number 5 becomes "5" and a
                            // nested object becomes its JSON text.
                            img_arr1 = img_arrjar.get(i).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        img_arrlist.add(img_arr1);
                    }

                    info.img_arr = img_arrlist;
                }
                Appraise appraisebean =new Appraise();
                JSONObject appraise_list = t.optJSONObject("appraise_list");
                appraisebean.total=appraise_list.optInt("total");
                appraisebean.per_page=appraise_list.optInt("per_page");
                appraisebean.current_page=appraise_list.optInt("current_page");
                appraisebean.last_page=appraise_list.optInt("last_page");
                JSONArray datajar = appraise_list.optJSONArray("data");
                List<Data> dataList =new ArrayList<>();

                for (int i = 0; i < datajar.length(); i++) {
                    JSONObject dataobj = datajar.optJSONObject(i);
                    Data databean =new Data();
                    databean.avatar = dataobj.optString("avatar");
                    databean.content = dataobj.optString("content");
                    databean.create_time = dataobj.optString("create_time");
                    databean.user_mobile = dataobj.optString("user_mobile");
                    databean.id = dataobj.optInt("id");
                    databean.revert = dataobj.optString("revert");
                    databean.score = dataobj.optInt("score");
                    databean.state= dataobj.optInt("state");
                    databean.user_name = dataobj.optString("user_name");
                    JSONArray picarrjar = dataobj.optJSONArray("picarr");
                    List<String> picarrlist=new ArrayList<>();
                    // The null check sits in the loop condition, so a review without picarr gets
                    // an empty list. Unlike img_arr, a failing get skips that element, so the list
                    // can be shorter than the array.
                    for (int j=0;picarrjar!=null && j<picarrjar.length();j++){
                        try {
                            picarrlist.add(picarrjar.get(j).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    databean.picarr=picarrlist;
                    dataList.add(databean);
                }

            // appraisebean is attached to info only near the end, after projects and time periods
            // have been read.
            appraisebean.dataList=dataList;

            JSONArray dealer_project = t.optJSONArray("dealer_project");
            List<DealerProject> list =new ArrayList<>();

            // Projects keep the server's order; project_id falls back to 0 when absent.
            for (int i=0;i<dealer_project.length();i++){

                JSONObject project = dealer_project.optJSONObject(i);
                DealerProject projectbean =new DealerProject();
                projectbean.project_config = project.optString("project_config");
                projectbean.project_title = project.optString("project_title");
                projectbean.project_id = project.optInt("project_id");
                list.add(projectbean);
            }
            info.list=list;


                JSONArray oW_jsonArray = t.optJSONArray("time_period_list");
                List<Time> timeList = new ArrayList<>();
                if (oW_jsonArray !=null){
                    // Logs the raw array under tag "fyn" at info level each time the key is
                    // present.
                    Log.i("fyn","oW_jsonArray :"+oW_jsonArray);
                    for (int i=0;i<oW_jsonArray.length();i++){
                        Time timebean=new Time();
                        JSONObject jsonObject = oW_jsonArray.optJSONObject(i);
                        timebean.time_period=jsonObject.optString("time_period");
                        timeList.add(timebean);
                    }
                    info.time_period_list=timeList;
                }


            // end_time and bengin_time are read as ints under the key spellings the response uses.
            info.end_time = t.optInt("end_time");
            info.bengin_time = t.optInt("bengin_time");

            info.appraise=appraisebean;
        }

        return info;
    }


  public class  Info implements Serializable{
        public String address;
        public String latitude;
        public String longitude;
        public int collect_status;
        public int max_begin_time;
        public String web_mobile;
        public List<String> img_arr;
      public Appraise appraise;
        public List<DealerProject> list;
        public List<Time> time_period_list;
        public int end_time;
        public int bengin_time;

  }
    /**
     * Paging totals plus the reviews on the current page.
     */
    public class  Appraise{
        public int total;
        public int per_page;
        public int current_page;
        public int last_page;
        public List<Data> dataList;
    }
  /**
   * Holds a time period as the raw string the server sends.
   */
  public class Time{
        public String time_period;
  }

  public class DealerProject implements Serializable {
      public String project_config;
      public String project_title;
      public int project_id;
  }

  /**
   * score and state are ints; revert and user_mobile are kept as sent.
   */
  public class Data{
        public String avatar;
        public String content;
        public String create_time;
        public String user_mobile;
        public int id;
        public List<String> picarr;
        public String revert;
        public int score;
        public int state;
        public String user_name;
  }

}
