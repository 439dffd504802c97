package com.lc.zhonghuanshangmao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks photos before upload: the result is written as a JPEG under OutputPath.
 */
public class ImageFactory {
    public static String OutputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CheYiZu/compress/";

    /**
     * Scales the image at imgPath to fit within width x height (keeping its proportions, never
     * enlarging) and saves it as OutputPath + outName; needsDelete removes the original.
     */
    public void ratioAndGenThumb(String imgPath, String outName, float width, float height, boolean needsDelete) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + imgPath);
        }
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        float ratio = Math.min(1f, Math.min(width / srcWidth, height / srcHeight));
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (ratio * options.inSampleSize * 2 <= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + imgPath);
        }
        int w = Math.max(1, Math.round(srcWidth * ratio));
        int h = Math.max(1, Math.round(srcHeight * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        new File(OutputPath).mkdirs();
        try (OutputStream out = new FileOutputStream(OutputPath + outName)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        if (needsDelete) {
            new File(imgPath).delete();
        }
    }
}
