/*
 * Exercises the Mine tab and the screens it opens against the test server, with the logged-in
 * state taken from the uid in BaseApplication.BasePreferences. openMine hosts a new MineFragment
 * in a bare FragmentActivity and keeps the controller in the static host, so a test can later
 * pause, resume or destroy it. next and nextIntent read the intent the app last started from the
 * shadow application, and next also builds that screen from it, so a flow continues screen by
 * screen. MyCarJobsTest reuses openMine, next and idle through static imports.
 */
package com.lc.zhonghuanshangmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.activity.BusinessActivity;
import com.lc.zhonghuanshangmao.activity.CollrctionActivity;
import com.lc.zhonghuanshangmao.activity.DistrbitorDetailsActivity;
import com.lc.zhonghuanshangmao.activity.EditionActivity;
import com.lc.zhonghuanshangmao.activity.ExamineAiCarActivity;
import com.lc.zhonghuanshangmao.activity.FeedActivity;
import com.lc.zhonghuanshangmao.activity.MessagContentActivity;
import com.lc.zhonghuanshangmao.activity.MessageActivity;
import com.lc.zhonghuanshangmao.activity.ShareActivity;
import com.lc.zhonghuanshangmao.activity.SignWebActivity;
import com.lc.zhonghuanshangmao.activity.UsedCarDetailsActivity;
import com.lc.zhonghuanshangmao.conn.DocollectPost;
import com.lc.zhonghuanshangmao.conn.GetInformationPost;
import com.lc.zhonghuanshangmao.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The Mine tab's services (issue 12): profile, sign-in, rules, car status, collections, messages, share, feedback, version. */
public class MineJobsTest extends ServerTestCase {
    /**
     * Overwritten by every openMine call, so it only ever controls the most recently opened tab.
     */
    static ActivityController<FragmentActivity> host;

    /** The Mine tab as a user with this uid ("" logged out) sees it. */
    static View openMine(String uid) {
        // The uid is stored before the fragment is added, so it is already in place when the
        // fragment is created; an empty uid is the logged-out state.
        BaseApplication.BasePreferences.saveUid(uid);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView below already returns its
        // view. android.R.id.content is the activity's root content container.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.getView();
    }

    /** Starts the screen the app just started, with the app's intent. */
    static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the next call to next or
        // nextIntent sees the intent after it, or null once none is left.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails with both class names when the app started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the app's own intent, so the extras the app put in reach it
        // unchanged.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as posted UI updates, before the
        // test checks the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out, so a position not
        // yet bound or off screen gives null instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void profileShowsPlaceholdersLoggedOutAndTheServersProfileAfterLogin() {
        View mine = openMine("");
        assertEquals("请点击登录", text(mine, R.id.tv_name));
        assertEquals("0", text(mine, R.id.tv_day));

        // Saving uid 1 and then pausing and resuming the same host makes the fragment reload on
        // resume as the logged-in user, without building a new fragment.
        BaseApplication.BasePreferences.saveUid("1");
        host.pause().resume();
        // The profile arrives asynchronously, so the test waits on the name before checking the
        // other fields.
        waitFor(() -> text(mine, R.id.tv_name).equals("张先生"));
        assertEquals("爱车一族", text(mine, R.id.tv_content));
        assertEquals("+0", text(mine, R.id.tv_day));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(R.mipmap.ptvip, shadowOf(((ImageView) mine.findViewById(R.id.iv_vip)).getDrawable()).getCreatedFromResId());
        // The reply is also written to the preferences, as the stored sex shows.
        assertEquals("男", BaseApplication.BasePreferences.getUsersex());
    }

    @Test
    public void profileReplyAfterLeavingTheTabIsStillKept() throws Exception {
        // The fragment is taken before its host is destroyed, so the request below completes after
        // the tab's view is gone.
        openMine("");
        MineFragment mine = (MineFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        host.pause().stop().destroy(); // the user left before the reply
        // The fragment's private GetInformationPost is read by reflection and sent again for uid
        // 1; the test passes only if the late reply still stores the sex in the preferences.
        java.lang.reflect.Field field = MineFragment.class.getDeclaredField("getInformationPost");
        field.setAccessible(true);
        GetInformationPost profile = (GetInformationPost) field.get(mine);
        profile.user_id = "1";
        profile.execute();
        waitFor(() -> "男".equals(BaseApplication.BasePreferences.getUsersex()));
    }

    @Test
    public void loggedOutServicesAskToLogIn() {
        View mine = openMine("");
        // Each logged-out entry is tapped in turn. Toasts are reset before every tap, so
        // toast(...) checks this tap's message and not one left from an earlier tap.
        for (int id : new int[]{R.id.iv_sign, R.id.ll_aiCar, R.id.ll_collection, R.id.ll_message, R.id.ll_share, R.id.ll_feedback}) {
            ShadowToast.reset();
            mine.findViewById(id).performClick();
            toast("请先注册登录");
        }
        // None of the six taps may have started a screen.
        assertNull(nextIntent());
    }

    @Test
    public void signingInShowsTheStreakAndASecondSignInIsRefused() throws InterruptedException {
        View mine = openMine("1");
        // +0 in the day counter means uid 1's profile reply has been applied.
        waitFor(() -> text(mine, R.id.tv_day).equals("+0"));
        Thread.sleep(300); // the tab asks for the profile twice (on create and on resume): let both replies land
        idle();
        mine.findViewById(R.id.iv_sign).performClick();
        toast("签到成功");
        // The sign-in popup names a one-day streak, and the counter moves from +0 to +1.
        assertEquals("恭喜您连续签到1天", text(popup(), R.id.tv_title));
        assertEquals("+1", text(mine, R.id.tv_day));
        // The streak popup is closed before the second tap.
        popup().findViewById(R.id.tv_ok).performClick();

        // A second sign-in on the same day is refused with a toast. The counter stays at +1 and
        // the button shows the signed-in image yiqiando.
        mine.findViewById(R.id.iv_sign).performClick();
        toast("今日已签到");
        assertEquals("+1", text(mine, R.id.tv_day));
        assertEquals(R.mipmap.yiqiando, shadowOf(((ImageView) mine.findViewById(R.id.iv_sign)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signRulesPageOpensFromTheMineTab() {
        openMine("1").findViewById(R.id.ll_rule).performClick();
        SignWebActivity rules = next(SignWebActivity.class);
        assertEquals("签到规则", text(rules, R.id.tv_titlte));
        WebView web = rules.findViewById(R.id.webview);
        // The rules URL is the test server's base URL plus page/sign_rule; waitFor allows the
        // WebView load to happen after setup.
        waitFor(() -> (server.baseUrl() + "page/sign_rule").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void approvedCarOpensItsStatusScreen() {
        View mine = openMine("1");
        // Waits until uid 1's profile has been shown before tapping the car entry.
        waitFor(() -> text(mine, R.id.tv_name).equals("张先生"));
        mine.findViewById(R.id.ll_aiCar).performClick();
        ExamineAiCarActivity car = next(ExamineAiCarActivity.class);
        assertEquals("已完善", text(car, R.id.tv_type));
        waitFor(() -> text(car, R.id.tv_name).equals("奥迪A4L"));
    }

    /**
     * Sends a collect request straight through DocollectPost, with no screen involved, and blocks
     * until its onEnd callback runs, so the item is stored on the server before the UI reads it.
     * type is "0" for a car when carId is given and "1" for a dealer otherwise. The one-element
     * array lets the anonymous callback set a flag that the waitFor lambda can read.
     */
    private void collect(String carId, String dealerId) {
        boolean[] done = {false};
        DocollectPost post = new DocollectPost(new AsyCallBack<Object>() {
            @Override
            public void onEnd(String toast, int type) {
                done[0] = true;
            }
        });
        post.user_id = "1";
        post.type = carId != null ? "0" : "1";
        post.car_id = carId;
        post.dealer_id = dealerId;
        post.execute();
        waitFor(() -> done[0]);
    }

    @Test
    public void collectedCarsAndDealersAreListedAndOpenTheirPages() {
        // Seeds one collected car (id 1) and two collected dealers (ids 1 and 9).
        collect("1", null);
        collect(null, "1");
        collect(null, "9");
        openMine("1").findViewById(R.id.ll_collection).performClick();
        CollrctionActivity collection = next(CollrctionActivity.class);
        RecyclerView list = collection.findViewById(R.id.xrecyclerView);
        // The first collected car is at adapter position 1. The wait ends once its title has been
        // bound; the car row opens UsedCarDetailsActivity with id 1.
        waitFor(() -> !text(row(list, 1), R.id.tv_title).isEmpty());
        assertEquals("奥迪A4L 2018款 30周年版", text(row(list, 1), R.id.tv_title));
        row(list, 1).performClick();
        Intent car = nextIntent();
        assertEquals(UsedCarDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("1", car.getStringExtra("id"));

        // tv_shpping switches the list to collected dealers. Position 2 is dealer 1, a car wash,
        // which opens BusinessActivity with type xiche; position 1 is dealer 9, which opens the
        // dealer page.
        collection.findViewById(R.id.tv_shpping).performClick();
        waitFor(() -> text(row(list, 2), R.id.tv_title).equals("洁净洗车行"));
        row(list, 2).performClick();
        Intent wash = nextIntent();
        assertEquals(BusinessActivity.class.getName(), wash.getComponent().getClassName());
        assertEquals("1", wash.getStringExtra("id"));
        assertEquals("xiche", wash.getStringExtra("type"));
        row(list, 1).performClick();
        Intent dealer = nextIntent();
        assertEquals(DistrbitorDetailsActivity.class.getName(), dealer.getComponent().getClassName());
        assertEquals("9", dealer.getStringExtra("id"));
    }

    @Test
    public void pushedMessagesAreListedOpenedAndDeletedOneAtATime() {
        // Two pushes are delivered through JPushInterface.deliver, and the list shows the later
        // one first.
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), "保养提醒", "您的爱车该保养了");
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), "洗车五折", "本周洗车五折");
        idle();
        openMine("1").findViewById(R.id.ll_message).performClick();
        MessageActivity messages = next(MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        idle();
        // getChildCount counts the laid-out rows, one per stored message here.
        assertEquals(2, list.getChildCount());
        assertEquals("洗车五折", text(row(list, 0), R.id.tv_title));
        row(list, 0).performClick();
        assertEquals("本周洗车五折", text(next(MessagContentActivity.class), R.id.tv_message));

        // A long press opens a confirm popup, and determine deletes only the pressed row.
        row(list, 0).performLongClick();
        popup().findViewById(R.id.determine).performClick();
        idle();
        assertEquals(1, list.getChildCount());
        // A newly built MessageActivity also shows one row, the older message, so the deletion was
        // stored and not only dropped from the adapter.
        RecyclerView reopened = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.rv_message);
        idle();
        assertEquals(1, reopened.getChildCount());
        assertEquals("保养提醒", text(row(reopened, 0), R.id.tv_title));
    }

    @Test
    public void feedbackIsSentWithItsTypeAndSupportCanBeCalled() {
        openMine("1").findViewById(R.id.ll_feedback).performClick();
        FeedActivity feed = next(FeedActivity.class);
        // The support line's number comes from the server, so the test waits for the full label.
        waitFor(() -> text(feed, R.id.tv_phone).equals("联系客服:400-860-1234"));
        feed.findViewById(R.id.tv_phone).performClick();
        // Call permission is allowed before the confirm popup is accepted, and the started intent
        // is an ACTION_CALL to that same number.
        allowCalls();
        popup().findViewById(R.id.determine).performClick();
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-860-1234", call.getDataString());

        RecyclerView types = feed.findViewById(R.id.recycler_h);
        idle();
        // Type position 1 is chosen. With text and an 11-digit phone the submission succeeds,
        // toasts and finishes the screen.
        row(types, 1).performClick();
        ((EditText) feed.findViewById(R.id.et_feed)).setText("希望增加夜间洗车");
        ((EditText) feed.findViewById(R.id.et_phone)).setText("13800000001");
        feed.findViewById(R.id.tv_go).performClick();
        toast("提交成功，感谢您的反馈");
        assertTrue(feed.isFinishing());
    }

    @Test
    public void feedbackNeedsTextAndAValidPhoneWhenOneIsGiven() {
        // The screen is built directly as uid 1, without going through the Mine tab.
        BaseApplication.BasePreferences.saveUid("1");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // Empty text is refused first. After text is entered, the 5-digit phone is refused, so a
        // phone that is filled in must be valid.
        feed.findViewById(R.id.tv_go).performClick();
        toast("请填写意见");
        ((EditText) feed.findViewById(R.id.et_feed)).setText("好用");
        ((EditText) feed.findViewById(R.id.et_phone)).setText("12345");
        feed.findViewById(R.id.tv_go).performClick();
        toast("手机号不合法");
        // Neither refusal may start a screen.
        assertNull(nextIntent());
    }

    @Test
    public void shareHandsTheAppsTextToTheSystemShareSheet() {
        openMine("1").findViewById(R.id.ll_share).performClick();
        ShareActivity share = next(ShareActivity.class);
        share.findViewById(R.id.tv_go).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND whose text is exactly the
        // screen's tv_content.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(share, R.id.tv_content), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void versionScreenShowsTheVersionAndOpensTheNewerOnesDownload() {
        // The version screen opens while logged out as well.
        openMine("").findViewById(R.id.ll_edition).performClick();
        EditionActivity edition = next(EditionActivity.class);
        // v1.0 is the app's own version. Tapping go toasts the server's newer version and opens
        // the download page under the server's base URL.
        assertEquals("v1.0", text(edition, R.id.tv_version));
        edition.findViewById(R.id.tv_go).performClick();
        toast("发现新版本1.1.0");
        assertEquals(server.baseUrl() + "page/download", nextIntent().getDataString());
    }
}
