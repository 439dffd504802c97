/*
 * Request bound to GETINFORMATION whose parser, when "code" is 200, copies the user's profile
 * fields from the "data" object into an Info; for any other code it returns null, and "message" is
 * always kept in TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.GETINFORMATION)
public class GetInformationPost extends BasePostAsy<GetInformationPost.Info> {
    public GetInformationPost(AsyCallBack<Info> back) {
        super(back);
    }
    public String user_id;
    @Override
    protected Info parser(JSONObject o) {
        TOAST=o.optString("message");
        Info info=null;
        if(o.optInt("code")==Conn.CODE){
            info=new Info();
            JSONObject jsonObject=o.optJSONObject("data");
            // Missing keys do not throw: optString gives an empty string and optInt gives 0, so an
            // absent sex or sign_status reads as 0.
            info.name=jsonObject.optString("name");
            info.member_grade=jsonObject.optInt("member_grade");
            info.avatar=jsonObject.optString("avatar");
            info.intro=jsonObject.optString("intro");
            info.sex=jsonObject.optInt("sex");
            info.num=jsonObject.optInt("num");
            info.sign_status=jsonObject.optInt("sign_status");
            // car_state is read as a string while the other status fields are ints, so callers
            // compare it as text.
            info.car_state=jsonObject.optString("car_state");
        }
        return info;
    }
    public class Info{
        public String name;
        public int member_grade;
        public String avatar;
        public String intro;
        public int sex;
        public int num;
        public int sign_status;
        public String car_state;
    }
}
