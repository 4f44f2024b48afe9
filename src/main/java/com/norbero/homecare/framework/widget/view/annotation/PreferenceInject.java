/*
 * Field annotation kept at run time, carrying one string that reflection can read from the
 * annotated field.
 */
package com.norbero.homecare.framework.widget.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject{
	String value();
}
