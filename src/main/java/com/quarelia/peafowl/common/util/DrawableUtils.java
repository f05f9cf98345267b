/*
 * Looks up a drawable resource id by its field name through reflection on the generated R class.
 */
package com.quarelia.peafowl.common.util;

import com.quarelia.peafowl.android.R;

import java.lang.reflect.Field;

public class DrawableUtils {

	public static int getDrawableId(String resourceName) {
		int resId = 0;
		try {
			// Any failure, such as a name with no matching field, is swallowed and leaves resId at
			// 0.
			Field field = R.drawable.class.getField(resourceName);
			// The field is static, so getInt ignores the object argument and returns the field's
			// value.
			resId = field.getInt(field.getName());
		} catch (Exception e) {
		}
		return resId;
	}

}
