/*
 * Fills an activity's annotated view fields by reflection. Each view is looked up either in the
 * window's whole view tree or under a given parent view.
 */
package com.norbero.homecare.utils;

import android.app.Activity;
import android.view.View;

import com.norbero.homecare.framework.widget.view.annotation.ViewInject;

import java.lang.reflect.Field;

/**
 * 注入界面中带@ViewInject的控件字段
 */
public class ViewUtils {

	public static void inject(Activity activity) {
		// Only fields declared on the activity's own class are visited, not inherited ones. Views
		// are looked up at call time, so the layout must already be set.
		for (Field field : activity.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) continue;
			// A parentId of 0 selects the decor view. Otherwise the parent is found first, and a
			// missing parent makes the next lookup throw NullPointerException.
			View parent = inject.parentId() == 0 ? activity.getWindow().getDecorView() : activity.findViewById(inject.parentId());
			try {
				// setAccessible lets private fields be written. A view whose type does not fit the
				// field makes Field.set throw IllegalArgumentException, which is not caught.
				field.setAccessible(true);
				field.set(activity, parent.findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
