/*
 * Field annotation kept at run time that pairs a resource id with a ResType, the same two
 * arguments ResLoader.loadRes takes to fetch a value.
 */
package com.norbero.homecare.framework.widget.view.annotation;

import com.norbero.homecare.framework.widget.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {

	int id();

	ResType type();
}
