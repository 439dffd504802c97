/*
 * Runtime-kept class annotation holding a signature seal; through @Inherited, a subclass without
 * its own seal reports its superclass's.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用签名印章，标注在类上，运行时可读取
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SignatureSeal {
    // Applies when the annotation is written without a value.
    String value() default "YOUR_SIGNATURE_SEAL";
}
