package com.fenrilio.helper.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

/**
 * A support FragmentActivity whose setContentView scales the layout to the screen and binds the
 * fields marked with @BoundView.
 */
public class AppV4Activity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup content = findViewById(android.R.id.content);
        ScaleScreenHelperFactory.getInstance().loadViewGroup(content);
        for (Class<?> c = getClass(); c != AppV4Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound != null) {
                    bind(field, bound);
                }
            }
        }
    }

    /**
     * A view of another class than the field's (a layout shared by two screens) is not assigned,
     * but its clicks are still routed.
     */
    private void bind(Field field, BoundView bound) {
        View view = findViewById(bound.value());
        if (view == null) {
            return;
        }
        if (field.getType().isInstance(view)) {
            try {
                field.setAccessible(true);
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (bound.isClick() && this instanceof View.OnClickListener) {
            view.setOnClickListener((View.OnClickListener) this);
        }
    }
}
