package com.lc.zhonghuanshangmao.activity;

import com.lc.zhonghuanshangmao.conn.GetdealerlistPost;
import com.lc.zhonghuanshangmao.conn.GetwashlistPost;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.List;

/**
 * 洗车: the car washes near the "latitude"/"longitude" extras, on the beauty-shop list's screen.
 */
public class WashCarActivity extends CosmetologyActivity {
    {
        title = "洗车";
        dealerType = "xiche";
    }

    @Override
    protected GetdealerlistPost request(AsyCallBack<List<GetdealerlistPost.Info>> back) {
        return new GetwashlistPost(back);
    }
}
