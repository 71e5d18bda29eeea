package com.qualaro.t9.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a model field with its column name (DBName), the id of the view that shows it (ID, -1 for
 * none) and its kind (PType: 1 and 2 are amounts that are summed over the goods lines, 0 is text).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {
    String DBName() default "";

    int ID() default -1;

    int PType() default 0;
}
