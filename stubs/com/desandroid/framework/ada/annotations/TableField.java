/*
 * Stand-in for the ADA ORM (not served): marks a field as a column. The stand-in stores every
 * column as JSON text, so datatype is kept only as the code gives it.
 */
package com.desandroid.framework.ada.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableField {
    String name();

    int datatype();
}
