package com.fenrilio.helper.bound;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an activity field to the view with this id when the activity sets its content view;
 * isClick routes the view's clicks to the activity when it is a View.OnClickListener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundView {
    int value();

    boolean isClick() default false;
}
