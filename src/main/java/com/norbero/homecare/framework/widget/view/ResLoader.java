/*
 * Loads one Android resource of the requested kind by id and returns it as an Object, which the
 * caller must cast to the matching type, for example String[] for StringArray.
 */
package com.norbero.homecare.framework.widget.view;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {

	public static Object loadRes(ResType resType, Context context, int resId) {

		Object result = null;

		// A null context, or an id below 1 such as the unset value 0, returns null without
		// touching resources.
		if (context == null || resId < 1)
			return result;

		// Primitive results come back boxed: Color and Integer as Integer, Dimension as Float,
		// Boolean as Boolean. A ResType value with no case here leaves the result null.
		switch (resType) {

		case Animation:
			result = AnimationUtils.loadAnimation(context, resId);
			break;

		case Boolean:
			result = context.getResources().getBoolean(resId);

			break;

		case Color:
			result = context.getResources().getColor(resId);

			break;

		case ColorStateList:
			result = context.getResources().getColorStateList(resId);

			break;

		case Dimension:
			result = context.getResources().getDimension(resId);

			break;

		case DimensionPixelOffset:
			result = context.getResources().getDimensionPixelOffset(resId);

			break;

		case DimensionPixelSize:
			result = context.getResources().getDimensionPixelSize(resId);

			break;

		case Drawable:
			result = context.getResources().getDrawable(resId);

			break;
		case Integer:
			result = context.getResources().getInteger(resId);
			break;
		case IntArray:
			result = context.getResources().getIntArray(resId);
			break;
		case Movie:
			result = context.getResources().getMovie(resId);

			break;

		case String:
			result = context.getResources().getString(resId);

			break;

		case StringArray:
			result = context.getResources().getStringArray(resId);

			break;

		case Text:
			result = context.getResources().getText(resId);

			break;

		case TextArray:
			result = context.getResources().getTextArray(resId);

			break;

		case Xml:
			result = context.getResources().getXml(resId);

			break;

		}

		return result;

	}

}
