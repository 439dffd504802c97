/*
 * Runs LoginPost against the test server and logs every callback into calls as text. One string
 * comparison then checks which callbacks ran, in what order and with which type number. The cases
 * cover an accepted login, a password the server rejects, and an address where nothing answers.
 */
package com.lc.zhonghuanshangmao.conn;

import static org.junit.Assert.assertEquals;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.ServerTestCase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The request engine: form fields out, one of onSuccess / onFail then onEnd, with the type given. */
public class BasePostAsyTest extends ServerTestCase {
    /**
     * JUnit makes a fresh instance for each test method, so each test starts with an empty log.
     */
    private final List<String> calls = new ArrayList<>();

    private LoginPost login(String mobile, String pass) {
        LoginPost post = new LoginPost(new AsyCallBack<LoginPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, LoginPost.Info info) {
                calls.add("success " + type + " " + info.mobile);
            }

            @Override
            public void onFail(String toast, int type) {
                calls.add("fail " + type + " " + toast);
            }

            @Override
            public void onEnd(String toast, int type) {
                calls.add("end " + type);
            }
        });
        post.mobile = mobile;
        post.pass = pass;
        return post;
    }

    @Test
    public void theFieldsArePostedAndTheReplyReachesOnSuccessThenOnEnd() {
        login("13800000001", "123456").execute(7);
        // Two entries mean that the result callback and onEnd have both arrived.
        waitFor(() -> calls.size() == 2);
        assertEquals("[success 7 13800000001, end 7]", calls.toString());
    }

    @Test
    public void aReplyTheParserRefusesReachesOnFailWithTheServersMessage() {
        // execute() without an argument reports type 0 to both callbacks.
        login("13800000001", "wrong").execute();
        waitFor(() -> calls.size() == 2);
        assertEquals("[fail 0 密码错误, end 0]", calls.toString());
    }

    @Test
    public void anUnreachableServerReachesOnFail() {
        // Points later requests at port 1 on the local machine, so the connection fails and onFail
        // gets the engine's network message instead of a server reply.
        System.setProperty("zhonghuanshangmao.server", "http://127.0.0.1:1/index.php/api/");
        login("13800000001", "123456").execute(2);
        waitFor(() -> calls.size() == 2);
        assertEquals("[fail 2 网络异常，请稍后重试, end 2]", calls.toString());
    }
}
