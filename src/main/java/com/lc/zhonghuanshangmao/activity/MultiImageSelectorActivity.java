/*
 * Lists every image path from the media store, newest first, in a grid and keeps the user's picks
 * in selected, an ordered list capped at max. When the camera tile is enabled, a null entry at
 * position 0 stands for it. Tapping that entry starts a capture into a new file, and a successful
 * capture returns that single photo. tv_go returns the current picks, while ll_finsh closes the
 * screen without setting a result.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.util.UtilToast;
import com.lc.zhonghuanshangmao.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to max_select_count pictures of the phone (a camera tile first when show_camera is
 * set) and returns their paths as the string list "select_result".
 */
public class MultiImageSelectorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties onActivityResult to the capture started in openCamera.
     */
    private static final int REQUEST_CAMERA = 100;

    @BoundView(R.id.tv_titlte)
    private TextView tv_titlte;
    @BoundView(isClick = true, value = R.id.ll_finsh)
    private LinearLayout ll_finsh;
    @BoundView(isClick = true, value = R.id.tv_go)
    private TextView tv_go;
    @BoundView(R.id.grid)
    private GridView grid;

    /**
     * Holds picks in tap order with no duplicates, because a second tap on a path removes it. The
     * grid reads this list to draw highlights, and the same list is the one returned.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int max;
    private boolean camera;
    /**
     * Set by openCamera and read when the capture result arrives. It stays null until the camera
     * has been opened once.
     */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image);
        tv_titlte.setText("选择图片");
        // With no extra given, up to 9 pictures can be picked.
        max = getIntent().getIntExtra("max_select_count", 9);
        camera = getIntent().getBooleanExtra("show_camera", false);
        final List<String> images = new ArrayList<>();
        // The null sentinel must come before the cursor rows so that the camera tile is position
        // 0. Both getView and onItemClick test for null to recognise it.
        if (camera) {
            images.add(null);
        }
        // Only the DATA column (the file path) is read. Rows are sorted by DATE_ADDED descending,
        // so the newest picture comes first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor, such as when the query fails, leaves the list holding only the camera
        // entry, if any.
        while (cursor != null && cursor.moveToNext()) {
            images.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Resource id 0 is passed because getView builds its own ImageView and never inflates a
        // layout.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Each tile's height is a third of the grid's width, so a 1080-pixel-wide grid
                // gives 360-pixel-high tiles.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setPadding(6, 6, 6, 6);
                String path = getItem(position);
                // A selected path gets a coloured background that shows through the 6-pixel
                // padding as a frame. The camera tile is never highlighted.
                image.setBackgroundColor(path != null && selected.contains(path) ? Color.parseColor("#5ec2cd") : Color.TRANSPARENT);
                if (path == null) {
                    image.setImageResource(R.mipmap.put);
                } else {
                    Glide.with(MultiImageSelectorActivity.this).load(new File(path)).placeholder(R.mipmap.zw).into(image);
                }
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // images is the same list the adapter was given, so a position maps to the same
                // path that the tile shows.
                String path = images.get(position);
                if (path == null) {
                    openCamera();
                } else if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < max) {
                    selected.add(path);
                } else {
                    UtilToast.show("最多选择" + max + "张图片");
                }
                ((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    private void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "CheYiZu");
        dir.mkdirs();
        // The millisecond timestamp in the name gives each capture its own file.
        photo = new File(dir, "cheyizu_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, "com.lc.zhonghuanshangmao.fileprovider", photo) : Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the content Uri it was handed.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // A successful capture discards any gallery picks and returns only the new photo.
            selected.clear();
            selected.add(photo.getAbsolutePath());
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // tv_go can return an empty list when nothing is picked.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", selected));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go:
                finishWithResult();
                break;
            case R.id.ll_finsh:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
                break;
        }
    }
}
