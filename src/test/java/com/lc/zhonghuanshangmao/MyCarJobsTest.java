/*
 * Covers adding the user's car: from the Mine tab through brand choice, series choice and the
 * form, to the review screen. On the form a licence photo is taken with the camera and uploaded to
 * a photo store before submission. The test borrows openMine, next and idle from MineJobsTest and
 * grants camera and storage permissions before each test. It fakes the camera by writing a JPEG to
 * the place the camera intent names and delivering RESULT_OK. The second test checks that the form
 * refuses to submit without a type or without a finished upload.
 */
package com.lc.zhonghuanshangmao;

import static com.lc.zhonghuanshangmao.MineJobsTest.next;
import static com.lc.zhonghuanshangmao.MineJobsTest.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lc.zhonghuanshangmao.activity.AddAiCarActivity;
import com.lc.zhonghuanshangmao.activity.AiCarActivity;
import com.lc.zhonghuanshangmao.activity.CarActivity;
import com.lc.zhonghuanshangmao.activity.ChoiceCarActivity;
import com.lc.zhonghuanshangmao.activity.ExamineAiCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** J49: registering my car (brand, series, licence photo upload, my/saveCarInfo) and the form's checks. */
public class MyCarJobsTest extends ServerTestCase {

    @Before
    public void storage() throws Exception {
        // Granted before every test, so the form's camera and storage steps find these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Searches only the children currently laid out and compares each tv_name with title,
     * returning null when none matches, so it is used inside waitFor until the list has loaded.
     */
    private static View rowWith(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_name).equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Licence photo by camera: the camera app writes a photo to the place the form names. */
    private static void takePhoto(Activity form) throws Exception {
        form.findViewById(R.id.iv_xingshi).performClick();
        popup().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // EXTRA_OUTPUT is the Uri the form asks the camera to write to. Only its last path segment
        // is used, joined to the CheYiZu folder in external storage.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), "CheYiZu/" + photo.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes an 800x600 bitmap, compressed to JPEG at quality 90, into that file before
            // the result is delivered.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK for the camera intent to the form as if the camera app had returned.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void carIsRegisteredWithBrandSeriesAndLicenceAndAwaitsReview() throws Exception {
        // Logs in as uid 2 and waits for that user's profile name before opening the car entry.
        View mine = openMine("2");
        waitFor(() -> text(mine, R.id.tv_name).equals("李女士"));
        mine.findViewById(R.id.ll_aiCar).performClick();
        AiCarActivity aiCar = next(AiCarActivity.class);
        aiCar.findViewById(R.id.ll_addcar).performClick();
        AddAiCarActivity first = next(AddAiCarActivity.class);
        first.findViewById(R.id.ll_car).performClick();

        ChoiceCarActivity brands = next(ChoiceCarActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.select_brand_rv);
        waitFor(() -> rowWith(brandList, "宝马") != null);
        assertEquals("B", text(rowWith(brandList, "宝马"), R.id.tv_letter));
        rowWith(brandList, "宝马").performClick();
        // Choosing a brand finishes the first form; later a new form opens carrying the chosen
        // series.
        assertTrue(first.isFinishing());

        CarActivity series = next(CarActivity.class);
        RecyclerView seriesList = series.findViewById(R.id.recycler);
        waitFor(() -> rowWith(seriesList, "宝马X3") != null);
        rowWith(seriesList, "宝马X3").performClick();
        // Picking a series closes both the series and the brand screens and opens a new
        // AddAiCarActivity titled with the series.
        assertTrue(series.isFinishing() && brands.isFinishing());

        AddAiCarActivity form = next(AddAiCarActivity.class);
        assertEquals("宝马X3", text(form, R.id.tv_name));
        takePhoto(form);
        // the user taps 提交审核 until the licence upload has finished
        waitFor(() -> {
            ShadowToast.reset();
            form.findViewById(R.id.tv_go).performClick();
            MineJobsTest.idle();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        // After acceptance the success toast shows, the form and AiCarActivity finish, and the
        // preferences hold "2" for getAicar and the series for getAicartype.
        toast("提交成功，请等待审核");
        assertTrue(form.isFinishing() && aiCar.isFinishing());
        assertEquals("2", BaseApplication.BasePreferences.getAicar());
        assertEquals("宝马X3", BaseApplication.BasePreferences.getAicartype());

        ExamineAiCarActivity review = next(ExamineAiCarActivity.class);
        waitFor(() -> text(review, R.id.tv_name).equals("宝马X3"));
        assertEquals("待审核", text(review, R.id.tv_type));
        ImageView licence = review.findViewById(R.id.iv_xingshi);
        // The wait ends once the licence image holds a drawable that was not loaded from the zw
        // mipmap.
        waitFor(() -> licence.getDrawable() != null && shadowOf(licence.getDrawable()).getCreatedFromResId() != R.mipmap.zw);
    }

    @Test
    public void carFormNeedsATypeAndAFinishedLicenceUpload() throws Exception {
        BaseApplication.BasePreferences.saveUid("2");
        // Without a title extra, submitting asks for a brand and type first.
        Activity empty = Robolectric.buildActivity(AddAiCarActivity.class).setup().get();
        empty.findViewById(R.id.tv_go).performClick();
        toast("请选择品牌车型");

        Activity form = Robolectric.buildActivity(AddAiCarActivity.class, new Intent().putExtra("title", "宝马X3")).setup().get();
        ShadowToast.reset();
        form.findViewById(R.id.tv_go).performClick();
        toast("请上传行驶证");
        // The photo store endpoint is read from a system property. It is saved, pointed at an
        // unreachable local port so the upload fails with a toast, and then restored before the
        // next photo.
        String storage = System.getProperty("zhonghuanshangmao.oss.endpoint");
        System.setProperty("zhonghuanshangmao.oss.endpoint", "http://127.0.0.1:1"); // the photo store is out of reach
        takePhoto(form);
        toast("行驶证上传失败");
        System.setProperty("zhonghuanshangmao.oss.endpoint", storage);
        takePhoto(form);
        // Right after the second photo, submitting still asks for the licence.
        ShadowToast.reset();
        form.findViewById(R.id.tv_go).performClick();
        toast("请上传行驶证");
        // ossurl is the form's private field, and it becomes non-null once the upload has
        // finished.
        waitFor(() -> ReflectionHelpers.getField(form, "ossurl") != null);
        takePhoto(form); // a new photo: the earlier upload no longer counts until this one is done
        ShadowToast.reset();
        form.findViewById(R.id.tv_go).performClick();
        toast("请上传行驶证");
    }
}
