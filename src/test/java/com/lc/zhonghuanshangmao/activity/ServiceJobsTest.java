/*
 * Tests the owner-services hub and each of its shortcuts, using helpers shared with the home tests
 * to read list rows, drag lists and describe started intents. Every hub is opened with the same
 * latitude and longitude. Each shortcut screen is built from the intent the hub really started,
 * after its target class is checked. Config runs every test on a screen 2000dp tall.
 */
package com.lc.zhonghuanshangmao.activity;

import static com.lc.zhonghuanshangmao.home.HomeJobsTest.drag;
import static com.lc.zhonghuanshangmao.home.HomeJobsTest.started;
import static com.lc.zhonghuanshangmao.home.HomeJobsTest.tapRow;
import static com.lc.zhonghuanshangmao.home.HomeJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.Arrays;

/** The owner-services hub (J11) and the screens its shortcuts open (J12–J16). */
@Config(qualifiers = "h2000dp")
public class ServiceJobsTest extends ServerTestCase {

    /** The hub as Home's ll_service opens it, after a fix. */
    private SerciveActivity hub() {
        // Fixed coordinates, so the life-services list below always gets the same location.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerciveActivity.class)
                .putExtra("latitude", "45.75").putExtra("longitude", "126.65");
        return Robolectric.buildActivity(SerciveActivity.class, intent).setup().get();
    }

    /** Taps the view and opens the screen it started (asserting its class). */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the class first makes a wrong target fail here, naming the screen, instead of
        // failing later inside it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String page(Activity screen) {
        // Title and last loaded URL joined with a space, so one assertion checks both.
        return text(screen, R.id.tv_titlte) + " " + shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Opens the field's chooser and taps the item at that index in the newest dialog; indexes
     * start at 0, so month m is m-1 and day d is d-1.
     */
    private static void pick(Activity screen, int id, int item) {
        screen.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void hubListsNewsPagesByItsBarRefreshesAndOpensAdvertAndNews() {
        SerciveActivity hub = hub();
        View list = hub.findViewById(R.id.xrecyclerView);
        // The first page holds five articles plus a load-more row.
        waitFor(() -> texts(list, R.id.tv_title).size() == 5);
        assertEquals("车主服务 [加载更多]", text(hub, R.id.tv_titlte) + " " + texts(list, R.id.tv_more));
        // Loading more adds one article, six in all, and the load-more row still appears once.
        list.findViewById(R.id.tv_more).performClick();
        waitFor(() -> texts(list, R.id.tv_title).size() == 6);
        assertEquals(Arrays.asList("轮胎保养小知识", "违章查询与处理"), Arrays.asList(texts(list, R.id.tv_title).get(0), texts(list, R.id.tv_title).get(5)));
        assertEquals(1, texts(list, R.id.tv_more).size());
        // An upward drag from 1000 to 800 reaches the end and reports no more data.
        drag(list, 1000, 800);
        assertEquals("暂无更多数据", toast());
        // A downward drag refreshes back to the five-row first page.
        drag(list, 100, 400);
        waitFor(() -> texts(list, R.id.tv_title).size() == 5);

        tapRow(list, "轮胎保养小知识");
        // Peeked before started() reads it, so the same intent can build the article screen.
        Intent news = shadowOf(hub).peekNextStartedActivity();
        assertEquals("[id=12, title=轮胎保养小知识, type=sercive]", started(hub, SignWebActivity.class).toString());
        assertEquals("轮胎保养小知识 " + server.baseUrl() + "page/article?id=12",
                page(Robolectric.buildActivity(SignWebActivity.class, news).setup().get()));
        // The advert image opens the business it points to.
        hub.findViewById(R.id.iv_img).performClick();
        assertEquals("[id=5, name=顺达汽修, type=fuwu]", started(hub, BusinessActivity.class).toString());
    }

    @Test
    public void annualInspectionIsBookedForTheChosenDay() {
        SerciveActivity hub = hub();
        hub.findViewById(R.id.ll_1).performClick();
        // Before any uid is stored, the annual-inspection shortcut only shows a login toast.
        assertEquals("请先注登录", toast());
        BaseApplication.BasePreferences.saveUid("1");
        BaseApplication.BasePreferences.saveUserName("张先生");
        BaseApplication.BasePreferences.saveMobile("13800000001");
        // The car flag "1" here, against "0" in the next test, decides whether booking goes
        // through or offers to add a car.
        BaseApplication.BasePreferences.saveAicar("1");
        YearCheckActivity booking = open(hub, R.id.ll_1, YearCheckActivity.class);
        assertEquals("张先生 13800000001", text(booking, R.id.et_name) + " " + text(booking, R.id.et_phone));
        LocalDate today = LocalDate.now();
        // Index month-1 and day-1 select today, so the month and day checks accept the choice.
        pick(booking, R.id.ll_m, today.getMonthValue() - 1);
        pick(booking, R.id.ll_d, today.getDayOfMonth() - 1);
        // Slot 0 is the 9:00 - 17:00 period.
        pick(booking, R.id.ll_t, 0);
        assertEquals(today.getMonthValue() + " " + today.getDayOfMonth() + " 9:00 - 17:00",
                text(booking, R.id.tv_month) + " " + text(booking, R.id.tv_day) + " " + text(booking, R.id.tv_time));
        booking.findViewById(R.id.tv_go).performClick();
        waitFor(booking::isFinishing);
        assertEquals("预约成功", toast());
    }

    @Test
    public void inspectionWithoutAVerifiedCarOffersToAddTheCarInstead() {
        BaseApplication.BasePreferences.saveUid("2");
        BaseApplication.BasePreferences.saveAicar("0");
        YearCheckActivity booking = Robolectric.buildActivity(YearCheckActivity.class).setup().get();
        ((TextView) booking.findViewById(R.id.et_name)).setText("李女士");
        ((TextView) booking.findViewById(R.id.et_phone)).setText("13800000002");
        // Index 11 is December and 30 is the 31st, a valid day in that month.
        pick(booking, R.id.ll_m, 11);
        pick(booking, R.id.ll_d, 30);
        pick(booking, R.id.ll_t, 0);
        booking.findViewById(R.id.tv_go).performClick();
        assertTrue(booking.popWindow.isShowing());
        // The popup's button starts AiCarActivity with type xiche and closes the booking.
        booking.popWindow.getContentView().findViewById(R.id.tv_go).performClick();
        assertEquals("[type=xiche]", started(booking, AiCarActivity.class).toString());
        assertTrue(booking.isFinishing());
    }

    @Test
    public void inspectionFormChecksEachFieldInTurn() {
        BaseApplication.BasePreferences.saveUid("1");
        YearCheckActivity booking = Robolectric.buildActivity(YearCheckActivity.class).setup().get();
        // Choosing a day before a month is refused.
        booking.findViewById(R.id.ll_d).performClick();
        assertEquals("请先选择月份", toast());

        TextView name = booking.findViewById(R.id.et_name), phone = booking.findViewById(R.id.et_phone);
        // Fields are checked in order, so each row fixes one more field than the row before it.
        String[][] cases = {{"", "", "请输入姓名"}, {"王五", "", "请输入手机号"}, {"王五", "1380000", "手机号不合法"}, {"王五", "13800000003", "请选择月"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            booking.findViewById(R.id.tv_go).performClick();
            assertEquals(c[2], toast());
        }
        // December is picked first, so that a refused month afterwards still leaves a month whose
        // 31st exists.
        pick(booking, R.id.ll_m, 11);
        boolean past = LocalDate.now().getMonthValue() > 1; // January has no past month
        pick(booking, R.id.ll_m, 0); // a refused month leaves December's days to pick
        // In January index 0 is the current month and is accepted, so tv_month shows 1 instead of
        // a toast.
        assertEquals(past ? "请选择当前或者以后的月份" : "1", past ? toast() : text(booking, R.id.tv_month));
        booking.findViewById(R.id.tv_go).performClick();
        assertEquals("请选择日", toast());
        pick(booking, R.id.ll_d, 30);
        booking.findViewById(R.id.tv_go).performClick();
        assertEquals("请选择时间", toast());
        // Picking a new month clears the chosen day, so the day is asked for again.
        pick(booking, R.id.ll_m, LocalDate.now().getMonthValue() - 1); // a new month asks for its day again
        booking.findViewById(R.id.tv_go).performClick();
        assertEquals("请选择日", toast());
    }

    @Test
    public void insurancePageAndConsultCallTheNumberItCameWith() {
        CarInsuranceActivity insurance = open(hub(), R.id.ll_2, CarInsuranceActivity.class);
        // The page URL is loaded only after a request, so the test holds until one is set.
        waitFor(() -> shadowOf((WebView) insurance.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        assertEquals("车险团购 " + server.baseUrl() + "page/insurance", page(insurance));
        insurance.findViewById(R.id.tv_go).performClick();
        View pop = insurance.popWindow.getContentView();
        assertEquals("400-860-1234", ((TextView) pop.findViewById(R.id.novice_phone)).getText().toString());
        // Call permission is allowed before the click, so the dial starts at once; compare the
        // hotline test, where the permission is asked for first.
        allowCalls();
        pop.findViewById(R.id.determine).performClick();
        Intent call = shadowOf(insurance).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-860-1234", call.getAction() + " " + call.getData());
    }

    @Test
    public void trafficViolationPageOpens() {
        SignWebActivity violations = open(hub(), R.id.ll_3, SignWebActivity.class);
        assertEquals("违章查询 " + server.baseUrl() + "page/weizhang", page(violations));
    }

    @Test
    public void lifeServicesNearTheFixOpenTheirShops() {
        LifeSerciveActivity life = open(hub(), R.id.ll_4, LifeSerciveActivity.class);
        View list = life.findViewById(R.id.xrecyclerView);
        waitFor(() -> texts(list, R.id.tv_title).size() == 2);
        // Two services near the fix, with their distances in list order.
        assertEquals("[便民车务服务站, 安心道路救援] [4km, 14km]", texts(list, R.id.tv_title) + " " + texts(list, R.id.tv_km));
        tapRow(list, "安心道路救援");
        assertEquals("[id=7, name=安心道路救援, type=fuwu]", started(life, BusinessActivity.class).toString());
    }

    @Test
    public void fuelAndPointsShortcutsShowTheirPlaceholders() {
        SerciveActivity hub = hub();
        // Both shortcuts open ExpectActivity and differ only in the title.
        assertEquals("八折加油", text(open(hub, R.id.ll_5, ExpectActivity.class), R.id.tv_titlte));
        assertEquals("积分兑换", text(open(hub, R.id.ll_6, ExpectActivity.class), R.id.tv_titlte));
    }
}
