/*
 * Hosts the app's five-tab bottom navigation, swapping fragments inside navigation_frame through a
 * NavigationManager and highlighting the chosen tab's icon. onCreate inflates the layout, then
 * initView wires the tab clicks, registers the fragment classes, shows the home tab, publishes a
 * static RefreshListenter so other code can switch tabs, starts a version check and asks for
 * location permissions. checkUpdate sends the installed version name to the server and opens a
 * full-screen update popup when told an update exists. The back key goes through a two-press exit
 * guarded by a static flag that a Handler clears after two seconds.
 */
package com.lc.zhonghuanshangmao;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.zhonghuanshangmao.activity.BaseActivity;
import com.lc.zhonghuanshangmao.adapter.VersionAdapter;
import com.lc.zhonghuanshangmao.conn.CheckversionGet;
import com.lc.zhonghuanshangmao.fragment.CarTowFragment;
import com.lc.zhonghuanshangmao.fragment.HomeFragment;
import com.lc.zhonghuanshangmao.fragment.MineFragment;
import com.lc.zhonghuanshangmao.fragment.NewCarFragment;
import com.lc.zhonghuanshangmao.fragment.UsedCarFragment;
import com.yanzhenjie.permission.AndPermission;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.fragment.navigation.NavigationManager;
import com.fenrilio.helper.fragment.navigation.NavigationManagerFactory;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each tab container sends its clicks to this activity's onClick, which picks the fragment by
     * view id.
     */
    private LinearLayout tab_newcar,tab_usedcar,tab_home, tab_car, tab_mine;
    private int index;
    private int currentTabIndex;
    private NavigationManager<Fragment> navigationManager;
    /**
     * onClick switches ivNewCar, ivUsedcar, ivCar and ivMine between their normal drawables and
     * their x-suffixed highlighted ones.
     */
    private ImageView ivHome, ivNewCar, ivCar, ivUsedcar, ivMine;
    // 定位权限
    private String[] permission = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 5个 Fragment
     */
    private HomeFragment homeFragment;
    private NewCarFragment newCarFragment;
    private CarTowFragment carFragment;
    private UsedCarFragment usedCarFragment;
    private MineFragment mineFragment;
    private Fragment[] fragments;

    /**
     * Static, so code outside this activity can switch tabs without holding the activity; it stays
     * null until initView has run.
     */
    public static RefreshListenter refreshListenter;
    @BoundView(R.id.navigation_frame)
    private FrameLayout navigationFrame;
    /**
     * Kept as a field so the popup's close and download listeners can dismiss it.
     */
    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run after setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    private void initView() {
        tab_newcar = findViewById(R.id.tab_newcar);
        tab_newcar.setOnClickListener(this);
        tab_usedcar = findViewById(R.id.tab_usedcar);
        tab_usedcar.setOnClickListener(this);
        tab_home = findViewById(R.id.tab_home);
        tab_home.setOnClickListener(this);
        tab_car = findViewById(R.id.tab_car);
        tab_car.setOnClickListener(this);
        tab_mine = findViewById(R.id.tab_mine);
        tab_mine.setOnClickListener(this);
        ivHome = findViewById(R.id.iv_home);
        ivNewCar=findViewById(R.id.iv_newcar);
        ivCar = findViewById(R.id.iv_car);
        ivUsedcar = findViewById(R.id.iv_usedcar);
        ivMine = findViewById(R.id.iv_mine);
        navigationManager = NavigationManagerFactory.createV4(this, R.id.navigation_frame);
        // show(Class) in onClick can only select among the classes registered here.
        navigationManager.addFragment(HomeFragment.class, NewCarFragment.class,UsedCarFragment.class,CarTowFragment.class, MineFragment.class);
        // Goes through the normal click path so the startup tab gets the same icon reset as a user
        // tap.
        onClick(tab_home);
        // RefreshListenter is a non-static inner class, so this instance is bound to this
        // activity; each method simply replays a tab click.
        refreshListenter = new RefreshListenter() {
            @Override
            public void refreshHome() {
                onClick(tab_home);
            }

            @Override
            public void refreshCar() {
                onClick(tab_car);
            }

            @Override
            public void refreshUsedCar() {
                onClick(tab_usedcar);
            }
        };

        checkUpdate();

        // The request, with code 100, is sent only when hasPermission returns false for the three
        // location-related permissions.
        if (!AndPermission.hasPermission(this, permission)) {
            AndPermission.with(this).requestCode(100).permission(permission).send();
        }

    }

    private void checkUpdate() {
        CheckversionGet checkversionGet = new CheckversionGet(new AsyCallBack<CheckversionGet.Version>() {
            @Override
            public void onSuccess(String toast, int type, CheckversionGet.Version version) throws Exception {
                super.onSuccess(toast, type, version);
                int is_update = version.is_update;
                final String download_url = version.download_url;
                List<String> infoList = version.infoList;
                // Any value other than 1 leaves the screen untouched.
                if (is_update == 1) {
                    View popView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pop_update, null);
                    // Scales the inflated popup layout to the screen before it is measured and
                    // shown.
                    ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) popView);
                    /**
                     * 通过View实例化弹框
                     * 设置宽高（全屏）
                     * 取得焦点
                     * 点击弹框外部不取消弹框
                     * 设置弹出动画
                     */
                    popWindow = new PopupWindow(popView);
                    popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popWindow.setFocusable(true);
                    popWindow.setOutsideTouchable(false);
                    // A PopupWindow needs a background drawable to react to the back key on older
                    // platform versions; the transparent color keeps the layout's own look.
                    popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popWindow.setAnimationStyle(R.style.PopupAnimation);

                    /**
                     * 弹窗居中显示，并使背景变暗
                     */
                    popWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    // Dims the whole activity window to 70% opacity behind the popup; the dismiss
                    // listener below restores it to 1.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);

                    /***
                     * 消失后恢复屏幕亮度
                     */
                    popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    TextView tv_go = popView.findViewById(R.id.tv_go);
                    ImageView iv_finsh = popView.findViewById(R.id.iv_finsh);
                    RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
                    popWindow.setOutsideTouchable(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                    // The server's list of change notes becomes the rows of the popup's list.
                    VersionAdapter versionAdapter = new VersionAdapter(infoList, MainActivity.this);
                    recyclerView.setAdapter(versionAdapter);
                    iv_finsh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
                    tv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // download_url was captured as a final local so this anonymous
                            // listener can use it; the view intent hands the link to whatever app
                            // handles it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(download_url));
                            startActivity(intent);
                            popWindow.dismiss();
                            // Finishing right after opening the link takes the user out of the
                            // outdated app.
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Shows the message the request returned as the failure reason.
                UtilToast.show(toast);
            }
        });
        // Concatenating with "" turns the version name into a String; type tells the server which
        // platform is asking, and execute(this) sends the request bound to this activity.
        checkversionGet.version = ""+ UtilApp.versionName();
        checkversionGet.type = "Android";
        checkversionGet.execute(this);

    }

    /**
     * Three hooks, one for each tab other code may need to bring forward: home, car, and used car.
     */
    public abstract class RefreshListenter {
        public abstract void refreshHome();

        public abstract void refreshCar();

        public abstract void refreshUsedCar();
    }

        /**
         * Each case highlights the chosen tab's icon, resets the other three, then shows the
         * matching fragment; the home case only resets icons, since ivHome is never changed.
         * Example: tapping tab_car sets ivCar to carx, the rest to normal, and shows
         * CarTowFragment. An unmatched id does nothing.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_newcar:
                    ivNewCar.setImageResource(R.mipmap.newcarx);
                    ivUsedcar.setImageResource(R.mipmap.usedcar);
                    ivCar.setImageResource(R.mipmap.car);
                    ivMine.setImageResource(R.mipmap.mine);
                    navigationManager.show(NewCarFragment.class);
                    break;
                case R.id.tab_usedcar:
                    ivNewCar.setImageResource(R.mipmap.newcar);
                    ivUsedcar.setImageResource(R.mipmap.usedcarx);
                    ivCar.setImageResource(R.mipmap.car);
                    ivMine.setImageResource(R.mipmap.mine);
                    navigationManager.show(UsedCarFragment.class);
                    break;
                case R.id.tab_home:
                    ivNewCar.setImageResource(R.mipmap.newcar);
                    ivUsedcar.setImageResource(R.mipmap.usedcar);
                    ivCar.setImageResource(R.mipmap.car);
                    ivMine.setImageResource(R.mipmap.mine);
                    navigationManager.show(HomeFragment.class);
                    break;
                case R.id.tab_car:
                    ivNewCar.setImageResource(R.mipmap.newcar);
                    ivUsedcar.setImageResource(R.mipmap.usedcar);
                    ivCar.setImageResource(R.mipmap.carx);
                    ivMine.setImageResource(R.mipmap.mine);
                    navigationManager.show(CarTowFragment.class);
                    break;
                case R.id.tab_mine:
                    ivNewCar.setImageResource(R.mipmap.newcar);
                    ivUsedcar.setImageResource(R.mipmap.usedcar);
                    ivCar.setImageResource(R.mipmap.car);
                    ivMine.setImageResource(R.mipmap.minex);
                    navigationManager.show(MineFragment.class);
                    break;
            }
        }

    /**
     * Static, so the flag is shared by every MainActivity instance; true means one back press is
     * waiting for a second.
     */
    private static boolean isExit = false;

    /**
     * Created on the main thread, so the delayed message is handled there; any message clears the
     * pending-exit flag.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called, so the default back behaviour (finishing the
        // activity) does not run and exit() decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        // Trace: a press at 0 ms sets the flag, shows a toast and queues a message for 2000 ms; a
        // second press before that calls System.exit(0); after 2000 ms the flag is cleared and the
        // next press starts over.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
        }
    }
}
