/*
 * Turns a provider-detail response into an Info with address, brand, contact number,
 * collect_status and an image list, all read from the top-level object. The result is built only
 * when "code" equals Conn.CODE. Otherwise parser returns null after storing "message" in TOAST.
 */
package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务商详情
 */
@HttpInlet(value = "new_car/getDealerDetail")
public class GetdealerdetailPost extends BasePostAsy<GetdealerdetailPost.Info> {


    public GetdealerdetailPost(AsyCallBack<Info> back) {
        super(back);
    }

    /**
     * Request values set by the caller; parser does not read them.
     */
    public String dealer_id;
    public String user_id;

    @Override
    protected Info parser(JSONObject jsonObject) {
        TOAST = jsonObject.optString("message");
        if (Conn.CODE == jsonObject.optInt("code")) {
            Info info = new Info();
            info.address = jsonObject.optString("address");
            info.brand = jsonObject.optString("brand");
            info.web_mobile = jsonObject.optString("web_mobile");
            // Defaults to 0 when collect_status is missing.
            info.collect_status = jsonObject.optInt("collect_status");
            JSONArray img_arr = jsonObject.optJSONArray("img_arr");
            List<String> items = new ArrayList<>();
            // When img_arr is absent, info.img_arr stays null. An element whose get fails is
            // skipped rather than stored, so the list can be shorter than the array.
            if (img_arr != null) {
                for (int i = 0; i < img_arr.length(); i++) {
                    try {
                        items.add(img_arr.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                info.img_arr = items;
            }

            return info;

        }
        return null;
    }

    public class Info {
        public String address;
        public String brand;
        public String web_mobile;
        public List<String> img_arr;
        public int collect_status;


    }
}
