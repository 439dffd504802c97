/*
 * Starts navigation in the external Gaode map app toward coordinates passed in the intent.
 * onCreate parses the start and end extras into NaviLatLng lists and calls startGaoDeMap.
 * startGaoDeMap builds an androidamap navi URI from the end coordinates. It launches the URI if
 * isInstallByread finds the package among installed apps, and otherwise shows a toast.
 */
package com.lc.zhonghuanshangmao.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.lc.zhonghuanshangmao.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationMapActivity extends BaseActivity {
    private AMapNaviView aMapNaviView;
    private AMapNavi mAMapNavi;
    List<NaviLatLng> mStartList = new ArrayList<>();
    List<NaviLatLng> mEndList = new ArrayList<>();
    List<NaviLatLng> mWayPointList;
    private String endLatitude;
    private String endLongitude;
    /**
     * Value isInstallByread returns when the package is not found; any other value means
     * installed.
     */
    private static final  int NOTINSTALL = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_map);
        if (getIntent() != null) {
            Intent intent = getIntent();
            String starlatitude = intent.getStringExtra("starlatitude");
            String starlongitude = intent.getStringExtra("starlongitude");
            endLatitude = intent.getStringExtra("endlatitude");
            endLongitude = intent.getStringExtra("endlongitude");
            // Each coordinate extra must be a decimal string. parseDouble throws
            // NumberFormatException on bad text and NullPointerException when the extra is
            // missing.
            mStartList.add(new NaviLatLng(Double.parseDouble(starlatitude),Double.parseDouble(starlongitude)));
            mEndList.add(new NaviLatLng(Double.parseDouble(endLatitude),Double.parseDouble(endLongitude)));




            startGaoDeMap();

        }
    }


    private void startGaoDeMap(){
        // Only the end point goes into the URI; the start and end lists are not used to launch it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=amap"+ "&lat="+endLatitude+
                "&lon="+endLongitude+"&dev=0&style=0"));
        // Setting the package sends the view intent to Gaode rather than to any other handler of
        // the scheme, and NEW_TASK with CLEAR_TOP opens it in its own task.
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isInstallByread("com.autonavi.minimap") != NOTINSTALL){
            startActivity(intent);
        } else {
            Toast.makeText(this, "没有安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    // 1 when the package list (the manifest's queries make Gaode visible) holds the package
    private  int isInstallByread(String packageName) {
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);

        // Scans every installed package and compares names exactly, returning 1 on the first
        // match.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageName.equals(packageInfo.packageName)) return 1;
        }
        return NOTINSTALL;
    }
}
