/*
 * Runs the app's own request classes against the per-test server and checks the state they change
 * and then read back. Each request gets a Reply callback, and send executes the request and idles
 * the main looper through waitFor until onEnd fires. It then hands back the reply, whose toast and
 * parsed result the test asserts. One test chains an SMS code, registration, login and a second
 * SMS request for the same mobile; the other books a service, reviews it and reads the dealer page
 * back.
 */
package com.lc.zhonghuanshangmao;

import static org.junit.Assert.assertEquals;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.conn.BasePostAsy;
import com.lc.zhonghuanshangmao.conn.DoappointmentPost;
import com.lc.zhonghuanshangmao.conn.DoappraisePost;
import com.lc.zhonghuanshangmao.conn.GetdealerdeatilPost;
import com.lc.zhonghuanshangmao.conn.LoginPost;
import com.lc.zhonghuanshangmao.conn.RegisterPost;
import com.lc.zhonghuanshangmao.conn.SendregistersmsPost;

import org.junit.Test;

/** The replacement server as the app's own request classes see it: state they change and read back. */
public class ServerRequestsTest extends ServerTestCase {

    /** Collects the outcome of one request: the toast and the parsed result (null after onFail). */
    static class Reply<T> extends AsyCallBack<T> {
        String toast;
        T result;
        /**
         * Set only in onEnd, so send waits on this flag rather than on result, which onFail leaves
         * null.
         */
        boolean done;

        @Override
        public void onSuccess(String toast, int type, T t) {
            this.toast = toast;
            result = t;
        }

        @Override
        public void onFail(String toast, int type) {
            // Only the toast is kept here, so a test that reads result after a failure gets a
            // NullPointerException instead of a value.
            this.toast = toast;
        }

        @Override
        public void onEnd(String toast, int type) {
            done = true;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static <T> Reply<T> send(BasePostAsy request, Reply<T> reply) {
        // The callback reaches the test only while the main looper runs, which waitFor idles; a
        // request that never ends fails the test after 10 s.
        request.execute();
        waitFor(() -> reply.done);
        return reply;
    }

    @Test
    public void registeredAccountLogsInAndItsMobileCannotRegisterAgain() {
        Reply<SendregistersmsPost.Info> sms = new Reply<>();
        SendregistersmsPost send = new SendregistersmsPost(sms);
        send.mobile = "13912345678";
        // The SMS reply's v_code goes straight into the registration as sms_code.
        String code = send(send, sms).result.v_code;

        Reply<RegisterPost.Info> registered = new Reply<>();
        RegisterPost register = new RegisterPost(registered);
        register.mobile = "13912345678";
        register.pass = "secret1";
        register.sms_code = code;
        String id = send(register, registered).result.id;

        Reply<LoginPost.Info> loggedIn = new Reply<>();
        LoginPost login = new LoginPost(loggedIn);
        login.mobile = "13912345678";
        login.pass = "secret1";
        // Prefixing "" turns login's id into a String so it compares with the String id from
        // registration.
        assertEquals(id, "" + send(login, loggedIn).result.id);
        assertEquals("登录成功", loggedIn.toast);

        Reply<SendregistersmsPost.Info> again = new Reply<>();
        send = new SendregistersmsPost(again);
        send.mobile = "13912345678";
        // The refusal still arrives through onSuccess, since result is read; its parsed code is
        // 400.
        assertEquals(400, send(send, again).result.code);
        assertEquals("该手机号已注册", again.toast);
    }

    @Test
    public void reviewOfABookingShowsFirstOnTheDealerPage() {
        Reply<Object> booked = new Reply<>();
        DoappointmentPost book = new DoappointmentPost(booked);
        book.user_id = "2";
        book.dealer_id = "3";
        book.project_id = "101";
        book.project_title = "车内清洁";
        book.name = "李女士";
        book.mobile = "13800000002";
        book.car_type = "宝马3系";
        book.appointment_time = "8:00 - 10:00";
        // With Reply<Object>, the 200 is boxed to Integer, so the parsed result must be an Integer
        // equal to 200.
        assertEquals(200, send(book, booked).result);

        Reply<Object> appraised = new Reply<>();
        DoappraisePost appraise = new DoappraisePost(appraised);
        appraise.user_id = "2";
        appraise.dealer_id = "3";
        appraise.appointment_id = "2";
        appraise.score = "4";
        appraise.content = "很干净";
        appraise.state = "0";
        appraise.picarr = "";
        assertEquals(200, send(appraise, appraised).result);

        Reply<GetdealerdeatilPost.Info> page = new Reply<>();
        GetdealerdeatilPost dealer = new GetdealerdeatilPost(page);
        dealer.dealer_id = "3";
        dealer.user_id = "2";
        dealer.page = "1";
        // The review just posted must be the first entry on page 1 of the dealer's appraisals.
        GetdealerdeatilPost.Data review = send(dealer, page).result.appraise.dataList.get(0);
        assertEquals("很干净", review.content);
        assertEquals("李女士", review.user_name);
        // The score sent as the string "4" comes back as the int 4.
        assertEquals(4, review.score);
    }
}
