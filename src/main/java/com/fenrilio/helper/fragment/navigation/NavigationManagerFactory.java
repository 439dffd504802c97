package com.fenrilio.helper.fragment.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes NavigationManagers over a support fragment container.
 */
public class NavigationManagerFactory {

    public static NavigationManager<Fragment> createV4(FragmentActivity activity, int containerViewId) {
        return new V4NavigationManager(activity.getSupportFragmentManager(), containerViewId);
    }

    /**
     * Creates each fragment when it is first shown, tagged with its class name, and hides the
     * others; commits allow state loss because show is also reached while the activity is stopped,
     * and run at once so that the next show finds the fragment.
     */
    private static class V4NavigationManager implements NavigationManager<Fragment> {
        private final FragmentManager manager;
        private final int containerViewId;
        private final List<Class<? extends Fragment>> classes = new ArrayList<>();

        V4NavigationManager(FragmentManager manager, int containerViewId) {
            this.manager = manager;
            this.containerViewId = containerViewId;
        }

        @Override
        @SafeVarargs
        public final void addFragment(Class<? extends Fragment>... classes) {
            this.classes.addAll(Arrays.asList(classes));
        }

        @Override
        public void show(Class<? extends Fragment> clazz) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Class<? extends Fragment> other : classes) {
                Fragment fragment = manager.findFragmentByTag(other.getName());
                if (fragment != null && other != clazz) {
                    transaction.hide(fragment);
                }
            }
            Fragment fragment = manager.findFragmentByTag(clazz.getName());
            if (fragment == null) {
                try {
                    transaction.add(containerViewId, clazz.newInstance(), clazz.getName());
                } catch (Exception e) {
                    throw new IllegalStateException("can't create " + clazz.getName(), e);
                }
            } else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
    }
}
