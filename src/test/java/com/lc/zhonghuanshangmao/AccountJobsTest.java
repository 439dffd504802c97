/*
 * End-to-end Robolectric tests of the account screens against the server that ServerTestCase
 * provides. Each test drives screens the way a user would, by typing into fields and tapping
 * views, then checks toasts, stored preferences, started intents and which screens finish. The
 * helpers chain these steps: fromMine starts MainActivity and taps a view on the Mine tab, open
 * follows the next started intent into a real activity, check reads a toast shown at once, and
 * reply waits for one from the server. Login state lives in the shared BasePreferences, so a test
 * that needs a user seeds it with loggedIn first.
 */
package com.lc.zhonghuanshangmao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lc.zhonghuanshangmao.activity.DataActivty;
import com.lc.zhonghuanshangmao.activity.ForgetPwdActivity;
import com.lc.zhonghuanshangmao.activity.LoginActivity;
import com.lc.zhonghuanshangmao.activity.NextForgetPwdActivity;
import com.lc.zhonghuanshangmao.activity.RegisterActivity;
import com.lc.zhonghuanshangmao.activity.SetContentActivity;
import com.lc.zhonghuanshangmao.activity.SetNameActivity;
import com.lc.zhonghuanshangmao.activity.SetPhoneActivity;
import com.lc.zhonghuanshangmao.activity.SetPwdActivity;
import com.lc.zhonghuanshangmao.activity.SetSexActivity;
import com.lc.zhonghuanshangmao.activity.SettingActivity;
import com.lc.zhonghuanshangmao.activity.SignWebActivity;
import com.lc.zhonghuanshangmao.fragment.HomeFragment;
import com.lc.zhonghuanshangmao.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

/** Issue 11, the account: log in, register, password, profile and settings (J39-J46, J56-J60). */
public class AccountJobsTest extends ServerTestCase {
    /**
     * The app and the tests share this preferences object: tests read it to see what a screen
     * stored, and write it to fake a login.
     */
    private static final BasePreferences PREFS = BaseApplication.BasePreferences;
    /**
     * Controller and activity from the last fromMine call, kept so a test can pause and resume
     * MainActivity.
     */
    private ActivityController<MainActivity> app;
    private MainActivity main;

    @Before
    public void freshProcess() {
        MainActivity.refreshListenter = null; // a static a previous test's MainActivity left
    }

    // ---- a user's hands and eyes ----

    /**
     * Starts the app, opens the Mine tab (once it shows the profile of a logged-in user) and taps
     * the view id there; returns what that started.
     */
    private <T extends Activity> T fromMine(int id, Class<T> next) {
        // setup runs create, start and resume, so the tab views exist before the tap.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        main.findViewById(R.id.tab_mine).performClick();
        View tab = mine().getView();
        // With no uid stored the wait ends at once; with one, it waits until the server's profile
        // has filled the name field.
        waitFor(() -> PREFS.getUid().isEmpty() || ((TextView) tab.findViewById(R.id.tv_name)).length() > 0);
        tab.findViewById(id).performClick();
        // Returns the screen the tap started, built from its real intent.
        return open(main, next);
    }

    private Fragment mine() {
        // Navigation tags each tab with its class name, which the helper test also relies on.
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
    }

    private static <T extends Activity> T open(Activity from, Class<T> next) {
        // Takes the next started intent and fails if the tap opened a different screen than
        // expected.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Built from the started intent, so extras such as the phone number reach the new screen.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> next) {
        // Taps the view, then follows whatever screen that tap started.
        from.findViewById(id).performClick();
        return open(from, next);
    }

    /**
     * Sets the text directly, which still passes through any input filters on the field.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps and returns the toast an input check shows at once (null if none). */
    private static String check(Activity a, int id) {
        // Reset so a toast from an earlier step can't be taken for this tap's; a null result then
        // means no toast was shown.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Idling runs posted main-thread work, which is enough for a local input check but not for
        // a network reply; reply covers that case.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps and waits for the toast the server's reply shows. */
    private static void reply(Activity a, int id, String toast) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // Waits until this exact text appears; a different toast, such as a refusal, does not end
        // the wait.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the send-code button and returns the code the server says it sent. */
    private static String sendCode(Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.tv_code).performClick();
        // The server's toast carries the code after a fixed prefix, and substring(7) below drops
        // those 7 characters.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送："));
        // Sending starts a 120-second countdown in the button's label and makes the button
        // unclickable; a test below checks that it ends.
        assertEquals("120秒", text(a, R.id.tv_code));
        assertFalse(a.findViewById(R.id.tv_code).isClickable());
        return ShadowToast.getTextOfLatestToast().substring(7);
    }

    private static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        reply(login, R.id.tv_go, "登录成功");
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
    }

    /** The state a login as a seed user leaves. */
    private static void loggedIn(String uid, String mobile) {
        // Stores what a login of that seed user leaves, without going through the screen; the seed
        // users' password is 123456.
        PREFS.saveUid(uid);
        PREFS.saveMobile(mobile);
        PREFS.savePassword("123456");
    }

    private void assertHomeShown() {
        // Home visible and Mine hidden means the app has switched back to the first tab.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());
        assertTrue(mine().isHidden());
    }

    // ---- J39-J42: log in, register, agreement, forgotten password ----

    @Test
    public void j39_mineAvatarLogsInStoresTheSessionAndShowsHome() {
        // With no uid stored, the avatar leads to the login screen; the profile test shows that
        // the same tap opens the profile once a uid is stored.
        LoginActivity login = fromMine(R.id.iv_img, LoginActivity.class);
        logIn(login, "13800000001", "123456");

        // Uid, name, membership and car fields all come from the server's login reply for seed
        // user 1.
        assertEquals("1", PREFS.getUid());
        assertEquals("13800000001", PREFS.getMobile());
        assertEquals("123456", PREFS.getPassword());
        assertEquals("张先生", PREFS.getUserName());
        assertEquals("2", PREFS.getVip());
        assertEquals("1", PREFS.getAicar());
        assertEquals("奥迪A4L", PREFS.getAicartype());
        // Both the push tag set and the alias are the uid.
        assertEquals(Collections.singleton("1"), JPushInterface.getTags());
        assertEquals("1", JPushInterface.getAlias());
        assertHomeShown();
    }

    @Test
    public void loginChecksItsInputAndShowsTheServersRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in order with one toast per tap: empty phone, then its format (10 digits
        // fail), then empty password.
        assertEquals("请输入手机号", check(login, R.id.tv_go));
        type(login, R.id.et_phone, "1380000000");
        assertEquals("手机号不合法", check(login, R.id.tv_go));
        type(login, R.id.et_phone, "13800000001");
        assertEquals("请输入密码", check(login, R.id.tv_go));
        type(login, R.id.et_pwd, "654321");
        // A well-formed but wrong password reaches the server; its refusal leaves the screen open
        // and no uid stored.
        reply(login, R.id.tv_go, "密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", PREFS.getUid());
    }

    @Test
    public void j40_registerWithAnSmsCodeLogsTheNewUserIn() {
        LoginActivity login = fromMine(R.id.iv_img, LoginActivity.class);
        RegisterActivity reg = open(login, R.id.tv_reg, RegisterActivity.class);
        type(reg, R.id.et_phone, "13912345678");
        // The code the server reported is typed back in.
        String code = sendCode(reg);
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd1, "secret1");
        type(reg, R.id.et_pwd2, "secret1");
        reply(reg, R.id.tv_go, "注册成功");

        // The new account gets uid 3, after seed users 1 and 2.
        assertEquals("3", PREFS.getUid());
        assertEquals("13912345678", PREFS.getMobile());
        // SetPhoneActivity (J58) checks the typed password against the stored one
        assertEquals("secret1", PREFS.getPassword());
        assertEquals("3", JPushInterface.getAlias());
        assertTrue(reg.isFinishing());
        // Registration closes both screens, including the login screen it came from.
        assertTrue(login.isFinishing());
        assertHomeShown();
    }

    @Test
    public void registerChecksItsInputAndTheCountdownEnds() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The send-code button checks the phone with its own toasts, worded slightly differently
        // from the submit button's.
        assertEquals("手机号不能为空", check(reg, R.id.tv_code));
        type(reg, R.id.et_phone, "2391234567");
        assertEquals("手机号码不合法", check(reg, R.id.tv_code));
        assertEquals("手机号不合法", check(reg, R.id.tv_go));
        // Each row fills the three fields and expects the toast of the first check that fails,
        // which fixes their order: code given, password given, at least 6 characters, no Chinese,
        // confirmation given, both equal.
        String[][] cases = {// code, pwd1, pwd2, toast
                {"", "", "", "请输入验证码"}, {"1234", "", "", "请输入密码"}, {"1234", "12345", "", "密码不能低于6位"},
                {"1234", "密码abc123", "", "密码不可以为中文"}, {"1234", "abc123", "", "请确认密码"},
                {"1234", "abc123", "abc124", "两次码不一致"}};
        type(reg, R.id.et_phone, "13912345678");
        for (String[] c : cases) {
            type(reg, R.id.et_code, c[0]);
            type(reg, R.id.et_pwd1, c[1]);
            type(reg, R.id.et_pwd2, c[2]);
            assertEquals(c[3], check(reg, R.id.tv_go));
        }
        type(reg, R.id.et_pwd2, "abc123");
        // The form is otherwise valid, and the refusal after this tap shows the agreement box
        // started checked and is now unchecked.
        reg.findViewById(R.id.suap_cb).performClick();
        assertEquals("请阅读并同意注册协议", check(reg, R.id.tv_go));

        sendCode(reg);
        // Advancing the main looper by 120 s runs the whole countdown, after which the label is
        // restored and the button can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals("发送验证码", text(reg, R.id.tv_code));
        assertTrue(reg.findViewById(R.id.tv_code).isClickable());
    }

    @Test
    public void j41_registrationAgreementOpensAsAPage() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        SignWebActivity web = open(reg, R.id.tv_xieyi, SignWebActivity.class);
        assertEquals("注册协议", text(web, R.id.tv_titlte));
        // The agreement loads at once from the server's base URL plus page/reg.
        assertEquals(server.baseUrl() + "page/reg", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void j42_forgottenPasswordIsResetInTwoSteps() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ForgetPwdActivity forget = open(login, R.id.tv_wpwd, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13800000002");
        // The code comes from the server because this screen compares the typed code with the one
        // it was sent, as the check test below shows.
        type(forget, R.id.et_code, sendCode(forget));
        // The first step opens the second with the phone number, and the second step sets the new
        // password.
        NextForgetPwdActivity next = open(forget, R.id.tv_go, NextForgetPwdActivity.class);
        type(next, R.id.et_pwd1, "newpass1");
        type(next, R.id.et_pwd2, "newpass1");
        reply(next, R.id.tv_go, "密码重置成功，请登录");
        assertTrue(next.isFinishing());
        // Success closes both steps.
        assertTrue(forget.isFinishing());

        // Logging in with the new password shows that the server changed it.
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000002", "newpass1");
    }

    @Test
    public void forgetPasswordChecksThePhoneAndTheCodeTheServerSent() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        assertEquals("手机号不能为空", check(forget, R.id.tv_code));
        assertEquals("手机号不能为空", check(forget, R.id.tv_go));
        type(forget, R.id.et_phone, "1380000000");
        assertEquals("手机号码不合法", check(forget, R.id.tv_code));
        assertEquals("手机号不合法", check(forget, R.id.tv_go));
        type(forget, R.id.et_phone, "13800000002");
        assertEquals("请输入验证码", check(forget, R.id.tv_go));
        type(forget, R.id.et_code, "123456");
        // A code typed before any send is refused as not yet requested.
        assertEquals("请获取验证码", check(forget, R.id.tv_go));
        String code = sendCode(forget);
        // Picks a code certain to differ from the one sent, so the mismatch is found every time.
        type(forget, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", check(forget, R.id.tv_go));
        // None of these refusals started the second step.
        assertNull(shadowOf(forget).getNextStartedActivity());
    }

    @Test
    public void newPasswordScreenChecksItsInput() {
        // Starts the second step directly, with the phone extra the first step would pass.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextForgetPwdActivity.class).putExtra("phone", "13800000002");
        NextForgetPwdActivity next = Robolectric.buildActivity(NextForgetPwdActivity.class, intent).setup().get();
        String[][] cases = {// pwd1, pwd2, toast
                {"", "", "请输入密码"}, {"12345", "", "密码不能低于6位"}, {"新密码abc123", "", "密码不可以为中文"},
                {"abc123", "", "请确认密码"}, {"abc123", "abc124", "两次码不一致"}};
        for (String[] c : cases) {
            type(next, R.id.et_pwd1, c[0]);
            type(next, R.id.et_pwd2, c[1]);
            assertEquals(c[2], check(next, R.id.tv_go));
        }
    }

    // ---- J43-J46: the profile ----

    @Test
    public void j43_mineAvatarOpensTheProfileWhereAnAlbumPhotoBecomesTheAvatar() throws Exception {
        // A stored uid makes the avatar open the profile instead of the login screen.
        loggedIn("1", "13800000001");
        DataActivty data = fromMine(R.id.iv_img, DataActivty.class);
        assertEquals("张先生", text(data, R.id.tv_name));
        assertEquals("男", text(data, R.id.tv_sex));
        assertEquals("爱车一族", text(data, R.id.tv_content));

        // The album choice sends ACTION_PICK; its result then leads to a crop request, and the
        // test fills the crop's output file before answering.
        choosePhoto(data, R.id.btn_pick_photo);
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(data.getCacheDir(), "me.jpg");
        // A few bytes, just so the picked file exists.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop writes to the URI the screen put in EXTRA_OUTPUT, and the test plays that part.
        Files.write(new File(cropped.getPath()).toPath(), new byte[]{4, 5, 6});
        ShadowToast.reset();
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, null);
        // The cropped file is uploaded, and the profile change is confirmed by the server's toast.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = PREFS.getUserimg();
        // The stored avatar is now the address of the uploaded image on the image host.
        assertTrue(avatar, avatar.startsWith("http://cheyizu-image.oss-cn-beijing.aliyuncs.com/"));

        // Cleared so that the wait below passes only after a reload writes the avatar back.
        PREFS.saveUserimg("");
        app.pause().resume(); // back on the Mine tab, the profile is reloaded from the server
        waitFor(() -> avatar.equals(PREFS.getUserimg()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding, as under the start command
    public void cameraPhotoIsShrunkAndUploadedAsTheAvatar() throws Exception {
        DataActivty data = profile().get();
        choosePhoto(data, R.id.btn_take_photo);
        Intent capture = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is 1200x900, and the upload is expected at 600x450, half on each side with the
        // proportions kept.
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        try (OutputStream out = data.getContentResolver().openOutputStream(shot)) { // the camera writes through the FileProvider
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowToast.reset();
        // Answering the capture request sends the shot through the same upload path as the album
        // choice.
        shadowOf(data).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = PREFS.getUserimg();
        assertTrue(avatar, avatar.startsWith("http://cheyizu-image.oss-cn-beijing.aliyuncs.com/"));
        // Downloads the uploaded file and decodes it to check its size.
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals("600x450", uploaded.getWidth() + "x" + uploaded.getHeight());
        }
    }

    /** The profile screen's photo popup offers camera and album. */
    private void choosePhoto(DataActivty data, int button) {
        // Grants every permission the camera and album paths may ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        data.findViewById(R.id.ll_img).performClick();
        // The popup is reached through the shadow application's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(button).performClick();
        // Either choice closes the popup.
        assertFalse(pop.isShowing());
    }

    /** Logged in as seed user 1 with the profile the Mine tab stores; the profile screen as it opens it. */
    private static ActivityController<DataActivty> profile() {
        loggedIn("1", "13800000001");
        // The fields the Mine tab stores from the server, which the profile screen shows as it
        // opens.
        PREFS.saveUserName("张先生");
        PREFS.saveUsersex("男");
        PREFS.saveUserIntro("爱车一族");
        return Robolectric.buildActivity(DataActivty.class).setup();
    }

    @Test
    public void j44_nicknameEditedFromTheProfile() {
        ActivityController<DataActivty> profile = profile();
        SetNameActivity edit = open(profile.get(), R.id.ll_name, SetNameActivity.class);
        // The edit screen starts with the current name filled in.
        assertEquals("张先生", text(edit, R.id.et_name));
        type(edit, R.id.et_name, "王五");
        reply(edit, R.id.tv_go, "修改成功");
        assertTrue(edit.isFinishing());
        // Pausing and resuming the profile makes it read its fields again, now with the new name.
        assertEquals("王五", text(profile.pause().resume().get(), R.id.tv_name));
    }

    @Test
    public void nicknameChecksItsLengthAndDropsSymbols() {
        SetNameActivity edit = Robolectric.buildActivity(SetNameActivity.class).setup().get();
        assertEquals("请输入姓名", check(edit, R.id.tv_go));
        type(edit, R.id.et_name, "王");
        // Names must be 2 to 10 characters long, so 1 and 11 both fail.
        assertEquals("支持2-10位中英文，数字", check(edit, R.id.tv_go));
        type(edit, R.id.et_name, "abcdefghijk");
        assertEquals("支持2-10位中英文，数字", check(edit, R.id.tv_go));
        ((TextView) edit.findViewById(R.id.et_name)).append("#1");
        // The symbol is filtered out as it is typed while the digit is kept; no length cap applies
        // while typing, so 12 characters remain.
        assertEquals("abcdefghijk1", text(edit, R.id.et_name));
    }

    @Test
    public void j45_sexEditedFromTheProfile() {
        ActivityController<DataActivty> profile = profile();
        SetSexActivity edit = open(profile.get(), R.id.ll_sex, SetSexActivity.class);
        edit.findViewById(R.id.iv_nv).performClick();
        reply(edit, R.id.tv_go, "修改成功");
        assertTrue(edit.isFinishing());
        // The profile shows the choice that iv_nv selected after the server accepted it.
        assertEquals("女", text(profile.pause().resume().get(), R.id.tv_sex));
    }

    @Test
    public void j46_introEditedFromTheProfile() {
        ActivityController<DataActivty> profile = profile();
        SetContentActivity edit = open(profile.get(), R.id.ll_content, SetContentActivity.class);
        type(edit, R.id.et_intro, "周末自驾游");
        // The counter shows characters left: 5 typed out of 15 leaves 10.
        assertEquals("10", text(edit, R.id.tv_num));
        reply(edit, R.id.tv_go, "修改成功");
        assertTrue(edit.isFinishing());
        assertEquals("周末自驾游", text(profile.pause().resume().get(), R.id.tv_content));
    }

    @Test
    public void introMustBeGivenAndIsCutAt15() {
        SetContentActivity edit = Robolectric.buildActivity(SetContentActivity.class).setup().get();
        type(edit, R.id.et_intro, " ");
        // A single space counts as empty.
        assertEquals("请填写简介", check(edit, R.id.tv_go));
        type(edit, R.id.et_intro, "12345678901234567890");
        // Input stops at 15 characters, and the counter then reads 0 left.
        assertEquals("123456789012345", text(edit, R.id.et_intro));
        assertEquals("0", text(edit, R.id.tv_num));
    }

    // ---- J56-J60: settings ----

    @Test
    public void j56_cacheSizeIsShownAndCleared() throws Exception {
        // Puts 4 KB in the cache, so the shown size can't be 0K before clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin").toPath(), new byte[4096]);
        SettingActivity settings = fromMine(R.id.ll_seting, SettingActivity.class);
        assertNotEquals("0K", text(settings, R.id.tv_cache));
        settings.findViewById(R.id.ll_cache).performClick();
        // Clearing updates the label at once, with no wait.
        assertEquals("0K", text(settings, R.id.tv_cache));
    }

    @Test
    public void settingsWithoutALoginHideLogOutAndRefuseAccountChanges() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without a uid the log-out button is GONE, and both account rows refuse with a toast and
        // start nothing.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_go).getVisibility());
        assertEquals("请先注册登录", check(settings, R.id.ll_setphone));
        assertEquals("请先注册登录", check(settings, R.id.ll_setpwd));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void j57_aboutUsShowsThePageTheServerNames() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SignWebActivity web = open(settings, R.id.ll_mine, SignWebActivity.class);
        assertEquals("关于我们", text(web, R.id.tv_titlte));
        WebView page = web.findViewById(R.id.webview);
        // The about page's address arrives from the server, so the test waits for it; the
        // agreement page above loads at once.
        waitFor(() -> (server.baseUrl() + "page/about").equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void j58_mobileChangedWithAnSmsCodeThenLoginWithTheNewNumber() {
        loggedIn("2", "13800000002");
        SettingActivity settings = fromMine(R.id.ll_seting, SettingActivity.class);
        SetPhoneActivity phone = open(settings, R.id.ll_setphone, SetPhoneActivity.class);
        // The screen shows the currently stored mobile.
        assertEquals("13800000002", text(phone, R.id.tv_phone));
        type(phone, R.id.et_pwd, "123456");
        type(phone, R.id.et_phone, "13900000002");
        type(phone, R.id.et_code, sendCode(phone));
        reply(phone, R.id.tv_go, "手机号修改成功，请重新登录");
        // A changed mobile logs the user out: the uid is cleared, both screens close and the login
        // screen is opened.
        assertEquals("", PREFS.getUid());
        assertTrue(phone.isFinishing());
        assertTrue(settings.isFinishing());

        Intent next = shadowOf(phone).peekNextStartedActivity();
        // The login screen is started with a pwd extra of "pwd"; the password change below passes
        // "phone" instead.
        assertEquals("pwd", next.getStringExtra("pwd"));
        // The old password logs in under the new number.
        logIn(open(phone, LoginActivity.class), "13900000002", "123456");
    }

    @Test
    public void changeMobileChecksPasswordNumberAndCode() {
        loggedIn("2", "13800000002");
        SetPhoneActivity phone = Robolectric.buildActivity(SetPhoneActivity.class).setup().get();
        // Rows fix the check order on both buttons: stored password, new number given, its format,
        // number not already taken, then the code. A null send-code toast skips that tap for the
        // valid row, so no code is sent.
        String[][] cases = {// pwd, new mobile, code, toast of send code, toast of submit
                {"", "", "", "密码不正确", "请输入密码"}, {"654321", "", "", "密码不正确", "密码不正确"},
                {"123456", "", "", "请输入新手机号", "请输入新手机号"}, {"123456", "1390000000", "", "手机号不合法", "手机号不合法"},
                {"123456", "13800000002", "", "号码已存在", "号码已存在"}, {"123456", "13900000002", "", null, "请输入验证码"}};
        for (String[] c : cases) {
            type(phone, R.id.et_pwd, c[0]);
            type(phone, R.id.et_phone, c[1]);
            type(phone, R.id.et_code, c[2]);
            if (c[3] != null) {
                assertEquals(c[3], check(phone, R.id.tv_code));
            }
            assertEquals(c[4], check(phone, R.id.tv_go));
        }
        type(phone, R.id.et_code, "1");
        // A well-formed but wrong code goes to the server, and its refusal keeps the user logged
        // in and the screen open.
        reply(phone, R.id.tv_go, "验证码错误");
        assertEquals("2", PREFS.getUid());
        assertFalse(phone.isFinishing());
    }

    @Test
    public void j59_passwordChangedWithAnSmsCodeThenLoginWithTheNewOne() {
        loggedIn("2", "13800000002");
        SettingActivity settings = fromMine(R.id.ll_seting, SettingActivity.class);
        SetPwdActivity pwd = open(settings, R.id.ll_setpwd, SetPwdActivity.class);
        assertEquals("13800000002", text(pwd, R.id.tv_phone));
        // This screen has no phone field; the code goes to the stored mobile shown above.
        type(pwd, R.id.et_code, sendCode(pwd));
        type(pwd, R.id.et_pwd1, "654321");
        type(pwd, R.id.et_pwd2, "654321");
        reply(pwd, R.id.tv_go, "密码修改成功，请重新登录");
        assertEquals("", PREFS.getUid());
        // The new password is stored even though the uid is cleared.
        assertEquals("654321", PREFS.getPassword());
        assertTrue(pwd.isFinishing());
        assertTrue(settings.isFinishing());

        // This logout passes "phone" in the pwd extra to the login screen.
        assertEquals("phone", shadowOf(pwd).peekNextStartedActivity().getStringExtra("pwd"));
        logIn(open(pwd, LoginActivity.class), "13800000002", "654321");
    }

    @Test
    public void changePasswordChecksCodeAndNewPassword() {
        loggedIn("2", "13800000002");
        SetPwdActivity pwd = Robolectric.buildActivity(SetPwdActivity.class).setup().get();
        String[][] cases = {// code, pwd1, pwd2, toast
                {"", "", "", "请输入验证码"}, {"1", "", "", "请输入新密码"}, {"1", "12345", "", "密码不能低于6位"},
                {"1", "新密码abc123", "", "密码不能为中文"}, {"1", "abc123", "", "请确认密码"}, {"1", "abc123", "abc124", "两次密码不一致"}};
        for (String[] c : cases) {
            type(pwd, R.id.et_code, c[0]);
            type(pwd, R.id.et_pwd1, c[1]);
            type(pwd, R.id.et_pwd2, c[2]);
            assertEquals(c[3], check(pwd, R.id.tv_go));
        }
        type(pwd, R.id.et_pwd2, "abc123");
        // With every field valid, the server refuses the made-up code, and the stored password
        // stays the old one.
        reply(pwd, R.id.tv_go, "验证码错误");
        assertEquals("2", PREFS.getUid());
        assertEquals("123456", PREFS.getPassword());
    }

    @Test
    public void j60_logOutForgetsTheUserButKeepsTheCarAndShowsHome() {
        loggedIn("1", "13800000001");
        // A stored car flag that must survive logging out.
        PREFS.saveAicar("1");
        SettingActivity settings = fromMine(R.id.ll_seting, SettingActivity.class);
        // Logging out takes effect at once, with no server wait.
        settings.findViewById(R.id.tv_go).performClick();

        // Every account field is emptied.
        for (String stored : new String[]{PREFS.getUid(), PREFS.getMobile(), PREFS.getPassword(), PREFS.getUserName(),
                PREFS.getUserimg(), PREFS.getUsersex(), PREFS.getUserIntro()}) {
            assertEquals("", stored);
        }
        // The car flag is kept.
        assertEquals("1", PREFS.getAicar());
        assertTrue(settings.isFinishing());
        // Logging out also closes the settings screen and switches back to the home tab.
        assertHomeShown();
    }
}
