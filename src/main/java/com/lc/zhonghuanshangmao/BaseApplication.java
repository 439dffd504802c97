package com.lc.zhonghuanshangmao;

import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.lc.zhonghuanshangmao.db.DaoMaster;
import com.lc.zhonghuanshangmao.db.UserDao;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: preferences, the activity registry behind finishActivity, the message store
 * and the push service.
 */
public class BaseApplication extends AppApplication {
    /** Layouts are drawn in px for a screen this wide. */
    public static final int DESIGN_WIDTH = 375;

    public static BaseApplication INSTANCE;
    public static BasePreferences BasePreferences = new BasePreferences();
    public static UserDao userDao;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        ScaleScreenHelperFactory.create(DESIGN_WIDTH);
        userDao = new DaoMaster(new DaoMaster.DevOpenHelper(this, "message.db").getWritableDb()).newSession().getUserDao();
        JPushInterface.init(this);
    }
}
