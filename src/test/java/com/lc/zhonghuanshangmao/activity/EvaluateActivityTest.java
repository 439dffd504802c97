/*
 * Exercises the dealer-review screen from picking photos to submitting, then reads the review back
 * through the same dealer-detail request the app uses. The main test grants every permission and
 * writes three cache files. It registers a fake MediaStore provider so the album lists those
 * files, and passes the album's result back to the review screen. It then rates by touch, types
 * text, turns on anonymity and submits. The second test walks the failure paths: empty text, a
 * photo path with no file behind it, and refused permissions through the permission library's
 * activity.
 */
package com.lc.zhonghuanshangmao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.fenrilio.helper.http.AsyCallBack;
import com.lc.zhonghuanshangmao.BaseApplication;
import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.ServerTestCase;
import com.lc.zhonghuanshangmao.conn.GetdealerdeatilPost;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J7: rating a dealer after an appointment (as the Home prompt opens it), photos through OSS. */
public class EvaluateActivityTest extends ServerTestCase {
    /**
     * Granted together in the main test; in the second test the array's length sets how many
     * refusals are sent back.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Stores a logged-in uid, then opens the screen with appointment and dealer id "1", the dealer
     * the read-back query asks about.
     */
    private EvaluateActivity open() {
        BaseApplication.BasePreferences.saveUid("1");
        Intent intent = new Intent(app, EvaluateActivity.class).putExtra("appointment_id", "1").putExtra("dealer_id", "1");
        return Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    @Test
    public void ratingTextAnonymityAndTwoPhotosMakeOneReview() throws Exception {
        // Granting before the click lets the photo button start the picker itself; without it the
        // next started activity is PermissionActivity, as in the second test.
        shadowOf(app).grantPermissions(PERMISSIONS);
        EvaluateActivity screen = open();
        screen.findViewById(R.id.img_addd).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker must show the camera tile, allow at most three photos and use select mode 1.
        // The four values are joined into one string so a single assertion reports them all.
        assertEquals(MultiImageSelectorActivity.class.getName() + " true 3 1", pick.getComponent().getClassName() + " "
                + pick.getBooleanExtra("show_camera", false) + " " + pick.getIntExtra("max_select_count", 0) + " " + pick.getIntExtra("select_count_mode", 0));
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            File photo = new File(app.getCacheDir(), name);
            // Each file holds its own name as bytes, so the three exist on disk and differ.
            Files.write(photo.toPath(), name.getBytes());
            photos.add(photo.getPath());
        }
        // Every query gets one row per seeded path; the other operations are empty stubs.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() { // the phone's pictures
            @Override public boolean onCreate() { return true; }
            // Each row carries only the path, so this works only when one column is requested:
            // MatrixCursor rejects a row whose length differs from its column count.
            @Override public Cursor query(Uri u, String[] columns, String s, String[] a, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                for (String photo : photos) rows.addRow(new Object[]{photo});
                return rows;
            }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        MultiImageSelectorActivity album = Robolectric.buildActivity(MultiImageSelectorActivity.class, pick).setup().get();
        GridView grid = album.findViewById(R.id.grid);
        // Position 0 is the camera tile, so positions 1 and 3 select two photos with one skipped
        // between them, giving the two pictures asserted later.
        for (int i : new int[]{1, 3}) grid.performItemClick(grid.getChildAt(i), i, i); // after the camera tile
        album.findViewById(R.id.tv_go).performClick();
        // Hands the album's result code and data to the review screen as a result for the original
        // pick intent.
        shadowOf(screen).receiveResult(pick, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        View stars = screen.findViewById(R.id.rb_pingfen);
        long t = SystemClock.uptimeMillis();
        // Down and up at 70% of the bar's width, 5 pixels from its top; this touch is the only
        // rating input, so the score 4 expected below comes from it.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        ((EditText) screen.findViewById(R.id.et_evaluate)).setText("服务周到");
        screen.findViewById(R.id.iv_anonymous).performClick();
        screen.findViewById(R.id.tv_right).performClick();
        // The popup only shows after submission, so the review is stored before the dealer query
        // runs.
        waitFor(() -> screen.popWindow != null && screen.popWindow.isShowing());

        // Filled from the request callback, so the wait below ends only when the reply has
        // arrived.
        List<GetdealerdeatilPost.Data> reviews = new ArrayList<>();
        GetdealerdeatilPost dealer = new GetdealerdeatilPost(new AsyCallBack<GetdealerdeatilPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, GetdealerdeatilPost.Info info) {
                reviews.addAll(info.appraise.dataList);
            }
        });
        dealer.dealer_id = "1";
        dealer.page = "1";
        dealer.execute();
        waitFor(() -> !reviews.isEmpty());
        // Two reviews are expected, with the new one first: its text, score 4, state 1, two
        // pictures, the anonymous name and an empty avatar. The empty avatar is why the expected
        // string ends in a space.
        GetdealerdeatilPost.Data review = reviews.get(0);
        assertEquals("2 服务周到 4 1 2 匿名用户 ", reviews.size() + " " + review.content + " " + review.score + " " + review.state + " "
                + review.picarr.size() + " " + review.user_name + " " + review.avatar); // anonymous: no writer's name or avatar

        // Confirming the popup finishes the review screen.
        screen.popWindow.getContentView().findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void asksForTextAndSaysWhenPhotoPermissionIsRefused() {
        // No permissions are granted here and no text has been typed.
        EvaluateActivity screen = open();
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入评价内容", toast());
        ((EditText) screen.findViewById(R.id.et_evaluate)).setText("服务周到");
        ((List<String>) ReflectionHelpers.getField(screen, "photo_list")).add(new File(app.getCacheDir(), "gone.jpg").getPath());
        // The path went straight into photo_list by reflection, bypassing the picker, so the
        // upload is tried for a file that was never written.
        screen.findViewById(R.id.tv_right).performClick(); // the photo is gone: its upload fails
        toast("图片上传失败");

        screen.findViewById(R.id.img_addd).performClick();
        // Without permissions the button leads to two PermissionActivity starts; only the second
        // one is kept and receives the refusal.
        Robolectric.buildActivity(PermissionActivity.class, shadowOf(screen).getNextStartedActivity()).setup(); // asks whether to explain
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // One PERMISSION_DENIED per requested permission, sent with the request code the activity
        // last used, so it counts as the answer to its own request.
        int[] refused = new int[PERMISSIONS.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, PERMISSIONS, refused);
        assertEquals("权限已拒绝，无法使用照相机或相册", toast());
    }
}
