/*
 * Null-tolerant helpers: a null map or list counts as empty, and a null string becomes ""
 * (checkString does the same as ensureStringValid).
 */
package com.letv.loginsdk.utils;

import java.util.List;
import java.util.Map;

public class BaseTypeUtils {

	public static boolean isMapEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	/** "" for null, else the string itself. */
	public static String ensureStringValid(String s) {
		return s == null ? "" : s;
	}

	public static String checkString(String s) {
		return ensureStringValid(s);
	}
}
