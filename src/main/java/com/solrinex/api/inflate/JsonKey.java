package com.solrinex.api.inflate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to know what field matches which key. If none is defined, it uses the field name. If a setter is provided, uses it instead
 * of trying reflection access.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
    /**
     * The JSON key; required, so the annotation always overrides the field name.
     */
    String value();

    /**
     * Named public method taking exactly the field type; empty means set the field directly.
     */
    String setter() default "";

    /**
     * Element class for List fields, which the list parsing in the inflater relies on.
     */
    Class<?> type() default Object.class;
}
