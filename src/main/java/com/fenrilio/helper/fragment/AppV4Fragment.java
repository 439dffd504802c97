/*
 * Inflates the layout that a subclass returns from layoutId, without attaching it to the
 * container, because the fragment manager adds the view itself.
 */
package com.fenrilio.helper.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A support fragment that shows the layout given by layoutId().
 */
public abstract class AppV4Fragment extends Fragment {

    protected abstract int layoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layoutId of 0 gives a fragment with no view.
        return layoutId() == 0 ? null : inflater.inflate(layoutId(), container, false);
    }
}
