/*
 * Runtime-kept class annotation that reflection reads for a signature id; @Inherited makes
 * subclasses report a superclass's one.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用签名Id，标注在类上，运行时可读取
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface SignatureId {
    // Applies when the annotation gives no value.
    String value() default "YOUR_SIGNATURE_ID";
}
