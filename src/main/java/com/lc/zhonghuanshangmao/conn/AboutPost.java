package com.lc.zhonghuanshangmao.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;

/**
 * 关于我们: answered like my/signRule, with the page's address in "web".
 */
@HttpInlet(Conn.ABOUT)
public class AboutPost extends SignRulePost {
    public AboutPost(AsyCallBack back) {
        super(back);
    }
}
