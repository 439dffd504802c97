/*
 * Declares the useing_car/index request with type and coordinate fields, and parses the reply into
 * two lists: projects and dealers. parser builds a fresh Info only when the code equals Conn.CODE,
 * copying each array element into a Project or Dealer in array order. Any other code returns null
 * and leaves only the message in TOAST. Project and Dealer are plain holders whose fields mirror
 * the JSON keys.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@HttpInlet("useing_car/index")
public class UseingCarPost extends BasePostAsy<UseingCarPost.Info> {
    public String type;
    public String longitude;//	string	否	用户经度坐标
    public String latitude;//	string	否	用户纬度坐标

    public UseingCarPost(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (jsonObject.optInt("code") == Conn.CODE) {
            Info info=new Info();
            JSONArray projectjar=jsonObject.optJSONArray("project_list");
            List<Project> project_list=new ArrayList<>();
            // The loop walks the array by index, so project_list keeps the server's order; a
            // missing id falls back to 0 and missing strings fall back to empty text.
            for (int i=0;i<projectjar.length();i++){
                JSONObject projectjob=projectjar.optJSONObject(i);
                Project project=new Project();
                project.id=projectjob.optInt("id");
                // The key is matched exactly as the capitalised English, so the field keeps that
                // spelling.
                project.English=projectjob.optString("English");
                project.title=projectjob.optString("title");
                project_list.add(project);
            }
            info.project_list=project_list;
            JSONArray dealerjar=jsonObject.optJSONArray("dealer_list");
            List<Dealer> dealer_list=new ArrayList<>();
            // Dealers are read the same way; distance and coordinates stay strings as sent, so any
            // numeric use must parse them first.
            for (int i=0;i<dealerjar.length();i++){
                JSONObject dealerjob=dealerjar.optJSONObject(i);
                Dealer dealer=new Dealer();
                dealer.id=dealerjob.optInt("id");
                dealer.sale_num=dealerjob.optInt("sale_num");
                dealer.appointment_num=dealerjob.optInt("appointment_num");
                dealer.distance=dealerjob.optString("distance");
                dealer.address=dealerjob.optString("address");
                dealer.avatar=dealerjob.optString("avatar");
                dealer.name=dealerjob.optString("name");
                dealer.longitude=dealerjob.optString("longitude");
                dealer.latitude=dealerjob.optString("latitude");
                dealer_list.add(dealer);
            }
            info.dealer_list=dealer_list;
            return info;
        }else {
            return null;
        }
    }

    /**
     * Info, Project and Dealer are inner non-static classes, so each instance is tied to an
     * enclosing UseingCarPost; parser creates them from inside it.
     */
    public class Info {
        public List<Project> project_list;//	array	项目数据
        public List<Dealer> dealer_list;//	array	经销商数据
    }

    public class Project {
        public int id;// int 项目id
        public String English;// String 项目英文名
        public String title;// String 项目标题
    }

    public class Dealer {
        public int id;// int 经销商id
        public int sale_num;// int 经销商已售车辆
        public int appointment_num;// int 预约人数
        public String distance;// String	离经销商距离
        public String address;// String	地址
        public String avatar;// String	头像
        public String name;// String	名字
        public String longitude;
        public String latitude;
    }
}
