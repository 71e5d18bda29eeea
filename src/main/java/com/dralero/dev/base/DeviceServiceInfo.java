/*
 * Runtime-retained class annotation read by DeviceServiceBase: bName is the ServiceManager lookup
 * name and sName the start action.
 */
package com.dralero.dev.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DeviceServiceInfo {
	String bName();

	String sName();
}
