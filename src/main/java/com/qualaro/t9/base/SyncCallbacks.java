/*
 * Runtime-retained marker for types and fields, readable by reflection, that carries a database
 * name, a table ID and a table mode.
 */
package com.qualaro.t9.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
/**
 * 使用方式：
 *  @SyncCallbacks(ID=1,PType=1)
 */
public @interface SyncCallbacks {

    String DBName() default "";
    int ID() default -1;//对应表ID
    int PType() default 0;//对应表模式
}
