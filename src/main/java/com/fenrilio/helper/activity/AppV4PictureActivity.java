/*
 * Lets a subclass pick a picture from the system album and receive a local file path for it
 * through resultPhotoPath. startAlbum remembers the target ImageView and launches the picker.
 * onActivityResult then either hands the picked Uri to a crop activity, when getCrop asks for it
 * and one can be started, or resolves the Uri to a path at once. A finished crop is reported from
 * cropPath, the file startCrop chose before launching. A subclass that overrides onActivityResult
 * must call super for these two results to be handled.
 */
package com.fenrilio.helper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fenrilio.helper.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the album, crops it when getCrop() asks for it, and hands its file path to
 * resultPhotoPath on the main thread.
 */
public abstract class AppV4PictureActivity extends AppV4Activity {
    /**
     * These request codes tell the album and crop results apart in onActivityResult, so a
     * subclass's own request codes must differ from them.
     */
    private static final int REQUEST_ALBUM = 6001;
    private static final int REQUEST_CROP = 6002;

    /**
     * Only stored and handed back unchanged to resultPhotoPath, so it may be null.
     */
    private ImageView imageView;
    private String cropPath;

    protected abstract void resultPhotoPath(ImageView imageView, String path);

    protected AppCrop getCrop() {
        return null;
    }

    protected String getCameraAbsolutePath() {
        // Falls back to the internal cache folder when external storage has no cache folder.
        return getExternalCacheDir() == null ? getCacheDir().getAbsolutePath() : getExternalCacheDir().getAbsolutePath();
    }

    protected void startAlbum(ImageView imageView) {
        this.imageView = imageView;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            AppCrop crop = getCrop();
            // When no crop activity can be started, startCrop returns false and the uncropped
            // picture is reported instead.
            if (crop != null && crop.isCrop() && startCrop(data.getData())) {
                return;
            }
            resultPhotoPath(imageView, pathOf(data.getData()));
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // A crop app can report success without writing its output, so a missing file is
            // reported as null.
            resultPhotoPath(imageView, new File(cropPath).exists() ? cropPath : null);
        }
    }

    private boolean startCrop(Uri uri) {
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        // Chosen before launching so that the crop result branch knows which file to check.
        cropPath = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
        try {
            startActivityForResult(intent, REQUEST_CROP);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The file behind a picked Uri; content without a file path is copied into the cache folder.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // When the provider has no DATA column or no value in it, the code goes on to copy the
            // content.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // fall through to copying the content
        }
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until read returns -1 at the end of the stream; any error while opening,
            // reading or writing returns null.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
