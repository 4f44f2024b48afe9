/*
 * Field annotation kept at run time that carries an int id and an optional parent id, which
 * defaults to 0.
 */
package com.norbero.homecare.framework.widget.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	int value();
	int parentId() default 0; // 父布局id
}
