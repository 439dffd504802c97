/*
 * Base fragment whose layoutId returns 0; subclasses that need a layout override it.
 */
package com.lc.zhonghuanshangmao.fragment;

import com.fenrilio.helper.fragment.AppV4Fragment;

public class BaseFragment extends AppV4Fragment {
    @Override
    protected int layoutId() {
        return 0;
    }
}
