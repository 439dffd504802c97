package com.lc.zhonghuanshangmao.activity;

import android.os.Bundle;

import com.lc.zhonghuanshangmao.R;
import com.lc.zhonghuanshangmao.fragment.CarTowFragment;

/**
 * Screen that only hosts a CarTowFragment in fragment_container.
 */
public class YouhuiUsecarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhusecar);
        CarTowFragment carTowFragment = new CarTowFragment();
        // The fragment is added on the first onCreate; a recreated screen gets it back restored.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,carTowFragment).commit();
    }
}
