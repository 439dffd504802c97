/*
 * Parses the lifeService response, whose "data" is an array of service providers, into a list of
 * Info in server order. The message goes to TOAST first. On a code other than Conn.CODE the result
 * is null, while on success it is a list that may be empty.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("owner_service/lifeService")
public class LifeservicePost extends BasePostAsy<List<LifeservicePost.Info>> {


    public String longitude;
    public String latitude ;
    public LifeservicePost(AsyCallBack<List<Info>> asyCallBack) {
        super(asyCallBack);
    }

    @Override
    protected List<Info> parser(JSONObject t) {
        String message = t.optString("message");
        TOAST=message;
        List<Info> list=null;
        if (t.optInt("code")==Conn.CODE){
            list=new ArrayList<>();
            JSONArray data = t.optJSONArray("data");

            for (int i=0;i<data.length();i++){

                JSONObject jsonobj = data.optJSONObject(i);
                Info info = new Info();
                info.name=jsonobj.optString("name");
                info.avatar=jsonobj.optString("avatar");
                info.longitude=jsonobj.optString("longitude");
                info.latitude=jsonobj.optString("latitude");
                info.address=jsonobj.optString("address");
                info.id=jsonobj.optInt("id");
                info.sale_num=jsonobj.optInt("sale_num");
                info.appointment_num=jsonobj.optInt("appointment_num");
                // optInt truncates a fractional number, so a distance of 2.7 in the JSON is stored
                // as 2.
                info.distance=jsonobj.optInt("distance");
                list.add(info);
            }


        }
        return list;
    }


    /**
     * Adds no fields of its own. name, avatar, distance and the other values set in parser are
     * inherited from GetdealerlistPost.Info.
     */
    public class Info extends GetdealerlistPost.Info {
    }
}
